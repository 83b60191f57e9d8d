/*
 * Renders one order per row: an order number, a nested non-scrolling list of its goods, a status
 * text and two buttons whose labels depend on the order's numeric status. convert fills each row
 * by calling initRecyclerGoodsArray and then initStatus. A tap on any goods item is forwarded to
 * the listener set through addItemClickListener, and the listener receives the whole order. The
 * two buttons are registered as child-click views, so their taps go to the base adapter's
 * child-click callback.
 */
package com.velnemex.mall.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.mall.R;
import com.velnemex.mall.info.InfoOrderListIndex;

import java.util.List;

public class OrderListIndexAdapter extends BaseQuickAdapter<InfoOrderListIndex, BaseViewHolder> {

    /**
     * These are order status codes compared against getOrder_status in initStatus to choose the
     * button labels.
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

    /**
     * This listener is shared by every row's nested goods list. It stays null until
     * addItemClickListener is called, and goods taps are ignored while it is null.
     */
    private AddItemClickListener addOnItemClickListener;

    public OrderListIndexAdapter(@LayoutRes int layoutResId, @Nullable List<InfoOrderListIndex> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final InfoOrderListIndex item) {
        // The order trade number is shown after a fixed label prefix.
        helper.setText(R.id.text_order, "订单编号：" + item.getOrder_trade_no());

        initRecyclerGoodsArray(helper, item);

        initStatus(helper, item);
    }

    private void initRecyclerGoodsArray(BaseViewHolder helper, final InfoOrderListIndex item) {
        RecyclerView recyclerGoodsArray = helper.getView(R.id.recycler_goods_array);
        List<InfoOrderListIndex.GoodsListBean> goodsList = item.getGoodsList();
        // A new layout manager and GoodsArrayAdapter are created on every bind, so a recycled row
        // shows only the current order's goods. Vertical scrolling is turned off so the nested
        // list does not scroll on its own inside the outer list.
        recyclerGoodsArray.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {//禁止滚动
                return false;
            }
        });
        GoodsArrayAdapter goodsArrayAdapter = new GoodsArrayAdapter(R.layout.include_order_list_detail, goodsList);
        recyclerGoodsArray.setAdapter(goodsArrayAdapter);
        // The tapped position is ignored. Whichever goods item is tapped, the listener gets the
        // enclosing order captured from convert.
        goodsArrayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (addOnItemClickListener != null) {
                    addOnItemClickListener.onItemClick(item);
                }
            }
        });
    }

    private void initStatus(BaseViewHolder helper, final InfoOrderListIndex item) {

        TextView orderStatus = helper.getView(R.id.text_order_status);
        TextView statusOneBtn = helper.getView(R.id.text_status_one_btn);
        TextView statusTwoBtn = helper.getView(R.id.text_status_two_btn);
        // Registering both buttons hands their taps to the base adapter's child-click callback,
        // not to this class.
        helper.addOnClickListener(R.id.text_status_one_btn);
        helper.addOnClickListener(R.id.text_status_two_btn);


        orderStatus.setText(item.getStatus_text());
        // Only the button labels depend on the code, while the status text comes from
        // getStatus_text. For example, status 2 sets the remind-to-ship and refund labels. Any
        // value other than 1, 2, 3 or 5 falls to the last branch, which shows the delete-order and
        // contact-seller labels.
        if (item.getOrder_status() == STATUS1) {
            statusOneBtn.setText("付款");
            statusTwoBtn.setText("取消订单");
        } else if (item.getOrder_status() == STATUS2) {
            statusOneBtn.setText("提醒发货");
            statusTwoBtn.setText("退款");
        } else if (item.getOrder_status() == STATUS3) {
            statusOneBtn.setText("确认收货");
            statusTwoBtn.setText("查看物流");
        } else if (item.getOrder_status() == STATUS5) {
            statusOneBtn.setText("评价订单");
            statusTwoBtn.setText("联系卖家");
        } else {
            statusOneBtn.setText("删除订单");
            statusTwoBtn.setText("联系卖家");
        }

    }

    /**
     * This replaces any earlier listener, and passing null turns goods-tap forwarding off.
     */
    public void addItemClickListener(AddItemClickListener addOnItemClickListener) {
        this.addOnItemClickListener = addOnItemClickListener;
    }

    /**
     * This callback receives the order whose goods list was tapped.
     */
    public interface AddItemClickListener {
        void onItemClick(InfoOrderListIndex infoOrderListIndex);
    }

}
