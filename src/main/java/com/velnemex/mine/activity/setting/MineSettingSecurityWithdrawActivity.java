/*
 * Withdrawal-password change screen. Tapping the old or new field opens a DialogPassword; the
 * entered value is kept in a field and the text is masked. Entering the new password submits right
 * away by clicking the button. Submit needs both values, encrypts them and posts them; on success
 * the result is SUCCESS and a dialog closes the screen. The forgot link opens the reset screen for
 * a result, and a successful reset also closes this screen with SUCCESS.
 */
package com.velnemex.mine.activity.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velnemex.base.BaseActivity;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallbackNull;
import com.velnemex.base.tools.ToolsDialog;
import com.velnemex.base.tools.dialog.withdraw.DialogPassword;
import com.velnemex.base.tools.encrypt.ToolsEncrypt;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.base.tools.skip.ToolsSkip;
import com.velnemex.mine.R;

public class MineSettingSecurityWithdrawActivity extends BaseActivity {

    /**
     * Raw passwords from the dialogs, null until entered; entering one again overwrites it. They
     * are encrypted only in toChange.
     */
    private String strOld;
    private String strNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_mine_setting_security_withdraw);
        initView();
    }

    private void initView() {
        setTitleText("修改提现密码");

        final TextView mTextOld = (TextView) findViewById(R.id.wannoo_mine_setting_security_withdraw_old);
        final TextView mTextNew = (TextView) findViewById(R.id.wannoo_mine_setting_security_withdraw_new);

        final View btnForget = findViewById(R.id.wannoo_mine_setting_security_withdraw_forget);
        final View btn = findViewById(R.id.wannoo_mine_setting_security_withdraw_btn);

        mTextOld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogPassword dialogPassword = new DialogPassword(context);
                dialogPassword.setOnPasswordListener(new DialogPassword.PasswordBack() {
                    @Override
                    public void passwordSuccess(String password) {
                        strOld = password;
                        // The mask is always six asterisks, whatever the length of the entered
                        // password.
                        mTextOld.setText("******");
                    }
                });
            }
        });
        mTextNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same listener flow as the old-password dialog, but this one uses the
                // two-argument constructor.
                final DialogPassword dialogPassword = new DialogPassword(context,
                        1);
                dialogPassword.setOnPasswordListener(new DialogPassword.PasswordBack() {
                    @Override
                    public void passwordSuccess(String password) {
                        strNew = password;
                        mTextNew.setText("******");

                        // Submits straight away; if the old password has not been entered yet,
                        // toChange shows the enter-old-password snackbar instead of posting.
                        btn.performClick();
                    }
                });
            }
        });

        btnForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 299; onActivityResult below handles what this screen returns.
                ToolsSkip.toActivityForResult(context,
                        MineSettingSecurityWithdrawForgetActivity.class,
                        299);
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toChange(v);
            }
        });
    }

    private void toChange(View v) {
        // Checks run old first, then new, and stop at the first missing value, shown as a snackbar
        // on the tapped view.
        if (TextUtils.isEmpty(strOld)) {
            showSnackbar(v, "请输入旧密码");
            return;
        }
        if (TextUtils.isEmpty(strNew)) {
            showSnackbar(v, "请输入新密码");
            return;
        }

        ToolsHttpMap map = new ToolsHttpMap();
        map.put("old_pwd", ToolsEncrypt.getPassword(strOld));
        // Both values are encrypted the same way as in the login-password screen before posting.
        map.put("new_pwd", ToolsEncrypt.getPassword(strNew));

        String url = "https://api.example/Api/public/edit_pay_pwd";
        ToolsHttp.post(context, url, map, new HttpCallbackNull() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                // SUCCESS is set before the dialog, so the caller gets it even if the screen
                // closes another way.
                setResult(SkipResult.SUCCESS);
                ToolsDialog.showHintDialog(context,
                        "恭喜！提现密码修改成功。",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only resultCode is checked. The forgot-password screen is this file's only activity
        // started for a result, so a successful reset there finishes this screen with SUCCESS too.
        if (SkipResult.isSuccess(resultCode)) {
            setResult(SkipResult.SUCCESS);
            finish();
        }
    }
}
