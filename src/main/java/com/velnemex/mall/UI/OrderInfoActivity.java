/*
 * Shows one order's details and offers two action buttons whose labels and actions depend on the
 * order status passed in by the caller. onCreate binds the views and reads the "OrderId" and
 * "OrderStatus" extras. It then labels the buttons and posts order/info, whose callback fills the
 * text fields and goods list and keeps the response in orderInfo. The shared Click listener
 * dispatches on which button was pressed and on orderStatus. It either opens another screen or
 * posts a remind, receive or delete request. Cancelling goes through OrderCancelDialog, and
 * order/cancel is posted only when that dialog returns SkipResult.ORDER_CANCEL for request code
 * 9937.
 */
package com.velnemex.mall.UI;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.base.BaseActivity;
import com.velnemex.base.BaseApplication;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.tools.Tools;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.mall.R;
import com.velnemex.mall.adapter.GoodsAdapter;
import com.velnemex.mall.info.InfoOrderInfo;

public class OrderInfoActivity extends BaseActivity {
    //==============================================================================================界面变量
    private RecyclerView recyclerGoods;
    private ImageView tbImage;
    private TextView textName;
    private TextView textNum;
    private TextView textSku;
    private TextView textPrice;
    private TextView textStatus1;
    private TextView textStatus2;
    private TextView textNewPrice;
    private TextView textOrderFare;
    private TextView textInfoPrice;
    private TextView textCouponValue;
    private TextView textOrderPayWay;
    private TextView textOrderAddTime;
    private TextView textOrderTradeNo;
    private TextView textOrderTotalPrice;
    private TextView textOrderPickupPhone;
    private TextView textOrderPickupAddress;
    private View textCompanyQQ;
    private View textCompanyPhone;
    //==============================================================================================
    private String orderId;
    /**
     * Response of order/info, null until that request succeeds; the pay action reads its trade
     * number, total price and first goods name from here.
     */
    private InfoOrderInfo orderInfo;
    /**
     * Status from the launching intent, fixed for the life of the screen; both the button labels
     * in CreateView and the Click dispatch switch on it, so the label shown always matches the
     * action run.
     */
    private Integer orderStatus;
    /**
     * Codes compared against orderStatus; only 1, 2, 3 and 5 have their own button pair, and every
     * other value falls to the default branches in CreateView and Click.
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
    //==============================================================================================生命周期函数
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info);
        CreateView();
    }
    //==============================================================================================界面初始函数
    private void CreateView() {
        recyclerGoods = ((RecyclerView) findViewById(R.id.recycler_goods));
        // Returning false turns off the goods list's own vertical scrolling.
        recyclerGoods.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        tbImage = ((ImageView) findViewById(R.id.image_tb_image));
        textName = ((TextView) findViewById(R.id.text_name));
        textNum = ((TextView) findViewById(R.id.text_num));
        textSku = ((TextView) findViewById(R.id.text_sku));
        textPrice = ((TextView) findViewById(R.id.text_price));
        textStatus2 = ((TextView) findViewById(R.id.text_status2));
        textStatus1 = ((TextView) findViewById(R.id.text_status1));
        // Both buttons share one listener, which tells them apart by view id.
        textStatus1.setOnClickListener(Click);
        textStatus2.setOnClickListener(Click);
        textNewPrice = ((TextView) findViewById(R.id.text_new_price));
        textOrderFare = ((TextView) findViewById(R.id.text_order_fare));
        textInfoPrice = ((TextView) findViewById(R.id.text_info_price));
        textCouponValue = ((TextView) findViewById(R.id.text_coupon_value));
        textOrderPayWay = ((TextView) findViewById(R.id.text_order_pay_way));
        textOrderAddTime = ((TextView) findViewById(R.id.text_order_add_time));
        textOrderTradeNo = ((TextView) findViewById(R.id.text_order_trade_no));
        textOrderTotalPrice = ((TextView) findViewById(R.id.text_order_total_price));
        textOrderPickupPhone = ((TextView) findViewById(R.id.text_order_pickup_phone));
        textOrderPickupAddress = ((TextView) findViewById(R.id.text_order_pickup_address));
        textCompanyQQ = findViewById(R.id.text_company_qq);
        textCompanyPhone = findViewById(R.id.text_company_phone);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("OrderId");
        // A missing extra yields 0, which matches no case below and gives the delete and
        // contact-seller pair.
        orderStatus = intent.getIntExtra("OrderStatus", 0);
        // Labels set here must stay in step with the actions chosen in Click for the same status;
        // for example, status 1 puts pay on textStatus1 and cancel on textStatus2, and Click runs
        // exactly those for that status.
        switch (orderStatus) {
            case STATUS1:
                textStatus1.setText("付款");
                textStatus2.setText("取消订单");
                break;
            case STATUS2:
                textStatus2.setText("退款");
                textStatus1.setText("提醒发货");
                break;
            case STATUS3:
                textStatus2.setText("查看物流");
                textStatus1.setText("确认收货");
                break;
            case STATUS5:
                textStatus2.setText("评价卖单");
                textStatus1.setText("联系卖家");
                break;
            default:
                textStatus2.setText("删除订单");
                textStatus1.setText("联系卖家");
                break;
        }
        // Runs only after orderId has been read from the intent, because the request sends it.
        initOrderInfo();
    }
    //==============================================================================================请求后台数据
    private void initOrderInfo() {
        ToolsHttpMap httpMap = new ToolsHttpMap();
        // The request sends a fixed page 1 and schedule 0 along with the order id.
        httpMap.put("page", "1");
        httpMap.put("schedule", "0");
        httpMap.put("order_id", orderId);
        ToolsHttp.post(this, "https://api.shop.example/Api/order/info", httpMap, new HttpCallback<InfoOrderInfo>() {
            @Override
            public void onSuccess(int code, String msg, InfoOrderInfo data) {
                orderInfo = data;
                // The raw pay-way code is shown first so that a value not matched below still
                // appears; the codes "1", "2" and "3" then replace it with a payment-method name.
                textOrderPayWay.setText(data.getOrder_pay_way());
                switch (data.getOrder_pay_way()) {
                    case "1":
                        textOrderPayWay.setText("微信");
                        break;
                    case "2":
                        textOrderPayWay.setText("支付宝");
                        break;
                    case "3":
                        textOrderPayWay.setText("银联");
                        break;
                }
                textOrderFare.setText(BaseApplication.CURRENCY +data.getOrder_fare());
                textCouponValue.setText(BaseApplication.CURRENCY + data.getCoupon_value());
                // The new-price, info-price and total fields all show order_total_price, each
                // prefixed with BaseApplication.CURRENCY.
                textNewPrice.setText(BaseApplication.CURRENCY + data.getOrder_total_price());
                textInfoPrice.setText(BaseApplication.CURRENCY + data.getOrder_total_price());
                textOrderTotalPrice.setText(BaseApplication.CURRENCY + data.getOrder_total_price());
                // 订单时间
                textOrderAddTime.setText("下单时间：" + data.getOrder_add_time());
                textOrderTradeNo.setText("订单编号：" + data.getOrder_trade_no());
                // A new adapter is built for each response and bound to the goods list.
                GoodsAdapter goodsAdapter = new GoodsAdapter(R.layout.include_order_list_detail, data.getGoods());
                recyclerGoods.setAdapter(goodsAdapter);
                // 自提信息
                textOrderPickupPhone.setText(data.getOrder_pickup_phone());
                textOrderPickupAddress.setText(data.getOrder_pickup_address());
            }
        });
    }

    //==============================================================================================
    private void initOrderCancel(){
        ToolsHttpMap httpMap = new ToolsHttpMap();
        httpMap.put("order_id",orderId);
        httpMap.put("cid","1");
        ToolsHttp.post(this,"https://api.shop.example/Api/order/cancel",httpMap,new HttpCallback<Object>(){
            @Override
            public void onSuccess(int code, String msg, Object data) {
                ToolsToast.showLongToast( "订单取消成功" );
            }
        });
    }
    //==============================================================================================
    private View.OnClickListener Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            if (v.getId() == R.id.text_status1) {
                switch (orderStatus) {
                    case STATUS1:
                        // 付款: the pay dialog, with the order as order/info gave it.
                        intent.setClassName(Tools.getApplicationId(), "com.callalio.pay.UI.Buy9580PayDialog");
                        // order_sn carries the trade number from order/info, not orderId.
                        intent.putExtra("order_sn", orderInfo.getOrder_trade_no());
                        intent.putExtra("pay_amount", orderInfo.getOrder_total_price());
                        // The first goods item's name becomes the payment title, so this needs
                        // order/info to have returned at least one goods item.
                        intent.putExtra("order_name", orderInfo.getGoods().get(0).getGoods_name());
                        startActivity(intent);
                        break;
                    case STATUS2:
                        initOrderRemind();
                        break;
                    case STATUS3:
                        initOrderReceive();
                        break;
                    case STATUS5:
                        ToolsToast.showLongToast("联系卖家");
                        break;
                    default:
                        ToolsToast.showLongToast("联系卖家");
                        break;
                }
            } else {
                switch (orderStatus) {
                    case STATUS1:
                        // The dialog's answer comes back in onActivityResult under request code
                        // 9937; no order id is passed because this screen already holds it in
                        // orderId.
                        intent.setClass(context, OrderCancelDialog.class);
                        startActivityForResult(intent, 9937);
                        break;
                    case STATUS2:
                        // Screens in other packages are started by class name within this
                        // application id, so the order reaches them only through extras.
                        intent.setClassName(Tools.getApplicationId(), "com.callalio.mallcenter.UI.Buy9580RefundApplyActivity");
                        intent.putExtra("order_id", orderId);
                        startActivity(intent);
                        break;
                    // The tracking screen takes the same "OrderId" extra name this screen is
                    // launched with.
                    case STATUS3:
                        intent.setClass(context, OrderExpressActivity.class);
                        intent.putExtra("OrderId",orderId);
                        startActivity(intent);
                        break;
                    case STATUS5:
                        ToolsToast.showLongToast("评价订单");
                        break;
                    default:
                        initOrderDelete();
                        break;
                }
            }
        }
    };
    //==============================================================================================
    private void initOrderRemind(){
        ToolsHttpMap httpMap = new ToolsHttpMap();
        httpMap.put( "order_id" , orderId );
        ToolsHttp.post(context,"https://api.shop.example/Api/order/remind",httpMap,new HttpCallback<Object>(){
            @Override
            public void onSuccess(int code, String msg, Object data) {
                ToolsToast.showLongToast( msg);
            }
        });
    }
    /**
     * On success the screen closes because its status and buttons no longer apply;
     * OrderListIndexActivity reloads its list in onActivityResult when this screen returns.
     */
    private void initOrderReceive(){
        ToolsHttpMap httpMap = new ToolsHttpMap();
        httpMap.put( "order_id" , orderId );
        ToolsHttp.post(context,"https://api.shop.example/Api/order/receive",httpMap,new HttpCallback<Object>(){
            @Override
            public void onSuccess(int code, String msg, Object data) {
                ToolsToast.showLongToast( "确认收货成功" );
                OrderInfoActivity.this.finish();
            }
        });
    }
    //==============================================================================================
    private void initOrderDelete(){
        ToolsHttpMap httpMap = new ToolsHttpMap();
        httpMap.put( "order_id" , orderId );
        ToolsHttp.post(context,"https://api.shop.example/Api/order/delete",httpMap,new HttpCallback<Object>(){
            @Override
            public void onSuccess(int code, String msg, Object data) {
                ToolsToast.showLongToast( "订单删除成功" );
                OrderInfoActivity.this.finish();
            }
        });
    }
    //==============================================================================================
    protected void onActivityResult( int requestCode , int resultCode , Intent data ){
        super.onActivityResult( requestCode , resultCode , data );
        if( 9937 == requestCode && SkipResult.ORDER_CANCEL == resultCode ){
            initOrderCancel();
        }
    }
    //==============================================================================================
}
