/*
 * Shows one purchasable grade and pays for it. The grade id comes from the "wannooData" intent
 * extra. initData posts it to fetch a web page URL, title, price and tip, and keeps the title as
 * gradeName. The button posts the same id to create an order and hands order number, amount, name
 * and pay way to WannooPayHelper, which opens a pay screen. When that screen reports success,
 * result 523 is set, the saved login info takes gradeName as its phone level, and a dialog
 * finishes the screen.
 */
package com.velnemex.mine.activity.grade;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnemex.base.BaseActivity;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.info.InfoLogin;
import com.velnemex.base.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.base.tools.save.ToolsUser;
import com.velnemex.base.user.pay.WannooPayExtra;
import com.velnemex.base.user.pay.WannooPayHelper;
import com.velnemex.base.user.web.WebViewWannoo;
import com.velnemex.mine.R;
import com.velnemex.mine.info.InfoMineGradeUpgrade;
import com.velnemex.mine.info.InfoMineGradeUpgradeOrder;

/**
 * 个人中心 - 我的等级(我升级)
 */
public class MineGradeUpgradeActivity extends BaseActivity {

    private WebViewWannoo mWeb;
    private TextView mTextMoney;
    private TextView mTextHint;

    /**
     * Server-side grade id from the intent; getStringExtra gives null when the extra is missing,
     * and both requests send it as "id".
     */
    private String gradeId;
    /**
     * Set only from the details reply; it becomes the level saved after payment.
     */
    private String gradeName;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_mine_grade_upgrade);

        final Intent intent = getIntent();
        gradeId = intent.getStringExtra("wannooData");

        initView();
        initData();
    }

    private void initData() {
        final ToolsHttpMap params = new ToolsHttpMap();
        params.put("id", gradeId);
        ToolsHttp.post(context, "https://oem.shop.example/Api/recharge/index", params, new HttpCallback<InfoMineGradeUpgrade>() {
            @Override
            public void onSuccess(final int code, final String msg, final InfoMineGradeUpgrade data) {
                // Without details there is no price or page to show, so the only way out is
                // closing the screen.
                if (null == data) {
                    ToolsDialog.showHintDialog(context, "服务端给的数据出错啦！", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            finish();
                        }
                    });
                } else {
                    mWeb.loadUrl(data.getUrl());
                    gradeName = data.getTitle();
                    setTitleText(gradeName);
                    mTextMoney.setText(data.getPrice());
                    mTextHint.setText(data.getTip());
                }
            }
        });
    }

    private void initView() {
        setTitleText("充值升级");

        mWeb = (WebViewWannoo) findViewById(R.id.wannoo_mine_grade_upgrade_web);
        mTextMoney = (TextView) findViewById(R.id.wannoo_mine_grade_upgrade_money);
        mTextHint = (TextView) findViewById(R.id.wannoo_mine_grade_upgrade_hint);

        findViewById(R.id.wannoo_mine_grade_upgrade_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final ToolsHttpMap params = new ToolsHttpMap();
                params.put("id", gradeId);
                // Each tap creates a new order from gradeId; the pay screen's outcome comes back
                // through onActivityResult.
                ToolsHttp.post(context, "https://oem.shop.example/Api/recharge/order", params, new HttpCallback<InfoMineGradeUpgradeOrder>() {
                    @Override
                    public void onSuccess(final int code, final String msg, final InfoMineGradeUpgradeOrder data) {
                        if (null == data) {
                            ToolsToast.showToast("支付信息出错啦!");
                        } else {
                            final WannooPayExtra extra = new WannooPayExtra();
                            extra.setOrder_sn(data.getOrder_sn());
                            extra.setPay_amount(data.getPay_amount());
                            extra.setOrder_name(data.getOrder_name());
                            WannooPayHelper.toPayActivity(MineGradeUpgradeActivity.this, extra, data.getPayway());
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // isPaySucess checks the request and result codes, so results from other started
        // activities are ignored.
        if (WannooPayHelper.isPaySucess(requestCode, resultCode)) {
            // Result code 523 tells the calling screen the upgrade succeeded.
            setResult(523);
            // 更新本地等级数据
            final InfoLogin info = ToolsUser.getLoginInfo();
            info.setPhone_level(gradeName);
            ToolsUser.saveLoginInfo(info);

            ToolsDialog.showHintDialog(context, "恭喜！升级成功。", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    finish();
                }
            });
        }
    }
}
