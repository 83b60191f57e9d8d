/*
 * A three-page password reset flow in a ViewFlipper. The phone number is posted to look up a user
 * id, an SMS code is requested for that id and typed in, and then a new password is entered twice
 * and posted with the id and code. The fields forgetUserId and strNote carry state between the
 * pages, and later steps check them before going on. When the reset succeeds, the phone and the
 * plain password go back to the caller in an ExtraLoginUser with SkipResult.SUCCESS. The back key
 * steps the flipper back before it leaves the activity.
 */
package com.velnemex.base.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.velnemex.base.BaseActivity;
import com.velnemex.base.R;
import com.velnemex.base.extra.ExtraLoginUser;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallbackJsonObject;
import com.velnemex.base.http.callback.HttpCallbackNull;
import com.velnemex.base.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsFlipper;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.base.tools.encrypt.ToolsEncrypt;
import com.velnemex.base.tools.skip.SkipResult;

import org.json.JSONObject;

/**
 * 忘记密码
 */
public class WannooForgetActivity extends BaseActivity
        implements View.OnClickListener {

    private ViewFlipper mFlipper;
    private EditText mEditPhone;
    private EditText mEditNote;
    private TextView mTextNote;
    private EditText mEditPassword;
    private EditText mEditPassword1;

    private Handler handler = new Handler();
    /**
     * Seconds left before the code button can be used again. It starts at 60, loses one per tick
     * and is reset to 60 when it reaches 0, so the next request counts down in full again.
     */
    private int smsTime = 60;
    /**
     * Kept in a field so onDestroy can cancel a countdown that is still pending.
     */
    private Runnable runnable;

    /**
     * Set from the lookup response. While it is empty, the code and submit steps refuse to go on.
     */
    private String forgetUserId;
    private String strNote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_forget);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, queued ticks would keep running and updating mTextNote after the activity
        // has been destroyed.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    private void initView() {
        setTitleText("忘记密码");

        mFlipper = findViewById(R.id.wannoo_forget_flipper);

        mEditPhone = findViewById(R.id.wannoo_forget_phone);
        final View btnNext = findViewById(R.id.wannoo_forget_btn_next);
        btnNext.setOnClickListener(this);
        // The keyboard's Done action clicks the page's button, so it goes through the same checks.
        // The listener returns true for every action, so no editor action reaches the default
        // handling.
        mEditPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btnNext.performClick();
                }
                return true;
            }
        });

        mEditNote = findViewById(R.id.wannoo_forget_note);
        mTextNote = findViewById(R.id.wannoo_forget_note_btn);
        mTextNote.setOnClickListener(this);
        final View btnNext1 = findViewById(R.id.wannoo_forget_btn_next1);
        btnNext1.setOnClickListener(this);
        mEditNote.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btnNext1.performClick();
                }
                return true;
            }
        });

        mEditPassword = findViewById(R.id.wannoo_forget_password);
        mEditPassword1 = findViewById(R.id.wannoo_forget_password1);
        final View btnSure = findViewById(R.id.wannoo_forget_btn_sure);
        btnSure.setOnClickListener(this);
        mEditPassword1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btnSure.performClick();
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wannoo_forget_btn_next) {
            getForgetUserId();
        } else if (id == R.id.wannoo_forget_note_btn) {
            getNoteCode();
        } else if (id == R.id.wannoo_forget_btn_next1) {
            getNoteStr();
        } else if (id == R.id.wannoo_forget_btn_sure) {
            btnSure();
        }
    }

    /**
     * 根据电话号码 获取用户id
     */
    private void getForgetUserId() {
        String strPhone = mEditPhone.getText().toString().trim();
        if (TextUtils.isEmpty(strPhone)) {
            mEditPhone.setError("请正确填写电话号码");
            mEditPhone.requestFocus();
        } else {
            mEditPhone.setError(null);

            ToolsHttpMap map = new ToolsHttpMap();
            map.put("phone", strPhone);
            // optString yields an empty string if "id" is missing, so the flipper still advances
            // but getNoteCode will then show its error snackbar.
            ToolsHttp.post(context, "https://shop.example/Api/public/forget_phone", map, new HttpCallbackJsonObject() {
                @Override
                public void onSuccess(int code, String msg, JSONObject data) {
                    forgetUserId = data.optString("id");
                    ToolsFlipper.showNext(context, mFlipper);
                }
            });
        }
    }

    /**
     * 获取验证码
     */
    private void getNoteCode() {
        if (TextUtils.isEmpty(forgetUserId)) {
            showSnackbar(mTextNote, "号码填写出错！请返回重试");
        } else {
            // Disabled before the request so repeated taps cannot send more SMS. It is enabled
            // again in onError or when the countdown ends.
            mTextNote.setEnabled(false);
            ToolsHttpMap map = new ToolsHttpMap();
            map.put("id", forgetUserId);
            map.put("type", "3");
            ToolsHttp.post(context, "https://shop.example/Api/sms/send_sms", map, new HttpCallbackNull() {
                @Override
                public void onSuccess(int code, String msg, String data) {
                    // The first run is posted at once. It drops 60 to 59, shows "59s" and reposts
                    // itself after 1000 ms. At the run where smsTime hits 0, the label becomes
                    // "重新获取", the button is enabled again and smsTime returns to 60.
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            --smsTime;
                            mTextNote.setText(smsTime + "s");
                            if (smsTime < 1) {
                                mTextNote.setText("重新获取");
                                mTextNote.setEnabled(true);
                                smsTime = 60;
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
                    mTextNote.setEnabled(true);
                }

            }, false);
        }
    }

    /**
     * 填写验证码
     */
    private void getNoteStr() {
        // Only a non-empty code moves to the password page. The code is not checked by the server
        // here; it is only sent with the new password in btnSure.
        strNote = getEditString(mEditNote, "请正确填写验证码");
        if (!TextUtils.isEmpty(strNote)) {
            ToolsFlipper.showNext(context, mFlipper);
        }
    }

    /**
     * 提交接口
     */
    private void btnSure() {
        // The id and code are checked again because this step relies on both fields and only reads
        // what earlier pages stored.
        if (TextUtils.isEmpty(forgetUserId)) {
            ToolsToast.showToast("号码填写出错！请返回重试");
        } else if (TextUtils.isEmpty(strNote)) {
            ToolsToast.showToast("验证码填写出错！请返回重试");
        } else {
            final String strPassword = mEditPassword.getText().toString().trim();
            // The length is checked after trimming, so "abc12" (5 characters) is rejected and
            // "abc123" passes.
            if (TextUtils.isEmpty(strPassword) || strPassword.length() < 6) {
                mEditPassword.setError("请正确设置密码");
                mEditPassword.requestFocus();
            } else {
                mEditPassword.setError(null);
                String strPassword1 = mEditPassword1.getText().toString().trim();
                if (TextUtils.isEmpty(strPassword1) || strPassword1.length() < 6) {
                    mEditPassword1.setError("请正确设置密码");
                    mEditPassword1.requestFocus();
                } else if (!TextUtils.equals(strPassword, strPassword1)) {
                    mEditPassword1.setError("两次输入的密码必须一致");
                    mEditPassword1.requestFocus();
                } else {
                    mEditPassword1.setError(null);

                    ToolsHttpMap map = new ToolsHttpMap();
                    map.put("id", forgetUserId);
                    map.put("sms_code", strNote);
                    // The server receives the result of ToolsEncrypt.getPassword, while the plain
                    // strPassword is what is handed back to the caller below.
                    map.put("new_pwd", ToolsEncrypt.getPassword(strPassword));
                    ToolsHttp.post(context, "https://shop.example/Api/public/forget_pwd", map, new HttpCallbackNull() {
                        @Override
                        public void onSuccess(int code, String msg, String data) {
                            ToolsDialog.showHintDialog(context, "恭喜！密码重置成功",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The phone is read from the first page's field when
                                            // the dialog button is pressed; it is not a value
                                            // saved at lookup time.
                                            String strPhone = mEditPhone.getText().toString().trim();
                                            ExtraLoginUser user = new ExtraLoginUser();
                                            user.setPhone(strPhone);
                                            user.setPassword(strPassword);
                                            Intent intent = new Intent();
                                            intent.putExtra("ExtraLoginUser", user);
                                            setResult(SkipResult.SUCCESS, intent);
                                            // The result is set before finish so the caller
                                            // receives the phone and password for its own use.
                                            finish();
                                        }
                                    });
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when ToolsFlipper.back reports that it did not step back to an
        // earlier page.
        if (!isFlipperBack()) {
            super.onBackPressed();
        }
    }

    private boolean isFlipperBack() {
        return ToolsFlipper.back(context, mFlipper);
    }
}
