/*
 * Presents a bottom-anchored payment sheet showing the order amount and the payment ways passed in
 * by the launching screen, then starts the chosen payment. Confirming asks the server for payment
 * data for the order and way, and the reply either opens a web page or drives the WeChat or Alipay
 * SDK. Results come back by two routes, an Alipay handler on the main thread and an in-app
 * broadcast, and both end in showResult, which closes the sheet with result code 523 only on
 * success. The launch extras, the order and the lazily created WeChat API object are the state
 * these steps share.
 */
package com.velnemex.base.user.pay;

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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velnemex.base.BaseActivity;
import com.velnemex.base.R;
import com.velnemex.base.adapter.AdapterPay;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallbackJsonObject;
import com.velnemex.base.info.InfoPayList;
import com.velnemex.base.tools.L;
import com.velnemex.base.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.base.tools.encrypt.ToolsEncrypt;
import com.velnemex.base.user.web.WebHelper;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付界面
 */

public class WannooPayActivity extends BaseActivity {

    /**
     * Kept so the anonymous Runnable in toPay can hand the Alipay SDK this Activity, since inside
     * that Runnable this refers to the Runnable itself.
     */
    private WannooPayActivity activity = this;

    private TextView mTextMoney;
    private AdapterPay mAdapter;
    /**
     * Order data read from the launch Intent in initData; toPay reads the order number from it,
     * and it stays null when the extra is missing, in which case a dialog closes the sheet.
     */
    private WannooPayExtra extra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wannoo_activity_pay);

        // Full width, content height and bottom gravity make the window look like a sheet; tapping
        // outside does not dismiss it, so it can only be left through back or a result.
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);//宽度适应
        window.setGravity(Gravity.BOTTOM);//底部
        setFinishOnTouchOutside(false);//外部点击不可取消

        // Registered before the view is built so no result broadcast is missed; onDestroy removes
        // the receiver again.
        registerBroadcast();

        // initView must run first, because initData writes to mTextMoney and mAdapter, which are
        // null until initView assigns them.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.e("支付__onDestroy");
        unregisterBroadcast();
    }

    /**
     * These lifecycle callbacks only log; no payment state changes in them.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        L.e("支付__onNewIntent");
    }

    @Override
    protected void onResume() {
        super.onResume();
        L.e("支付__onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        L.e("支付__onPause");
    }

    /***************************************************界面初始化**************************************************/

    private void initData() {
        Intent intent = getIntent();
        extra = intent.getParcelableExtra("wannooData");
        // Without the order extra there is nothing to pay, so an error dialog is shown and its
        // button finishes the sheet.
        if (null == extra) {
            ToolsDialog.showHintDialog(context, "支付信息出错啦！请返回重试。", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        } else {
            mTextMoney.setText(ToolsText.getTextAddCurrencySymbol(extra.getPay_amount()));

            ArrayList<InfoPayList> payLists = intent.getParcelableArrayListExtra("infoPayList");
            // An absent or empty list also closes the sheet through a dialog, since there is no
            // way to choose.
            if (null != payLists && !payLists.isEmpty()) {
                mAdapter.setData(payLists);
            } else {
                ToolsDialog.showHintDialog(context, "没有可用的支付方式。", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            }
        }
    }

    private void initView() {
        //支付方式
        RecyclerView mRecycler = (RecyclerView) findViewById(R.id.wannoo_pay_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new AdapterPay();
        mRecycler.setAdapter(mAdapter);
        //支付金额
        mTextMoney = (TextView) findViewById(R.id.wannoo_pay_money);
        //确认支付
        findViewById(R.id.wannoo_pay_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPay(mAdapter.getPayInfo());
            }
        });
    }

    /**
     * Fills the adapter with a fixed three-entry list of WeChat, Alipay and UnionPay with their
     * icons, instead of the list taken from the Intent.
     */
    private void initDataList() {
        ArrayList<InfoPayList> payLists = new ArrayList<>();
        payLists.add(new InfoPayList(R.drawable.wannoo_pay_wepay, "微信支付", WannooPayMode.WEPAY));
        payLists.add(new InfoPayList(R.drawable.wannoo_pay_alipay, "支付宝支付", WannooPayMode.ALIPAY));
        payLists.add(new InfoPayList(R.drawable.wannoo_pay_unionpay, "银联支付", WannooPayMode.UNIONPAY));
        mAdapter.setData(payLists);
    }

    /**
     * Created lazily on the first native WeChat attempt and reused; the WeChat branches of
     * onSuccess call sendReq on it, relying on the check before the request having created it.
     */
    private IWXAPI wxapi;

    /**
     * Checks WeChat availability for a native WeChat way, then posts order_sn and the way's id to
     * the pay endpoint. Non-native ways get a web page from the reply, native ways hand the reply
     * to an SDK.
     */
    private void toPay(final InfoPayList payInfo) {
        //原生微信支付
        if (payInfo.isNative() && WannooPayMode.WEPAY == payInfo.getPayMode()) {
            if (null == wxapi) {
                wxapi = WXAPIFactory.createWXAPI(getApplicationContext(), getString(R.string.wannoo_scheme_wepay));//appId
            }
            // A reported support level below this threshold is treated as WeChat not being
            // installed, and the attempt ends before any server call.
            if (wxapi.getWXAppSupportAPI() < 0x22000001) {
                showResult(WannooPayResult.ERROR, "未安装微信");
                return;
            }
        }

        ToolsHttpMap map = new ToolsHttpMap();
        map.put("order_sn", extra.getOrder_sn());
        map.put("pay_way", payInfo.getId());

        // Only onSuccess is overridden here, so nothing in this class reacts to a failed request.
        ToolsHttp.post(context, "https://oem.payments.example/Api/recharge/pay", map, new HttpCallbackJsonObject() {

            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                //非原生支付
                if (!payInfo.isNative()) {
                    //网页
                    String url = data.optString("pay_url");
                    // optString yields an empty string for a missing key, so an absent pay_url
                    // falls through to the html field.
                    if (!TextUtils.isEmpty(url)) {
                        WebHelper.toWeb(context, url);
                    } else {
                        // The html field is passed through analysisBase64 and loaded as markup
                        // when the result is non-empty; otherwise the user only sees a toast.
                        String html = ToolsEncrypt.analysisBase64(data.optString("html"));
                        if (!TextUtils.isEmpty(html)) {
                            WebHelper.toWebByXml(context, html);
                        } else {
                            ToolsToast.showToast("网页数据有问题！");
                        }
                    }
                } else {
                    final WannooPayMode payMode = payInfo.getPayMode();
                    switch (payMode) {
                        case WEPAY:
                            String timeStamp = data.optString("timestamp");
                            String nonceStr = data.optString("noncestr");
                            String prepayId = data.optString("prepayid");
                            String paySign = data.optString("paysign");
                            // The request combines the server's prepay fields with fixed app
                            // values; sendReq only reports whether the request was handed to
                            // WeChat, and a false return is shown as an error at once.
                            PayReq request = new PayReq();
                            request.appId = getString(R.string.wannoo_scheme_wepay);
                            request.partnerId = "YOUR_WECHAT_PARTNER_ID";
                            request.packageValue = "Sign=WXPay";
                            request.prepayId = prepayId;
                            request.nonceStr = nonceStr;
                            request.timeStamp = timeStamp;
                            request.sign = paySign;
                            if (!wxapi.sendReq(request))
                                showResult(WannooPayResult.ERROR, "微信支付调用失败");
                            break;
                        case ALIPAY:
                            final String alipayPayUrl = data.optString("pay_url");
                            // payV2 blocks until the user finishes in Alipay, so it runs on a new
                            // thread, and its result map is posted to mAlipayHandler to be shown
                            // on the main thread.
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(activity);
                                    Map<String, String> result = alipay.payV2(alipayPayUrl, true);
                                    Message msg = new Message();
                                    msg.what = WannooPayHelper.SDK_PAY_AlIPAY;
                                    msg.obj = result;
                                    mAlipayHandler.sendMessage(msg);
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                            break;
                        case UNIONPAY:
                            // UnionPay and any other native mode only show a toast, and the sheet
                            // stays open for another choice.
                            ToolsToast.showToast("银联支付升级中…请更换");
                            break;
                        default:
                            ToolsToast.showToast("当前支付方式升级中…请更换");
                            break;
                    }
                }
            }

        });
    }

    /**
     * Variant keyed by pay mode instead of a list entry: the mode's ordinal is sent as pay_way, so
     * reordering WannooPayMode changes what the server receives.
     */
    private void toPay(WannooPayMode payMode) {
        switch (payMode) {
            case WEPAY:
                if (null == wxapi) {
                    wxapi = WXAPIFactory.createWXAPI(getApplicationContext(), getString(R.string.wannoo_scheme_wepay));//appId
                }
                if (wxapi.getWXAppSupportAPI() < 0x22000001) {
                    showResult(WannooPayResult.ERROR, "未安装微信");
                    return;
                }
            // WEPAY has no break, so once the install check passes it continues into this branch
            // and posts the request like the other modes.
            default:
                ToolsHttpMap map = new ToolsHttpMap();
                map.put("order_sn", extra.getOrder_sn());
                map.put("pay_way", payMode.ordinal());
                ToolsHttp.post(context, "https://oem.payments.example/Api/recharge/pay", map, new HttpCallbackJsonObject() {

                    @Override
                    public void onSuccess(int code, String msg, JSONObject data) {
                        switch (payMode) {
                            case WEPAY:
                                String timeStamp = data.optString("timestamp");
                                String nonceStr = data.optString("noncestr");
                                String prepayId = data.optString("prepayid");
                                String paySign = data.optString("paysign");
                                PayReq request = new PayReq();
                                request.appId = getString(R.string.wannoo_scheme_wepay);
                                request.partnerId = "YOUR_WECHAT_PARTNER_ID";
                                request.packageValue = "Sign=WXPay";
                                request.prepayId = prepayId;
                                request.nonceStr = nonceStr;
                                request.timeStamp = timeStamp;
                                request.sign = paySign;
                                if (!wxapi.sendReq(request))
                                    showResult(WannooPayResult.ERROR, "微信支付调用失败");
                                break;
                            case ALIPAY:
                                final String alipayPayUrl = data.optString("pay_url");
                                Runnable payRunnable = new Runnable() {

                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(activity);
                                        Map<String, String> result = alipay.payV2(alipayPayUrl, true);
                                        Message msg = new Message();
                                        msg.what = WannooPayHelper.SDK_PAY_AlIPAY;
                                        msg.obj = result;
                                        mAlipayHandler.sendMessage(msg);
                                    }
                                };
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                                break;
                            // UnionPay gets neither an action nor a message in this variant.
                            case UNIONPAY:
                                break;
                            default:
                                ToolsToast.showToast("当前支付方式升级中…请更换");
                                break;
                        }
                    }

                });
                break;
        }
    }

    /***************************************************支付宝支付**************************************************/

    private Handler mAlipayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WannooPayHelper.SDK_PAY_AlIPAY:
                    // AlipayPayResult turns the SDK's result map into a WannooPayResult and a
                    // message for showResult.
                    AlipayPayResult payResult = new AlipayPayResult((Map<String, String>) msg.obj);
                    showResult(payResult.getPayResult(), payResult.getPayResultMessage());
                    break;
            }
        }
    };

    /***************************************************广播**************************************************/

    private void showResult(WannooPayResult result, String resultMsg) {
        // Every result shows its message, but only OK sets result code 523 and closes the sheet;
        // any other result leaves it open so another way can be tried.
        ToolsToast.showToast(resultMsg);
        if (result == WannooPayResult.OK) {
            setResult(523);
            finish();
        }
    }

    private void registerBroadcast() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(WannooPayHelper.BROADCAST_ACTION);
            // 应用内广播：只收本应用发出的支付结果，其它应用发不进来
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        } catch (Exception e) {
            // A failed registration is logged and swallowed, so the sheet still opens but would
            // not react to result broadcasts.
            Log.e("支付", "广播注册失败", e);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The code travels as an ordinal, so sender and enum order must agree; a broadcast
            // without a code uses ordinal 3.
            WannooPayResult result = WannooPayResult.values()[intent.getIntExtra(WannooPayHelper.BROADCAST_RESULT_CODE, 3)];
            String resultMsg = intent.getStringExtra(WannooPayHelper.BROADCAST_RESULT_MSG);
            showResult(result, resultMsg);
        }

    };

    /**
     * Paired with registerBroadcast in onCreate; failures are logged, not rethrown.
     */
    private void unregisterBroadcast() {
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        } catch (Exception e) {
            Log.e("支付", "广播注销失败", e);
        }
    }

    /***************************************************活动生命周期**************************************************/

    @Override
    public void finish() {
        // Every exit, including the dialog buttons and showResult, passes through here, so the
        // sheet always slides out with out_to_bottom, matching the in_from_bottom used when it
        // opens.
        super.finish();
        overridePendingTransition(0, R.anim.out_to_bottom);
    }

    @Override
    public void onBackPressed() {
        // Back never closes directly: only the confirm button finishes, while the continue button
        // has no listener and just dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("确定要取消支付这笔订单吗？");
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setPositiveButton("继续支付", null);
        builder.show();
    }

}
