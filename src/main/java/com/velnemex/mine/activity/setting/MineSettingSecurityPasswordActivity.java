/*
 * Login-password change screen. A button tap, or the Done key on the confirm field, checks the
 * three fields in order and stops at the first failure by setting an error and focusing that
 * field. Valid input is encrypted and posted; on success the result is set to SUCCESS and a dialog
 * closes the screen. finish is overridden so the soft keyboard is hidden whenever the screen
 * closes.
 */
package com.velnemex.mine.activity.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.velnemex.base.BaseActivity;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallbackNull;
import com.velnemex.base.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsKeyboard;
import com.velnemex.base.tools.encrypt.ToolsEncrypt;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.mine.R;

public class MineSettingSecurityPasswordActivity extends BaseActivity {

    private ToolsKeyboard keyboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_mine_setting_security_password);

        // Created before initView so the finish override can hide the keyboard however the screen
        // closes.
        keyboard = new ToolsKeyboard(this);
        initView();
    }

    private void initView() {
        setTitleText("修改密码");

        final EditText mEditPsdOld = (EditText) findViewById(R.id.wannoo_mine_setting_security_password_old);
        final EditText mEditPsdNew0 = (EditText) findViewById(R.id.wannoo_mine_setting_security_password_new0);
        final EditText mEditPsdNew1 = (EditText) findViewById(R.id.wannoo_mine_setting_security_password_new1);
        final View btn = findViewById(R.id.wannoo_mine_setting_security_password_btn);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toChangePassword(mEditPsdOld, mEditPsdNew0, mEditPsdNew1);
            }
        });
        // The Done key reuses the button's click path. The listener returns true for every action
        // id, so other editor actions are consumed too.
        mEditPsdNew1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btn.performClick();
                }
                return true;
            }
        });
    }

    /**
     * Values are trimmed before checking, so " abc123 " counts as abc123 (length 6, passes). The
     * old password only has to be non-empty; each new one needs at least 6 characters, so 12345 is
     * rejected. Clearing the error once a field passes keeps earlier messages from staying on
     * screen.
     */
    private void toChangePassword(EditText mEditPsdOld, EditText mEditPsdNew0, EditText mEditPsdNew1) {
        // 密码
        String strPassword = mEditPsdOld.getText().toString().trim();
        if (TextUtils.isEmpty(strPassword)) {
            mEditPsdOld.setError("请输入正确的密码");
            mEditPsdOld.requestFocus();
        } else {
            mEditPsdOld.setError(null);

            // 密码
            String strPasswordNew0 = mEditPsdNew0.getText().toString().trim();
            if (TextUtils.isEmpty(strPasswordNew0) || strPasswordNew0.length() < 6) {
                mEditPsdNew0.setError("请输入正确的密码");
                mEditPsdNew0.requestFocus();
            } else {
                mEditPsdNew0.setError(null);

                // 密码
                String strPasswordNew1 = mEditPsdNew1.getText().toString().trim();
                if (TextUtils.isEmpty(strPasswordNew1) || strPasswordNew1.length() < 6) {
                    mEditPsdNew1.setError("请输入正确的密码");
                    mEditPsdNew1.requestFocus();
                } else if (!TextUtils.equals(strPasswordNew0, strPasswordNew1)) {
                    mEditPsdNew1.setError("两次输入的密码必须一致");
                    mEditPsdNew1.requestFocus();
                } else {
                    mEditPsdNew1.setError(null);
                    // 修改密码
                    toChange(strPassword, strPasswordNew1);
                }
            }
        }
    }

    private void toChange(String strPassword, String strPasswordNew1) {
        ToolsHttpMap map = new ToolsHttpMap();
        // Old and new passwords both go through ToolsEncrypt.getPassword before being put in the
        // map; the plain text is not sent.
        map.put("old_pwd", ToolsEncrypt.getPassword(strPassword));
        map.put("new_pwd", ToolsEncrypt.getPassword(strPasswordNew1));

        String url = "https://api.example/Api/public/edit_pwd";
        ToolsHttp.post(context, url, map, new HttpCallbackNull() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                // The result is set before the dialog, so closing the screen any other way after
                // success still returns SUCCESS. MineSettingActivity reads that under request code
                // 1999 and logs out.
                setResult(SkipResult.SUCCESS);
                ToolsDialog.showHintDialog(context,
                        "恭喜！密码修改成功。",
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
    public void finish() {
        // Null-guarded before use; the keyboard is hidden before super.finish closes the activity.
        if (null != keyboard) {
            keyboard.hideKeyboard();
        }
        super.finish();
    }

}
