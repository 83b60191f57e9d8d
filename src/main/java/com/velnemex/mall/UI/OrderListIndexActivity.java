/*
 * Lists the user's orders under five schedule tabs, pages them ten at a time and handles each
 * row's two status buttons. CreateView builds the tabs and maps the selected tab to the schedule
 * value sent to order/index. initOrderListIndex resets pager to 1 and fetches the first page, and
 * initOrderList builds or refills the adapter and attaches its listeners. Scrolling to the end
 * calls loadMoreData, which advances pager. Deleting, confirming receipt and any result delivered
 * to onActivityResult reload from page 1, and cancelling keeps the row's id in order_id for
 * onActivityResult to use.
 */
package com.velnemex.mall.UI;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velnemex.base.BaseActivity;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.tools.Tools;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.mall.R;
import com.velnemex.mall.adapter.OrderListIndexAdapter;
import com.velnemex.mall.info.InfoOrderListIndex;

import java.util.ArrayList;

public class OrderListIndexActivity extends BaseActivity {
    //==============================================================================================界面变量
    private TabLayout tabSchedule;
    private RecyclerView orderList;
    //==============================================================================================
    private OrderListIndexAdapter orderListIndexAdapter;
    /**
     * Page last requested. Each full reload and tab change resets it to 1, loadMoreData raises it,
     * and a failed load-more lowers it again.
     */
    private int pager = 1;
    /**
     * Id of the row whose cancel dialog is open; onActivityResult receives only codes, so
     * initOrderCancel reads the id from here.
     */
    private String order_id;
    /**
     * Codes compared against each row's own status; only 1, 2, 3 and 5 have their own button
     * handling, and every other status takes the default branch.
     */
    private static final int STATUS1 = 1;
    private static final int STATUS2 = 2;
    private static final int STATUS3 = 3;
    private static final int STATUS4 = 4;
    private static final int STATUS5 = 5;
    private static final int STATUS6 = 6;
    private static final int STATUS7 = 7;
    private static final int STATUS8 = 8;
    private static final int STATUS11 = 11;
    //==============================================================================================
    private int tabPosition=0;
    //==============================================================================================生命周期函数
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list_index);
        CreateView();
        initOrderListIndex();
    }
    //==============================================================================================请求后台数据
    private void initOrderListIndex() {
        // Every call starts again at page 1, so the response replaces the list rather than
        // extending it.
        pager = 1;
        ToolsHttpMap httpMap = new ToolsHttpMap();
        httpMap.put("schedule",tabPosition);
        httpMap.put("page",pager);
        ToolsHttp.post(this, "https://api.shop.example/Api/order/index", httpMap, new HttpCallback<ArrayList<InfoOrderListIndex>>(){
            @Override
            public void onSuccess(int code, String msg, ArrayList<InfoOrderListIndex> data) {
                initOrderList(data);
            }
        });
    }
    //==============================================================================================
    private void initOrderList(final ArrayList<InfoOrderListIndex> data) {
        // The first response creates the adapter, and later ones swap its data with setNewData, so
        // the listeners below stay on the same adapter instance.
        if (orderListIndexAdapter == null) {
            orderListIndexAdapter = new OrderListIndexAdapter(R.layout.item_order_index_item, data);
        }else {
            orderListIndexAdapter.setNewData(data);
        }
        orderListIndexAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_RIGHT);
        orderList.setLayoutManager(new LinearLayoutManager(this));
        orderList.setAdapter(orderListIndexAdapter);
        orderListIndexAdapter.isFirstOnly(false);
        orderListIndexAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_RIGHT);
        //--------------------------------------------------------------------------------------
        orderListIndexAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData(orderListIndexAdapter);
            }
        }, orderList);
        //--------------------------------------------------------------------------------------
        orderListIndexAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is read from the adapter's current data, which includes any pages
                // appended by loadMoreData.
                final InfoOrderListIndex infoOrderListIndex = (InfoOrderListIndex) adapter.getData().get(position);
                ToolsToast.showLongToast(String.valueOf(view.getId()));
                Intent intent = new Intent();
                // Dispatch is first on the row's own status rather than the selected tab, then on
                // which of the row's two buttons was pressed; other child view ids do nothing.
                switch(infoOrderListIndex.getOrder_status()){
                    case STATUS1:
                        if(view.getId() == R.id.text_status_one_btn){
                            intent.setClassName( Tools.getApplicationId() , "com.callalio.pay.UI.Buy9580PayDialog" );
                            // The first goods item's name becomes the payment title, so the pay
                            // path needs a non-empty goods list for the row.
                            InfoOrderListIndex.GoodsListBean goodsListBean = infoOrderListIndex.getGoodsList().get( 0 );
                            intent.putExtra( "order_sn" , infoOrderListIndex.getOrder_trade_no() );
                            intent.putExtra( "pay_amount" , infoOrderListIndex.getOrder_total_price() );
                            intent.putExtra( "order_name" , goodsListBean.getGoods_name() );
                            startActivity( intent );
                        }else if(view.getId() == R.id.text_status_two_btn){
                            intent.setClassName( Tools.getApplicationId() , "com.velnemex.mall.UI.OrderCancelDialog" );
                            // Saved before the dialog opens, because the confirmation comes back
                            // through onActivityResult without the row.
                            order_id = infoOrderListIndex.getOrder_id();
                            startActivityForResult( intent , 9937 );
                        }
                        break;
                    case STATUS2:
                        if(view.getId() == R.id.text_status_one_btn){
                            initOrderRemind(infoOrderListIndex);
                        }else if(view.getId() == R.id.text_status_two_btn){
                            intent.setClassName( Tools.getApplicationId() , "com.callalio.mallcenter.UI.Buy9580RefundApplyActivity" );
                            intent.putExtra( "order_id" , data.get( position ).getOrder_id() );
                            startActivity( intent );
                        }
                        break;
                    case STATUS3:
                        if(view.getId() == R.id.text_status_one_btn){
                            initOrderReceive(infoOrderListIndex);
                        }else if(view.getId() == R.id.text_status_two_btn){
                            startOrderExpress(infoOrderListIndex);
                        }
                        break;
                    case STATUS5:
                        if(view.getId() == R.id.text_status_one_btn){
                            ToolsToast.showLongToast("评价卖单");
                        }else if(view.getId() == R.id.text_status_two_btn){
                            ToolsToast.showLongToast("联系卖家");
                        }
                        break;
                    default:
                        if(view.getId() == R.id.text_status_one_btn){
                            initOrderDelete(infoOrderListIndex);
                        }else if(view.getId() ==R.id.text_status_two_btn){
                            ToolsToast.showLongToast("联系卖家");
                        }
                        break;
                }
            }
        });
        // Tapping a row opens its detail screen with the same status and id. Request code 0 is not
        // checked, but its return still reloads the list in onActivityResult.
        orderListIndexAdapter.addItemClickListener(new OrderListIndexAdapter.AddItemClickListener() {
            @Override
            public void onItemClick(InfoOrderListIndex item) {
                Intent intent = new Intent(OrderListIndexActivity.this,OrderInfoActivity.class);
                intent.putExtra("OrderStatus",item.getOrder_status());
                intent.putExtra("OrderId",item.getOrder_id());
                startActivityForResult(intent,0);
            }
        });
    }
    private void CreateView() {
        tabSchedule = findViewById(R.id.tab_schedule);
        orderList = findViewById(R.id.recycler_order_list);
        // The caller's Position is raised by one below, so 0 selects the second tab.
        tabPosition = getIntent().getIntExtra("Position",0);
        //================================================================
        tabSchedule.addTab(tabSchedule.newTab().setText("全部"));
        tabSchedule.addTab(tabSchedule.newTab().setText("待付款"));
        tabSchedule.addTab(tabSchedule.newTab().setText("待发货"));
        tabSchedule.addTab(tabSchedule.newTab().setText("待收货"));
        tabSchedule.addTab(tabSchedule.newTab().setText("待评价"));
        // Trace: Position 3 becomes 4 and selects the fifth tab, then tabPosition becomes 5 to
        // match the listener's mapping. A Position above 3 has no tab at the raised index.
        tabSchedule.getTabAt(++tabPosition).select();
        if (tabPosition == 4) {
            tabPosition = ++tabPosition;
        }
        // The listener is added only after the tab is selected, so that select fires no listener
        // and the list is fetched here directly.
        initOrderListIndex();
        //================================================================
        tabSchedule.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager = 1;
                // The fifth tab must send schedule 5, the same mapping the start-up path applies
                // above.
                if (4 == tab.getPosition()) {
                    tabPosition = tab.getPosition() + 1;
                } else {
                    tabPosition = tab.getPosition();
                }
                initOrderListIndex();
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        //================================================================
    }
    //==============================================================================================
    private void loadMoreData(final OrderListIndexAdapter orderListIndexAdapter) {
        // A first page under ten rows means nothing more exists; the page size of ten is the same
        // one tested in onSuccess below.
        if (pager == 1 && orderListIndexAdapter.getData().size() < 10) {
            orderListIndexAdapter.loadMoreEnd();
        } else {
            // pager rises before the request so the request asks for the next page.
            pager++;
            ToolsHttpMap httpMap = new ToolsHttpMap();
            httpMap.put( "schedule" , tabPosition );
            httpMap.put( "page" , pager + "" );
            ToolsHttp.post(context, "https://api.shop.example/Api/order/index", httpMap, new HttpCallback<ArrayList<InfoOrderListIndex>>() {
                @Override
                public void onSuccess(int code, String msg, ArrayList<InfoOrderListIndex> data) {

                    // A full page of ten means more may follow, while a shorter page is appended
                    // and ends loading. For example, with 10 rows on page 1, a page 2 of 10 rows
                    // completes and a page 3 of 4 rows is appended and ends.
                    if (data.size() == 10) {
                        orderListIndexAdapter.addData(data);
                        orderListIndexAdapter.loadMoreComplete();
                    } else if (data.size() >= 0 && data.size() < 10) {
                        orderListIndexAdapter.addData(data);
                        orderListIndexAdapter.loadMoreEnd();
                    }
                }
                @Override
                public void onError(int code, String msg, Throwable e) {
                    super.onError(code, msg, e);
                    ToolsToast.showLongToast(msg);
                    // Undoing the increment makes a retry ask for the same page again.
                    pager--;
                    orderListIndexAdapter.loadMoreFail();
                }
            });
        }
    }
    //==============================================================================================请求后台数据
    private void initOrderCancel(){
        ToolsHttpMap httpMap = new ToolsHttpMap();
        httpMap.put("order_id",order_id);
        httpMap.put("cid","1");
        ToolsHttp.post(this,"https://api.shop.example/Api/order/cancel",httpMap,new HttpCallback<Object>(){
            @Override
            public void onSuccess(int code, String msg, Object data) {
                ToolsToast.showLongToast( "订单取消成功" );
            }
        });
    }
    //==============================================================================================
    private void initOrderRemind(InfoOrderListIndex item) {
        ToolsHttpMap httpMap = new ToolsHttpMap();
        httpMap.put("order_id",item.getOrder_id());
        ToolsHttp.post(context,"https://api.shop.example/Api/order/remind",httpMap,new HttpCallback<Object>(){
            @Override
            public void onSuccess(int code, String msg, Object data) {
                ToolsToast.showLongToast( msg );
            }
        });
    }
    //==============================================================================================
    private void initOrderDelete(final InfoOrderListIndex item){
        ToolsHttpMap httpMap = new ToolsHttpMap();
        httpMap.put("order_id",item.getOrder_id());
        ToolsHttp.post(context,"https://api.shop.example/Api/order/delete",httpMap,new HttpCallback<Object>(){
            @Override
            public void onSuccess(int code, String msg, Object data) {
                ToolsToast.showLongToast( "订单删除成功" );
                initOrderListIndex();
            }
        });
    }
    //==============================================================================================
    private void initOrderReceive(final InfoOrderListIndex item){
        ToolsHttpMap httpMap = new ToolsHttpMap();
        httpMap.put( "order_id" , item.getOrder_id() );
        ToolsHttp.post(context,"https://api.shop.example/Api/order/receive",httpMap,new HttpCallback<Object>(){
            @Override
            public void onSuccess(int code, String msg, Object data) {
                ToolsToast.showLongToast( "确认收货成功" );
                initOrderListIndex();
            }
        });
    }
    //==============================================================================================
    private void startOrderExpress(InfoOrderListIndex infoOrderListIndex) {
        Intent intent = new Intent(OrderListIndexActivity.this,OrderExpressActivity.class);
        intent.putExtra("OrderId",infoOrderListIndex.getOrder_id());
        startActivity(intent);
    }

    //==============================================================================================
    protected void onActivityResult( int requestCode , int resultCode , Intent data ){
        super.onActivityResult( requestCode , resultCode , data );
        if( 9937 == requestCode && SkipResult.ORDER_CANCEL == resultCode ){
            initOrderCancel();
        }
        initOrderListIndex();
    }
    //==============================================================================================
}
