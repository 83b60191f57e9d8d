/*
 * Shows the after-sales order list in two tabs and pages through it ten rows at a time. Selecting
 * a tab sets schedule (41 for the first tab, 4 for the second), resets page to 1 and calls
 * initData. initData posts both values and hands the response to initArray, which builds a fresh
 * adapter for the list. When the list scrolls to its end, the adapter calls loadMoreData, which
 * reads the same schedule and page fields, so a tab change restarts paging from page 1. Tapping a
 * row opens the order screen with that row's status and id.
 */
package com.callalio.mallcenter.UI;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.callalio.mallcenter.R;
import com.callalio.mallcenter.adapter.Buy9580RefundIndexAdapter;
import com.callalio.mallcenter.info.Buy9580InfoRefundIndex;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velnemex.base.BaseActivity;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.tools.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc 售后管理首页
 */

public class Buy9580RefundIndexActivity extends BaseActivity {

    private TabLayout buy9580Tab;
    private RecyclerView buy9580Array;

    private final static String SCHEDULE4 = "4";//已退换货
    private final static String SCHEDULE41 = "41";//退货申请/未完成

    /**
     * Page number sent with each request; 1 is the first page, and loadMoreData raises it before
     * each further request.
     */
    private int page = 1;
    /**
     * Starts at 41 so that the first load, made before any tab is selected, matches the first tab.
     */
    private int schedule = Integer.valueOf(SCHEDULE41);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy9580_activity_refund_index);

        initView();
    }

    /**
     * 初始化页面控件
     */
    private void initView() {
        buy9580Tab = (TabLayout) findViewById(R.id.buy9580_tab);
        buy9580Array = (RecyclerView) findViewById(R.id.buy9580_array);

        buy9580Tab.addTab(buy9580Tab.newTab().setText("退换货中"));
        buy9580Tab.addTab(buy9580Tab.newTab().setText("已退换货"));
        buy9580Tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 maps to 41 and any other position to 4; page goes back to 1 so the
                // newly selected list starts from its first page.
                schedule = tab.getPosition() == 0 ? Integer.valueOf(SCHEDULE41) : Integer.valueOf(SCHEDULE4);
                page = 1;
                initData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


        // The listener is added after the tabs, so adding the first tab does not fire
        // onTabSelected; this call makes the first load.
        initData();
    }

    /**
     * 初始化页面数据
     */
    private void initData() {
        ToolsHttpMap httpMap = new ToolsHttpMap();
        httpMap.put("schedule", schedule);
        httpMap.put("page", page);
        ToolsHttp.post(context, "https://shop.example/Api/order/index", httpMap, new HttpCallback<ArrayList<Buy9580InfoRefundIndex>>() {
            @Override
            public void onSuccess(int code, String msg, ArrayList<Buy9580InfoRefundIndex> data) {
                initArray(data);
            }
        });
    }

    private void initArray(ArrayList<Buy9580InfoRefundIndex> data) {
        // A new adapter is made for each first-page response, so the rows of the previous tab or
        // load are replaced, not appended to.
        final Buy9580RefundIndexAdapter buy9580RefundIndexAdapter = new Buy9580RefundIndexAdapter(R.layout.buy9580_item_refund_index, data);

        buy9580RefundIndexAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        buy9580RefundIndexAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData(buy9580RefundIndexAdapter);

            }
        }, buy9580Array);

        // With false, the scale-in animation runs every time a row comes into view, not just the
        // first time.
        buy9580RefundIndexAdapter.isFirstOnly(false);

        buy9580Array.setLayoutManager(new LinearLayoutManager(this));
        buy9580Array.setAdapter(buy9580RefundIndexAdapter);

        buy9580RefundIndexAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<Buy9580InfoRefundIndex> refundIndexList = adapter.getData();
                Buy9580InfoRefundIndex buy9580InfoRefundIndex = refundIndexList.get(position);

                Intent intent = new Intent();
                intent.setClassName(Tools.getApplicationId(),"com.velnemex.mall.UI.OrderInfoActivity");
                // Integer.valueOf throws NumberFormatException unless order_status holds a decimal
                // integer, so the server value must be numeric text.
                intent.putExtra("OrderStatus",Integer.valueOf(buy9580InfoRefundIndex.getOrder_status()));
                intent.putExtra("OrderId",buy9580InfoRefundIndex.getOrder_id());
                startActivity(intent);
            }
        });
    }

    /**
     * 加载更多
     */
    private void loadMoreData(final Buy9580RefundIndexAdapter buy9580RefundIndexAdapter) {
        List<Buy9580InfoRefundIndex> buy9580InfoRefundIndices = buy9580RefundIndexAdapter.getData();

        // A first page with fewer than 10 rows means there is no second page, so loading ends
        // without a request; for example, 7 rows on page 1 ends at once, while 10 rows asks for
        // page 2.
        if (page == 1 && buy9580InfoRefundIndices.size() < 10) {
            buy9580RefundIndexAdapter.loadMoreEnd();
            return;
        }

        // page is raised before the request, so the value sent below is the page after the last
        // one shown.
        page++;
        ToolsHttpMap httpMap = new ToolsHttpMap();
        httpMap.put("schedule", schedule);
        httpMap.put("page", page);
        ToolsHttp.post(context, "https://shop.example/Api/order/index", httpMap, new HttpCallback<ArrayList<Buy9580InfoRefundIndex>>() {
            @Override
            public void onSuccess(int code, String msg, ArrayList<Buy9580InfoRefundIndex> data) {
                // Exactly 10 rows means another page may follow; fewer, including 0, appends
                // whatever came back and stops further load-more calls.
                if (data.size() == 10) {
                    buy9580RefundIndexAdapter.addData(data);
                    buy9580RefundIndexAdapter.loadMoreComplete();
                } else if (data.size() >= 0 && data.size() < 10) {
                    buy9580RefundIndexAdapter.addData(data);
                    buy9580RefundIndexAdapter.loadMoreEnd();
                }
            }
        });

    }
}
