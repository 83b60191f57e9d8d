/*
 * Shows one order's details, loaded by order number. It reads the order type and number passed in
 * by EarningsIncomeBillActivity and posts them as type and order_no. On success it copies the
 * response fields into the text views that initView located beforehand. Missing extras or a null
 * response end the screen through showDataErrorMustFinish.
 */
package com.velnemex.earnings.activity.income;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.velnemex.base.BaseActivity;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.earnings.R;
import com.velnemex.earnings.info.InfoEarningsIncomeBillDetails;

/**
 * 收益明细
 */
public class EarningsIncomeBillDetailsActivity extends BaseActivity {

    private TextView mTextMerchant;
    private TextView mTextMoney;
    private TextView mTextStatus;
    private TextView mTextArrival;
    private TextView mTextCharge;
    private TextView mTextPattern;
    private TextView mTextAccount;
    private TextView mTextChannel;
    private TextView mTextTime;
    private TextView mTextOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_earnings_income_bill_details);

        initView();
        initData();
    }

    /**
     * Both extras must be non-empty; otherwise the screen reports a data error and no request is
     * made.
     */
    private void initData() {
        final Intent intent = getIntent();
        String orderType = intent.getStringExtra("orderType");
        String orderNo = intent.getStringExtra("orderNo");
        if (TextUtils.isEmpty(orderType) || TextUtils.isEmpty(orderNo)) {
            showDataErrorMustFinish();
            return;
        }

        final ToolsHttpMap map = new ToolsHttpMap();
        map.put("type", orderType);
        map.put("order_no", orderNo);

        ToolsHttp.post(context, "https://oem.shop.example/Api/channel/order_detail", map,
                new HttpCallback<InfoEarningsIncomeBillDetails>() {
                    @Override
                    public void onSuccess(int code, String msg, InfoEarningsIncomeBillDetails data) {
                        if (data == null) {
                            showDataErrorMustFinish();
                        } else {
                            // The order amount is shown with a leading minus sign; the arrival
                            // amount and fee get a yuan suffix.
                            mTextMoney.setText("-" + data.getOrder_amount());
                            mTextStatus.setText(data.getOrder_status_str());
                            mTextArrival.setText(data.getOrder_real_amount() + "元");
                            mTextCharge.setText("手续费 " + data.getOrder_counter_fee() + "元");
                            mTextPattern.setText(data.getOrder_channel());
                            mTextAccount.setText(data.getOrder_settle());
                            mTextChannel.setText(data.getOrder_channel());
                            mTextTime.setText(data.getOrder_pay_time());
                            mTextOrder.setText(data.getOrder_trade_no());
                        }
                    }
                });
    }

    /**
     * Runs before initData so every view field is set before the callback can write to it.
     */
    private void initView() {
        setTitleText("详情");

        mTextMerchant = (TextView) findViewById(R.id.wannoo_earnings_income_bill_details_merchant);
        mTextMoney = (TextView) findViewById(R.id.wannoo_earnings_income_bill_details_money);
        mTextStatus = (TextView) findViewById(R.id.wannoo_earnings_income_bill_details_status);
        mTextArrival = (TextView) findViewById(R.id.wannoo_earnings_income_bill_details_arrival);
        mTextCharge = (TextView) findViewById(R.id.wannoo_earnings_income_bill_details_charge);
        mTextPattern = (TextView) findViewById(R.id.wannoo_earnings_income_bill_details_pattern);
        mTextAccount = (TextView) findViewById(R.id.wannoo_earnings_income_bill_details_account);
        mTextChannel = (TextView) findViewById(R.id.wannoo_earnings_income_bill_details_channel);
        mTextTime = (TextView) findViewById(R.id.wannoo_earnings_income_bill_details_time);
        mTextOrder = (TextView) findViewById(R.id.wannoo_earnings_income_bill_details_order);
    }
}
