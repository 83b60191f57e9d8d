/*
 * Shows a bottom-anchored payment sheet for one order whose serial, name and amount arrive as
 * intent extras. It fetches the available pay ways from the server, lists them, and on a tap
 * either posts an order-pay request or, for way 4, runs the approval builder and may open a
 * card-choice screen whose answer returns through onActivityResult. A pay response goes to the
 * WeChat SDK or to the Alipay SDK on a worker thread. Alipay's result returns through mHandler and
 * WeChat's through weChatReceiver, and both end in showResult. The receiver must stay registered
 * from onCreate until onDestroy.
 */
package com.callalio.pay.UI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.callalio.pay.R;
import com.callalio.pay.adapter.Buy9580OrderPayAdapter;
import com.callalio.pay.alipay.PayResult;
import com.callalio.pay.info.Buy9580InfoOrderGetPayWay;
import com.callalio.pay.info.Buy9580InfoOrderPay;
import com.callalio.pay.port.Buy9580PayPort;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velnemex.base.BaseActivity;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.tools.L;
import com.velnemex.base.tools.dialog.approve.DialogApprove;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.base.tools.skip.ToolsSkip;
import com.velnemex.base.user.pay.WannooPayHelper;
import com.velnemex.base.user.pay.WannooPayResult;
import com.velnemex.base.user.web.WebHelper;

import java.util.List;

public class Buy9580PayDialog extends BaseActivity {

    /**
     * Tag the Alipay worker thread puts on its message so that mHandler can recognise it.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * The order fields are filled from intent extras in CreateData and stay null if an extra is
     * absent, which is why each pay method checks them before posting.
     */
    private String order_sn;
    private String order_name;
    private String pay_amount;
    private RecyclerView payList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy9580_dialog_order_pay);

        // Full width, content height and bottom gravity make the window sit as a sheet along the
        // bottom of the screen.
        Window window = getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        // WeChat answers through the flavour's WXPayEntryActivity, which broadcasts the result
        // inside the app only, so no other app can send one.
        LocalBroadcastManager.getInstance(this).registerReceiver(weChatReceiver, new IntentFilter(WannooPayHelper.BROADCAST_ACTION));

        // Starts the pay-way request; the list is built only once the server answers.
        CreateData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the broadcast manager stops holding this
        // destroyed activity and stops delivering results to it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(weChatReceiver);
    }

    private BroadcastReceiver weChatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing result code falls back to FAILED's ordinal, so only an explicit OK ordinal
            // is shown as a successful payment.
            int result = intent.getIntExtra(WannooPayHelper.BROADCAST_RESULT_CODE, WannooPayResult.FAILED.ordinal());
            showResult(intent.getStringExtra(WannooPayHelper.BROADCAST_RESULT_MSG), WannooPayResult.OK.ordinal() == result);
        }
    };

    private void CreateData() {

        Intent intent = getIntent();

        order_sn = intent.getStringExtra("order_sn");
        order_name = intent.getStringExtra("order_name");
        pay_amount = intent.getStringExtra("pay_amount");

        // Only onSuccess is overridden, so the list view is created solely from a successful
        // response's payway list.
        ToolsHttp.post(this, Buy9580PayPort.OrderGetPayWay, new HttpCallback<Buy9580InfoOrderGetPayWay>() {
            @Override
            public void onSuccess(int code, String msg, Buy9580InfoOrderGetPayWay data) {
                CreateView(data.getPayway());
            }

        });
    }

    /**
     * Builds the pay-way list; a tap's position indexes the same data list given to the adapter.
     */
    private void CreateView(final List<Buy9580InfoOrderGetPayWay.PaywayBean> data) {

        payList = (RecyclerView) findViewById(R.id.buy9580_pay_list);
        payList.setLayoutManager(new LinearLayoutManager(this));
        Buy9580OrderPayAdapter buy9580OrderPayAdapter = new Buy9580OrderPayAdapter(R.layout.buy9580_item_pay, data);
        buy9580OrderPayAdapter.openLoadAnimation();
        payList.setAdapter(buy9580OrderPayAdapter);

        buy9580OrderPayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                int id = data.get(position).getId();

                // Id 4 is the way the adapter labels as the cross-border channel; it needs a card
                // before paying, so it cannot go straight to initOrderPay.
                if (id == 4) {
                    DialogApprove.Builder builder = new DialogApprove.Builder(context);
                    boolean show = builder.show();
                    if (!show) {
                        // When show() returns false, the card-choice activity is opened by class
                        // name; 1990 must match the check in onActivityResult.
                        ToolsSkip.toActivityForResult(context, "com.velnemex.mine.activity.credit.MineCreditChoiceActivity", 1990);
                    }
                } else {
                    // The numeric id is sent as text, for example 2 becomes "2", and initOrderPay
                    // compares it with "1" as a string.
                    initOrderPay(id + "");
                }

            }
        });

    }

    //跨境
    private void initCrossBorder(String cardID) {

        // Each guard stops at the first missing order field and shows a toast, so no request is
        // sent without a serial, a name and an amount.
        if (TextUtils.isEmpty(order_sn)) {
            Toast.makeText(context, "缺少订单号。。。", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(order_name)) {
            Toast.makeText(context, "缺少订单描述。。。", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(pay_amount)) {
            Toast.makeText(context, "缺少订单总金额。。。", Toast.LENGTH_LONG).show();
            return;
        }

        ToolsHttpMap httpMap = new ToolsHttpMap();
        httpMap.put("order_sn", order_sn);
        // The cross-border request fixes pay_way to 4 and adds the chosen card id as cb_id.
        httpMap.put("pay_way", 4);
        httpMap.put("cb_id", cardID);

        ToolsHttp.post(context, Buy9580PayPort.ORDER_PAY, httpMap, new HttpCallback<Buy9580InfoOrderPay>() {
            @Override
            public void onSuccess(int code, String msg, Buy9580InfoOrderPay data) {
                // The cross-border payment continues in a web page opened at the returned pay_url.
                WebHelper.toWeb(context, data.getPay_url());
            }
        });
    }

    //其他方式
    private void initOrderPay(final String pay_way) {

        if (TextUtils.isEmpty(order_sn)) {
            Toast.makeText(context, "缺少订单号。。。", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(order_name)) {
            Toast.makeText(context, "缺少订单描述。。。", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(pay_amount)) {
            Toast.makeText(context, "缺少订单总金额。。。", Toast.LENGTH_LONG).show();
            return;
        }

        ToolsHttpMap httpMap = new ToolsHttpMap();
        httpMap.put("order_sn", order_sn);
        // Unlike the cross-border request, this one sends no card id, only the serial and the
        // chosen way.
        httpMap.put("pay_way", pay_way);

        ToolsHttp.post(context, Buy9580PayPort.ORDER_PAY, httpMap, new HttpCallback<Buy9580InfoOrderPay>() {
            @Override
            public void onSuccess(int code, String msg, Buy9580InfoOrderPay data) {
                // WeChat (1) pays through the WeChat app; every other pay_way goes to the Alipay SDK.
                if ("1".equals(pay_way)) {
                    startWePay(data);
                } else {
                    startAliPay(data);
                }
            }
        });
    }

    private void startWePay(Buy9580InfoOrderPay data) {
        // The same string resource serves as the app id for creating the API object and for the
        // request.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(getApplicationContext(), getString(R.string.wannoo_scheme_wepay));
        PayReq request = new PayReq();
        request.appId = getString(R.string.wannoo_scheme_wepay);
        request.partnerId = "YOUR_WECHAT_PARTNER_ID";
        request.packageValue = "Sign=WXPay";
        request.prepayId = data.getPrepayid();
        request.nonceStr = data.getNoncestr();
        request.timeStamp = data.getTimestamp();
        request.sign = data.getPaysign();
        // sendReq returning false means the request was not handed to WeChat, so failure is shown
        // at once; otherwise the outcome comes later through weChatReceiver.
        if (!wxapi.sendReq(request)) {
            showResult("微信支付调用失败", false);
        }
    }

    private void startAliPay(final Buy9580InfoOrderPay data) {

        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and hands its
        // raw result string to mHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                String pay_url = data.getPay_url();
                PayTask alipay = new PayTask(Buy9580PayDialog.this);
                String result = alipay.pay(pay_url, true);
                Message message = new Message();
                message.what = SDK_PAY_FLAG;
                message.obj = result;
                mHandler.sendMessage(message);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Shows a dialog that a tap outside cannot dismiss; its button only closes it.
     */
    private void showResult(String msg, boolean isPay) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);//点击空白处不会消失
        builder.setTitle("支付结果通知");
        builder.setMessage(msg);
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * Created while the activity is built on the main thread, so handleMessage runs on the UI
     * thread where the dialog can be shown.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);

                    L.e("支付宝支付结果:" + (String) msg.obj);

                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    String payMsg = "";
                    // A status of "9000" reads as paid, "8000" as still being confirmed, and any
                    // other value, including a null status, as failed.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        payMsg = "支付成功！";
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        payMsg = "支付结果确认中！";
                    } else {
                        payMsg = "支付失败！";
                    }
                    showResult(payMsg, TextUtils.equals(resultStatus, "9000"));
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Proceeds only for the card-choice request code, a success result and a non-null intent.
        if (1990 == requestCode) {
            if (SkipResult.isSuccess(resultCode)) {
                if (data != null) {
                    // The chosen card id arrives under "wannooData" and is sent as cb_id in the
                    // cross-border pay request.
                    String creditId = data.getStringExtra("wannooData");
                    initCrossBorder(creditId);
                }
            }
        }
    }
}
