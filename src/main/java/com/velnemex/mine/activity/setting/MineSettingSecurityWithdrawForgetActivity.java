/*
 * Lets a signed-in user set a new withdrawal password after proving ownership with an SMS code.
 * The first flipper page only advances to the second, where the user requests a code, picks a new
 * password in a dialog and submits both. Requesting a code disables its button, and a successful
 * request starts a one-second Handler countdown that enables it again; onDestroy cancels any
 * pending tick. The chosen password stays in a field as typed and is encrypted only when the reset
 * request is built; a successful reset sets SkipResult.SUCCESS before closing.
 */
package com.velnemex.mine.activity.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.velnemex.base.BaseActivity;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallbackNull;
import com.velnemex.base.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsFlipper;
import com.velnemex.base.tools.dialog.withdraw.DialogPassword;
import com.velnemex.base.tools.encrypt.ToolsEncrypt;
import com.velnemex.base.tools.save.ToolsUser;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.mine.R;

/**
 * 忘记提现密码
 */
public class MineSettingSecurityWithdrawForgetActivity extends BaseActivity {

    private ViewFlipper mFlipper;

    /**
     * New password as the password dialog returned it, unencrypted; null until the dialog
     * succeeds, which is what the submit check tests.
     */
    private String strNew;

    private TextView mTextNote;
    /**
     * Created with the activity, so countdown ticks are queued on the looper of the thread that
     * built it and may update views directly.
     */
    private Handler handler = new Handler();
    /**
     * Latest countdown task, kept so onDestroy can remove it; null until a code request has
     * succeeded.
     */
    private Runnable runnable;
    private int smsTime = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_mine_setting_security_withdraw_forget);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this a pending tick would keep re-posting itself and touch the views of a
        // finished activity.
        if (null != runnable)
            handler.removeCallbacks(runnable);
    }

    private void initView() {
        setTitleText("忘记提现密码");

        mFlipper = findViewById(R.id.wannoo_mine_setting_security_withdraw_forget_flipper);
        findViewById(R.id.wannoo_mine_setting_security_withdraw_forget_next)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolsFlipper.showNext(context, mFlipper);
                    }
                });

        final EditText mEditNote = findViewById(R.id.wannoo_mine_setting_security_withdraw_forget_note);
        mTextNote = findViewById(R.id.wannoo_mine_setting_security_withdraw_forget_note_btn);
        mTextNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String userPhone = ToolsUser.getUserPhone();
                    // Shows only the last four characters: for "13800001234", substring(7, 11)
                    // gives "1234".
                    String msg = "短信验证码将发送到尾号\""
                            + userPhone.substring(userPhone.length() - 4, userPhone.length())
                            + "\"的手机上，请注意查收。";
                    ToolsDialog.showSureDialogCancelableTrue(context, msg,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getNoteCode();
                                }
                            });
                } catch (Exception e) {
                    // If the phone is null or shorter than four characters, substring throws and
                    // the code is requested at once, without the confirmation dialog.
                    getNoteCode();
                }
            }
        });

        final TextView mTextPsd = findViewById(R.id.wannoo_mine_setting_security_withdraw_forget_psd);
        mTextPsd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field only changes when the dialog reports success; cancelling keeps the
                // earlier choice and its masked label.
                DialogPassword dialogPassword = new DialogPassword(context, 1);
                dialogPassword.setOnPasswordListener(new DialogPassword.PasswordBack() {
                    @Override
                    public void passwordSuccess(String str) {
                        strNew = str;
                        mTextPsd.setText("******");
                    }
                });
            }
        });

        View btn = findViewById(R.id.wannoo_mine_setting_security_withdraw_forget_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing code is flagged on the input field itself, while a missing password is
                // reported only through a snackbar.
                String strNote = mEditNote.getText().toString().trim();

                if (TextUtils.isEmpty(strNote)) {
                    mEditNote.setError("请输入验证码");
                    mEditNote.requestFocus();
                    return;
                }
                mEditNote.setError(null);

                if (TextUtils.isEmpty(strNew)) {
                    showSnackbar(v, "请输入新的密码");
                    return;
                }

                ToolsHttpMap map = new ToolsHttpMap();
                map.put("sms_code", strNote);
                // Encryption happens here, at send time; strNew itself keeps the typed value.
                map.put("new_pwd", ToolsEncrypt.getPassword(strNew));
                ToolsHttp.post(MineSettingSecurityWithdrawForgetActivity.this.context,
                        "https://oem.shop.example/Api/public/forget_pay_pwd", map, new HttpCallbackNull() {
                            @Override
                            public void onSuccess(int code, String msg, String data) {
                                // The result is set before the dialog appears, so the caller sees
                                // success even if the activity closes before the dialog button is
                                // tapped.
                                setResult(SkipResult.SUCCESS);
                                ToolsDialog.showHintDialog(context, "恭喜！提现密码修改成功。", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                            }
                        });
            }
        });
    }

    private void getNoteCode() {
        // Disabled before the request so repeated taps cannot ask for more codes; it is enabled
        // again only on error or when the countdown ends.
        mTextNote.setEnabled(false);
        ToolsHttp.post(context, "https://oem.shop.example/Api/public/forget_pay_pwd_sms", new HttpCallbackNull() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                // The first tick runs at once and shows "59s", and each later tick runs 1000 ms
                // after the one before. "1s" shows at about 58 s, and the next tick reaches 0,
                // shows "重新获取" and stops re-posting.
                smsTime = 60;
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        --smsTime;
                        mTextNote.setText(smsTime + "s");
                        if (smsTime < 1) {
                            mTextNote.setText("重新获取");
                            mTextNote.setEnabled(true);
                        } else {
                            handler.postDelayed(this, 1000);
                        }
                    }
                };
                handler.post(runnable);
            }

            @Override
            public void onError(int code, String msg, Throwable e) {
                super.onError(code, msg, e);
                // No countdown starts on failure, so the button is enabled again at once for
                // another try.
                mTextNote.setEnabled(true);
            }
        });
    }
}
