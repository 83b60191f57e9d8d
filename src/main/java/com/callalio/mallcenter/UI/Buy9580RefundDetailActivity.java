/*
 * Shows the progress of a refund for one order. A single detail request fills a status list, a
 * status title and body with the last replier's avatar, and a set of action buttons. Each button
 * carries a link string, and the click handler matches it against four constants to cancel the
 * refund, open the return shipping form, or show a toast. The order id read from the intent is
 * kept for the cancel and shipping actions.
 */
package com.callalio.mallcenter.UI;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callalio.mallcenter.R;
import com.callalio.mallcenter.adapter.Buy9580RefundBtnAdapter;
import com.callalio.mallcenter.adapter.Buy9580RefundDetailAdapter;
import com.callalio.mallcenter.info.Buy9580InfoRefundDetail;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.library.flowlayout.FlowLayoutManager;
import com.velnemex.base.BaseActivity;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.tools.ToolsImage;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.base.tools.statusbar.StatusbarColorUtils;

import java.util.List;

/**
 * @Use   退款售后服务详情
 */
public class Buy9580RefundDetailActivity extends BaseActivity {

    /**
     * Link values the server sends in each button's btnlink. Any other value makes a tap do
     * nothing.
     */
    private static final String CANCEL = "cancel";
    private static final String APPLY = "apply";
    private static final String EXPRESS = "express";
    private static final String VIEW_EXP = "viewexp";

    private String order_id;
    private TextView buy9580StatusTitle;
    private TextView buy9580StatusBody;
    private TextView buy9580LastRepler;
    private RecyclerView buy9580RefundDetail;
    private ImageView buy9580HeadImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy9580_activity_refund_detail);

        initView();
        initRefundDetail();
    }

    private void initView() {

        // setStatusBarColor needs API 21, and this block is limited to Android M and above.
        // StatusbarColorUtils.setBarDark is then called with false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            getWindow().setStatusBarColor(Color.parseColor("#DD4F4B"));
            StatusbarColorUtils.setBarDark(this, false);
        }

        buy9580RefundDetail = (RecyclerView) findViewById(R.id.buy9580_refund_details);
        buy9580RefundDetail.setLayoutManager(new LinearLayoutManager(this));

        buy9580StatusTitle = (TextView) findViewById(R.id.buy9580_status_title);
        buy9580StatusBody = (TextView) findViewById(R.id.buy9580_status_body);

        buy9580HeadImage =(ImageView) findViewById(R.id.buy9580_head_image);
    }

    // 退款详情
    private void initRefundDetail() {

        order_id = getIntent().getStringExtra("order_id");

        ToolsHttpMap httpMap = new ToolsHttpMap();
        httpMap.put("order_id",order_id);
        ToolsHttp.post(context, "https://oem.mall.example/Api/refund/detail", httpMap, new HttpCallback<Buy9580InfoRefundDetail>() {

            @Override
            public void onSuccess(int code, String msg, Buy9580InfoRefundDetail data) {

                // initStatusDetails runs first and extends the status list held by data before
                // that list is shown.
                initStatusDetails(data);
                initBtnArray(data);
                initText(data);
            }
        });
    }

    // 取消退款
    private void startRefundCancel() {
        ToolsHttpMap httpMap = new ToolsHttpMap();
        httpMap.put("order_id",order_id);
        // The cancel request sends confirm as 1 together with the order id.
        httpMap.put("confirm",1);
        ToolsHttp.post(context,"https://oem.mall.example/Api/refund/cancel", httpMap, new HttpCallback<Object>() {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                ToolsToast.showLongToast("退款成功，");
                // On success a toast is shown and the refund index screen is started. finish is
                // not called, so this screen stays on the back stack.
                startActivity(new Intent(context,Buy9580RefundIndexActivity.class));
            }
        });
    }

    // 获取按钮
    private void initBtnArray(Buy9580InfoRefundDetail data) {
        List<Buy9580InfoRefundDetail.BtnsBean> btnBeen = data.getBtns();

        RecyclerView buyRefundBtnArray = (RecyclerView) findViewById(R.id.buy9580_refund_btn_array);

        // Vertical scrolling is switched off for the button list.
        buyRefundBtnArray.setLayoutManager(new FlowLayoutManager(){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        Buy9580RefundBtnAdapter buy9580RefundBtnAdapter = new Buy9580RefundBtnAdapter(R.layout.buy9580_item_refund_btn,btnBeen);
        buy9580RefundBtnAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_RIGHT);
        buy9580RefundBtnAdapter.isFirstOnly(false);
        buyRefundBtnArray.setAdapter(buy9580RefundBtnAdapter);
        buy9580RefundBtnAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<Buy9580InfoRefundDetail.BtnsBean> btnBeanList =  adapter.getData();
                Intent intent = new Intent();
                // Only cancel sends a request, and only express opens another screen, passing the
                // order id along. apply and viewexp just show toasts.
                switch (btnBeanList.get(position).getBtnlink()){
                    case CANCEL :
                        startRefundCancel();
                        break;
                    case APPLY:
                        ToolsToast.showLongToast("重新提交");
                        break;
                    case EXPRESS:
                        intent.setClass(context, Buy9580RefundExpressActivity.class);
                        intent.putExtra("order_id",order_id);
                        startActivity(intent);
                        break;
                    case VIEW_EXP:
                        ToolsToast.showLongToast("查看物流");
                        break;
                }
            }
        });
    }

    // 状态标题、内容及当前操作人头像
    private void initText(Buy9580InfoRefundDetail data) {
        buy9580StatusTitle.setText(data.getStatus_title());
        buy9580StatusBody.setText(data.getStatus_body());
        ToolsImage.loaderUser(context,data.getLast_replier_img(),buy9580HeadImage);
    }

    // 状态数组
    private void initStatusDetails(Buy9580InfoRefundDetail data) {
        List<String> status_details = data.getStatus_details();
        // Inserting at index 1 needs at least one server entry, otherwise add throws
        // IndexOutOfBoundsException. With ["A","B"], the list becomes A, the current operator
        // line, B, then the supplier name line and the supplier phone line.
        status_details.add(1,"当前操作者：" + data.getLast_replier());
        status_details.add("商家名称：" + data.getSupplier_name());
        status_details.add("商家电话：" + data.getSupplier_phone());

        // The adapter receives the same list object that was just extended.
        Buy9580RefundDetailAdapter buy9580RefundDetailAdapter = new Buy9580RefundDetailAdapter(R.layout.buy9580_item_refund_detail,status_details);
        buy9580RefundDetailAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        buy9580RefundDetailAdapter.isFirstOnly(false);
        buy9580RefundDetail.setAdapter(buy9580RefundDetailAdapter);
    }
}
