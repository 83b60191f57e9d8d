/*
 * Binds one after-sales order row: order number, status text, two action buttons and an inner list
 * of the order's goods. convert runs initBtnArray and initGoodsArray on every bind, so each
 * recycled row gets fresh button state, a new inner adapter and a new click listener. Order status
 * 41 or 4 decides both the button texts and what a tap on a goods item does.
 */
package com.callalio.mallcenter.adapter;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.callalio.mallcenter.R;
import com.callalio.mallcenter.UI.Buy9580RefundDetailActivity;
import com.callalio.mallcenter.info.Buy9580InfoRefundIndex;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.base.tools.ToolsToast;

import java.util.List;

public class Buy9580RefundIndexAdapter extends BaseQuickAdapter<Buy9580InfoRefundIndex, BaseViewHolder> {
    private final static String SCHEDULE4 = "4";//删除/已完成
    private final static String SCHEDULE41 = "41";//查看退货退款进度

    public Buy9580RefundIndexAdapter(@LayoutRes int layoutResId, @Nullable List<Buy9580InfoRefundIndex> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Buy9580InfoRefundIndex item) {
        initBtnArray(helper, item);
        initGoodsArray(helper, item);

        helper.setText(R.id.buy9580_order,"订单编号："+item.getOrder_trade_no());
        helper.setText(R.id.buy9580_order_status,item.getStatus_text());
    }

    /**
     * 初始化商品列表
     */
    private void initGoodsArray(BaseViewHolder helper, final Buy9580InfoRefundIndex item) {
        List<Buy9580InfoRefundIndex.GoodsListBean> goodsList = item.getGoodsList();

        // The inner adapter is built anew on each bind, so the goods shown always belong to the
        // item being bound, even in a recycled row.
        Buy9580RefundGoodAdapter buy9580GoodsArrayAdapter = new Buy9580RefundGoodAdapter(R.layout.buy9580_include_refund_index, goodsList);

        RecyclerView buy9580GoodsArray = helper.getView(R.id.buy9580_goods_array);

        // Turning off vertical scrolling stops the inner list from taking swipes, so the outer
        // list does the scrolling.
        buy9580GoodsArray.setLayoutManager(new LinearLayoutManager(mContext){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        buy9580GoodsArray.setAdapter(buy9580GoodsArrayAdapter);

        buy9580GoodsArrayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The status and id come from the order, not from the tapped goods entry. Status
                // 41 opens the refund detail screen with order_id, status 4 only shows a toast,
                // and any other status does nothing.
                String order_status = item.getOrder_status();
                String order_id = item.getOrder_id();
                if (SCHEDULE41.equals(order_status)) {//查看退货退款进度
                    Intent intent = new Intent(mContext, Buy9580RefundDetailActivity.class);
                    intent.putExtra("order_id",order_id);
                    mContext.startActivity(intent);
                } else if (SCHEDULE4.equals(order_status)) {//删除订单/已完成
                    ToolsToast.showLongToast("删除订单");
                }
            }
        });
    }
    /**
     * 初始化按钮
     */
    private void initBtnArray(BaseViewHolder helper, final Buy9580InfoRefundIndex item) {
        TextView buy9580BtnOne = helper.getView(R.id.buy9580_btn_one);
        TextView buy9580BtnTwo = helper.getView(R.id.buy9580_btn_two);
        // Statuses 4 and 41 set the buttons. Other statuses get the layout's buttons back, so a
        // recycled row keeps nothing an earlier bind set.
        if (SCHEDULE4.equals(item.getOrder_status())) {//删除订单
            // addOnClickListener registers the button's clicks with the adapter as child-view
            // clicks, and this method does not handle them itself.
            helper.addOnClickListener(R.id.buy9580_btn_one);
            buy9580BtnTwo.setVisibility(View.GONE);
            buy9580BtnOne.setText("删除订单");
        } else if (SCHEDULE41.equals(item.getOrder_status())) {//查看退货退款进度
            helper.addOnClickListener(R.id.buy9580_btn_one);
            buy9580BtnOne.setText("查看退货退款详情");
            buy9580BtnTwo.setVisibility(View.GONE);
        } else {
            buy9580BtnOne.setOnClickListener(null);
            buy9580BtnOne.setClickable(false);
            buy9580BtnOne.setText(R.string.refund_index_btn);
            buy9580BtnTwo.setVisibility(View.VISIBLE);
        }
    }
}
