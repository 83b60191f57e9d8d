/*
 * Submits a quick-collection order for the amount and pay type passed in through the intent.
 * initData reads that payload, shows the amount and pay name, and loads the channels for the pay
 * type into the list. Tapping a channel calls getOrderInfo directly, except for pay type 1, where
 * the channel is first kept in channelInfo while a credit card is picked on another screen, and
 * onActivityResult then submits with the returned card id. getOrderInfo posts the order and picks
 * what to show from the channel's trade_type: a QR screen for 1, toasts for 2, a web page for 4,
 * and an update prompt for anything else.
 */
package com.velnemex.earnings.activity.gathering;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velnemex.base.BaseActivity;
import com.velnemex.base.adapter.iface.OnItemListener;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.http.callback.HttpCallbackJsonObject;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.base.tools.encrypt.ToolsEncrypt;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.base.tools.skip.ToolsSkip;
import com.velnemex.base.user.web.WebHelper;
import com.velnemex.earnings.R;
import com.velnemex.earnings.adapter.AdapterEarningsGatheringChannel;
import com.velnemex.earnings.extra.ExtraGathering;
import com.velnemex.earnings.extra.ExtraGatheringQrcode;
import com.velnemex.earnings.info.InfoEarningsGatheringChannel;

import java.util.List;

import org.json.JSONObject;

/**
 * 收益界面：快捷收款（提交订单）
 */
public class EarningsGatheringChoiceActivity extends BaseActivity {

    /**
     * Read from the intent in initData; the click handler and getOrderInfo both read it, so they
     * rely on initData having run.
     */
    private ExtraGathering payInfo;
    private AdapterEarningsGatheringChannel mAdapter;
    private TextView textHint;
    private View btnChange;
    private TextView textMoney;
    private TextView textName;
    /**
     * Holds the tapped channel across the credit-card selection round trip, because the result
     * callback receives only the card id.
     */
    private InfoEarningsGatheringChannel channelInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_earnings_gathering_choice);
        // initView must come first because the channel request's callback writes into textHint and
        // mAdapter.
        initView();
        initData();
    }

    private void initView() {

        setTitleText("支付方式");

        textMoney = (TextView)findViewById(R.id.wannoo_earnings_gathering_choice_money);
        textName = (TextView)findViewById(R.id.wannoo_earnings_gathering_choice_name);
        btnChange = findViewById(R.id.wannoo_earnings_gathering_choice_change);
        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击更换支付方式，暂无操作
            }
        });

        textHint = (TextView)findViewById(R.id.wannoo_earnings_gathering_choice_Hint);

        final SwipeRefreshLayout mSwipe = initSwipe(R.id.wannoo_earnings_gathering_choice_swipe);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Re-runs initData, which re-reads the intent payload, resets the amount and name,
                // and reloads the channels.
                initData();
                mSwipe.setRefreshing(false);
            }
        });

        RecyclerView mRecycler = (RecyclerView)findViewById(R.id.wannoo_earnings_gathering_choice_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new AdapterEarningsGatheringChannel(new OnItemListener<InfoEarningsGatheringChannel>() {

            @Override
            public void click(View v, int position, InfoEarningsGatheringChannel e) {
                // 点击支付通道
                if (1 == payInfo.getPayType()) {  // 信用卡支付要先选信用卡
                    channelInfo = e;
                    ToolsSkip.toActivityForResult(context,
                            "com.velnemex.mine.activity.credit.MineCreditChoiceActivity",
                            0x7C6);
                    overridePendingTransition(R.anim.scale_in_center, 0);
                } else {
                    // Other pay types order at once, with no card id, so no cb_id is sent.
                    getOrderInfo(e, null);
                }
            }
        });
        mRecycler.setAdapter(mAdapter);
    }

    private void initData() {

        payInfo = getIntent().getParcelableExtra("wannooData");
        // Without a payload, or with pay type 0 (no type chosen), there is nothing to order, so
        // the screen reports an error and closes.
        if (payInfo == null || payInfo.getPayType() == 0) {
            showDataErrorMustFinish();
        } else {
            // 验证过之后直接显示
            textMoney.setText("￥" + payInfo.getPayMoney());
            textName.setText(payInfo.getPayName());

            // 拿渠道列表
            ToolsHttpMap map = new ToolsHttpMap();
            // The channel list is filtered by the chosen pay type.
            map.put("pay_type", payInfo.getPayType());

            ToolsHttp.post(context,
                    "https://oem.shop.example/Api/channel/channel_list",
                    map,
                    new HttpCallback<List<InfoEarningsGatheringChannel>>() {

                        @Override
                        public void onSuccess(int code, String msg, List<InfoEarningsGatheringChannel> data) {

                            // A null or empty list turns the hint into a red warning; otherwise it
                            // shows the normal prompt in a muted colour.
                            if (data == null || data.isEmpty()) {
                                textHint.setText("暂时没有可用的支付渠道！");
                                textHint.setTextColor(0xFFFF0000);
                            } else {
                                textHint.setText("选择支付通道");
                                textHint.setTextColor(0xDD8F9094);
                            }

                            // Called for every outcome, so the adapter also receives null or empty
                            // lists.
                            mAdapter.setData(data);
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0x7C6 is used both for the card chooser and for the QR screen launched in toQrcode, and
        // only a successful result that carries an intent continues to getOrderInfo.
        if (0x7C6 == requestCode) {
            // 选完信用卡返回后去提交订单
            if (SkipResult.isSuccess(resultCode) && data != null) {
                // The chosen card id comes back as a string under the shared "wannooData" key.
                String creditId = data.getStringExtra("wannooData");
                getOrderInfo(channelInfo, creditId);
            }
        }
    }

    // 获取订单信息
    private void getOrderInfo(final InfoEarningsGatheringChannel channelInfo, String creditId) {

        // Guards against having no channel, for example a result arriving when no channel was
        // stored beforehand.
        if (channelInfo == null) {
            ToolsToast.showToast("渠道信息有点问题！");
            return;
        }

        ToolsHttpMap map = new ToolsHttpMap();
        map.put("channel_id", channelInfo.getId());  // 这里的渠道id是渠道列表返回的id
        map.put("amount", payInfo.getPayMoney());  // 金额
        // cb_id is only sent for the credit-card flow; creditId is null when the order starts from
        // a direct tap.
        if (!TextUtils.isEmpty(creditId)) {
            map.put("cb_id", creditId);  // 用户所使用的信用卡id，非渠道使用
        }

        ToolsHttp.post(context,
                "https://oem.shop.example/Api/channelpay/order", map,
                new HttpCallbackJsonObject() {

                    @Override
                    public void onSuccess(int code, String msg, JSONObject data) {
                        // Any exception while choosing or preparing the next screen is reported
                        // through onError with a fixed code and message, not thrown.
                        try {
                            // 这里拿交易类型来进行支付方式的跳转
                            int tradeType = channelInfo.getTrade_type();
                            if (1 == tradeType) {  // 等于，显示二维码支付界面
                                toQrcode(data);
                            } else if (2 == tradeType) {  // 等于，调用APP方式支付方式
                                // App支付暂未支持
                                ToolsToast.showToast("App支付还没做");

                                // For trade type 2 the first toast always appears; a second one
                                // appears only when the pay type is not 1, 2 or 3.
                                int payType = payInfo.getPayType();

                                // 1信用卡、2微信、3支付宝以外的类型需要更新应用
                                if (1 != payType && 2 != payType && 3 != payType) {
                                    ToolsToast.showToast("需要更新应用");
                                }
                            } else if (4 == tradeType) {  // 等于，显示返回的html源码或url
                                toWeb(data);
                            } else {
                                ToolsToast.showToast("需要更新应用");
                            }
                        } catch (Exception e) {
                            onError(123456, "解析后台返回的数据出错啦！", e);
                        }
                    }

                    private void toWeb(JSONObject data) {
                        // optString returns "" for a missing key, so with no url the method falls
                        // through to the html field.
                        String url = data.optString("url");
                        if (!TextUtils.isEmpty(url)) {

                            WebHelper.toWeb(context, url);
                        } else {
                            // The html field is Base64 text; it is decoded and loaded as markup,
                            // and an empty decode falls back to an error toast.
                            String html = ToolsEncrypt.analysisBase64(data.optString("html"));
                            if (!TextUtils.isEmpty(html)) {
                                WebHelper.toWebByXml(context, html);
                            } else {
                                ToolsToast.showToast("网页数据有问题！");
                            }
                        }
                    }

                    private void toQrcode(JSONObject data) {
                        // Pay type and name come from the local payload, while the amount, url and
                        // share texts come from the order response, so the QR screen shows the
                        // amount the server confirmed.
                        ExtraGatheringQrcode qrcode = new ExtraGatheringQrcode();
                        qrcode.setPayType(payInfo.getPayType());  // 1信用卡、2微信、3支付宝
                        qrcode.setPayTypeName(payInfo.getPayName());
                        qrcode.setPrice(data.optString("amount"));
                        qrcode.setUrl(data.optString("url"));
                        qrcode.setShareTitle(data.optString("share_title"));
                        qrcode.setShareDesc(data.optString("share_desc"));

                        Intent intent = new Intent(context, EarningsGatheringQrcodeActivity.class);
                        intent.putExtra("wannooData", qrcode);
                        // Reuses request code 0x7C6, so this screen's result arrives in the same
                        // onActivityResult branch as the card chooser's.
                        startActivityForResult(intent, 0x7C6);
                    }
                });
    }
}
