/*
 * Entry screen for quick collection: it loads the available pay types into a five-column grid,
 * records the chosen type and the typed amount in the shared payInfo object, and moves to channel
 * selection once the amount is accepted. Every input change updates payInfo, the amount label and
 * whether the submit button is enabled. Tapping submit runs checkMoney, which checks the pay type
 * and amount locally and then asks the server before toChoice passes payInfo on as a parcel. When
 * that next screen reports success, the entered amount is cleared for the next payment.
 */
package com.velnemex.earnings.activity.gathering;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.base.BaseActivity;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.http.callback.HttpCallbackNull;
import com.velnemex.base.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsImage;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.base.tools.dialog.approve.DialogApprove;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.base.tools.skip.ToolsSkip;
import com.velnemex.base.view.GatheringInputView;
import com.velnemex.earnings.R;
import com.velnemex.earnings.adapter.AdapterEarningsGathering;
import com.velnemex.earnings.extra.ExtraGathering;
import com.velnemex.earnings.info.InfoEarningsGatheringPayType;

import java.util.List;

/**
 * 快捷收款（选择对应的支付方式）
 */
public class EarningsGatheringActivity extends BaseActivity {

    /**
     * Kept as a field so onActivityResult can clear it after a completed payment.
     */
    private GatheringInputView inputView;
    /**
     * Single object mutated by the grid and input listeners and sent whole to the next screen;
     * checkMoney treats a pay type of 0 as no type chosen.
     */
    private ExtraGathering payInfo = new ExtraGathering();
    private AdapterEarningsGathering mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_earnings_gathering);
        initView();
        initData();
    }

    // 拿支付方式
    private void initData() {
        // Loads the pay types with no parameters; a null or empty result shows a blocking hint
        // whose confirm button closes the screen.
        ToolsHttp.post(context,
                "https://oem.shop.example/Api/channel/pay_type",
                new HttpCallback<List<InfoEarningsGatheringPayType>>() {

                    @Override
                    public void onSuccess(int code, String msg, List<InfoEarningsGatheringPayType> data) {

                        if (data == null || data.isEmpty()) {
                            ToolsDialog.showHintDialog(context, "没有可使用的支付方式，请返回重试！",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    });
                        }

                        // Runs for both outcomes, so an empty or null result is also handed to the
                        // adapter.
                        mAdapter.setData(data);
                    }
                });
    }

    private void initView() {

        setTitleText("快捷收款");

        final ImageView btnRightImage = (ImageView)findViewById(R.id.wannoo_title_right_image);
        btnRightImage.setImageResource(R.drawable.wannoo_earnings_gathering_account);
        btnRightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user is only taken to the account screen when show() returns false; when it
                // returns true the dialog is shown instead and no navigation happens.
                DialogApprove.Builder builder = new DialogApprove.Builder(context);
                boolean show = builder.show();
                if (!show) {
                    ToolsSkip.toActivity(context, EarningsGatheringAccountActivity.class);
                }
            }
        });
        btnRightImage.setVisibility(View.VISIBLE);

        RecyclerView mRecycler = (RecyclerView) findViewById(R.id.wannoo_earnings_gathering_recycler);
        // Five pay-type icons per row.
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
        mRecycler.setLayoutManager(layoutManager);
        mAdapter = new AdapterEarningsGathering();

        final ImageView imagePay = (ImageView)findViewById(R.id.wannoo_earnings_gathering_pay_image);
        mAdapter.setOnItemClickListener(new AdapterEarningsGathering.OnItemClickListener() {
            @Override
            public void onItemClick(InfoEarningsGatheringPayType info) {
                // The type code and its display word are copied into payInfo, and its small image
                // is shown next to the amount so the choice is visible.
                payInfo.setPayType(info.getPay_type());
                payInfo.setPayName(info.getWord());
                ToolsImage.loader(context, info.getImg_s(), imagePay);
            }
        });
        mRecycler.setAdapter(mAdapter);

        final TextView textMoney = (TextView)findViewById(R.id.wannoo_earnings_gathering_pay_money);
        final View btn = findViewById(R.id.wannoo_earnings_gathering_btn);
        // Starts disabled and is only enabled by the input listener once the amount is greater
        // than zero.
        btn.setEnabled(false);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkMoney(v);
            }
        });

        findViewById(R.id.wannoo_earnings_gathering_btn_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSnackbar(v, "升级中…");
            }
        });

        inputView = (GatheringInputView)findViewById(R.id.wannoo_earnings_gathering_input);
        inputView.setOnInputListener(new GatheringInputView.OnInputListener() {
            @Override
            public void onInputChange(View v, String str) {
                // Every keystroke updates the stored amount, the label and the button state
                // together, so they never disagree.
                payInfo.setPayMoney(str);
                textMoney.setText(str);
                btn.setEnabled(ToolsText.isGreaterZero(str));
            }
        });
    }

    // 验证输入的金额，通过后再走到下一步
    private void checkMoney(final View v) {
        // Checked in order: pay type first, then an empty amount, and only then the server check;
        // each local failure shows a snackbar and stops.
        if (payInfo.getPayType() == 0) {
            showSnackbar(v, "请选择正确的支付方式");
        } else {
            String payMoney = payInfo.getPayMoney();
            // isEmpty covers both null and "", so an amount never typed is caught here.
            if (TextUtils.isEmpty(payMoney)) {
                showSnackbar(v, "请输入正确的金额");
            } else {
                ToolsHttpMap map = new ToolsHttpMap();
                map.put("amount", payMoney);
                // The server decides whether the amount is acceptable; only its success callback
                // goes on to toChoice.
                ToolsHttp.post(context,
                        "https://oem.shop.example/Api/channelpay/check_money",
                        map,
                        new HttpCallbackNull() {

                            @Override
                            public void onSuccess(int code, String msg, String data) {
                                toChoice();
                            }
                        });
            }
        }
    }

    // 跳到选通道
    private void toChoice() {
        Intent intent = new Intent();
        intent.setClass(context, EarningsGatheringChoiceActivity.class);
        // The "wannooData" key must match the one EarningsGatheringChoiceActivity reads with
        // getParcelableExtra.
        intent.putExtra("wannooData", payInfo);
        startActivityForResult(intent, 0x12B);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked; any successful result clears the amount so the next
        // collection starts from zero.
        if (SkipResult.isSuccess(resultCode)) {
            // 收款完成，清空输入的金额
            inputView.clearMoney();
        }
    }
}
