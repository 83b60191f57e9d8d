/*
 * Logs a user in by phone and password, then returns to the caller with SkipResult.LOGIN. onCreate
 * binds the views before it creates the keyboard helper and loads data, and onResume closes the
 * screen at once if a login already exists. The login button, or the done key on the password
 * field, validates the input and posts the credentials. On success the response is saved through
 * ToolsUser, push is registered and the screen closes. The register and forget-password screens
 * can send back an account, which is filled in and submitted through the same button path.
 */
package com.velnemex.base.user.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.base.BaseActivity;
import com.velnemex.base.R;
import com.velnemex.base.extra.ExtraLoginUser;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.info.InfoLogin;
import com.velnemex.base.info.InfoLoginBackground;
import com.velnemex.base.tools.Tools;
import com.velnemex.base.tools.ToolsImage;
import com.velnemex.base.tools.ToolsKeyboard;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.base.tools.encrypt.ToolsEncrypt;
import com.velnemex.base.tools.save.ToolsUser;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.base.user.WannooForgetActivity;
import com.velnemex.base.user.WannooRegisterActivity;
import com.velnemex.base.user.push.WannooPushHelper;

public class WannooLoginActivity extends BaseActivity {

    private ImageView mImageBg;

    private EditText mEditPhone;
    private EditText mEditPassword;
    private View btnLogin;

    private ToolsKeyboard keyboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wannoo_activity_login);

        initView();

        keyboard = new ToolsKeyboard(this);

        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from register or forget screens, so a login
        // stored elsewhere closes this screen as if it had logged in here.
        if (Tools.isLogin()) {
            ToolsToast.showToast("您已登录！");
            setResult(SkipResult.LOGIN);
            finish();
        }
    }

    private void initData() {
        // Prefills the last stored phone; the text watcher from initView is already attached, so
        // this also shows the clear button when a phone exists.
        mEditPhone.setText(ToolsUser.getUserPhone());

        ToolsHttp.post(context, "https://oem.shop.example/Api/public/login_bgimg", new HttpCallback<InfoLoginBackground>() {
            @Override
            public void onSuccess(int code, String msg, InfoLoginBackground data) {
                ToolsImage.loader(context, data.getBg(), mImageBg, R.mipmap.wannoo_ic_launcher);
            }

            // Errors are ignored, leaving whatever background the layout already shows.
            @Override
            public void onError(int code, String msg, Throwable e) {
            }
        }, false);
    }

    private void initView() {
        // The title text is hidden, and the title's right slot is used to open registration.
        findViewById(R.id.wannoo_title_text)
                .setVisibility(View.INVISIBLE);

        setTitleRight("注册", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnRegister();
            }
        });

        mImageBg = (ImageView) findViewById(R.id.wannoo_login_bg);

        mEditPhone = (EditText) findViewById(R.id.wannoo_login_phone);

        final View mPhoneClean = findViewById(R.id.wannoo_login_phone_clean);
        mPhoneClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditPhone.setText("");
            }
        });
        mEditPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear button whenever the text is non-empty, for example after one
                // typed digit, and hides it once the field is emptied.
                mPhoneClean.setVisibility(0 < s.length() ? View.VISIBLE : View.INVISIBLE);
            }
        });
        mEditPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus change the button shows only when the field is focused and non-empty,
                // so leaving the field hides it even with text in it.
                mPhoneClean.setVisibility(hasFocus
                        && 0 < mEditPhone.getText().length()
                        ? View.VISIBLE
                        : View.INVISIBLE);
            }
        });

        mEditPassword = (EditText) findViewById(R.id.wannoo_login_password);

        btnLogin = findViewById(R.id.wannoo_login_login);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnLogin();
            }
        });
        mEditPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btnLogin.performClick();
                }
                // Every editor action is consumed; only done triggers login.
                return true;
            }
        });

        findViewById(R.id.wannoo_login_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnForget();
            }
        });

    }

    /**
     * Validation stops at the first failing field, sets its error and focuses it; a field that
     * passes has its error cleared.
     */
    private void btnLogin() {
        final String strPhone = mEditPhone.getText().toString().trim();
        if (TextUtils.isEmpty(strPhone)) {
            mEditPhone.setError("请正确填写电话号码");
            mEditPhone.requestFocus();
            return;
        } else {
            mEditPhone.setError(null);
        }

        final String strPassword = mEditPassword.getText().toString().trim();
        // The trimmed password needs at least 6 characters: "12345" fails, while " 123456 " trims
        // to "123456" and passes.
        if (TextUtils.isEmpty(strPassword) || strPassword.length() < 6) {
            mEditPassword.setError("请正确设置密码");
            mEditPassword.requestFocus();
            return;
        } else {
            mEditPassword.setError(null);
        }

        ToolsHttpMap map = new ToolsHttpMap();
        map.put("phone", strPhone);
        // Sends the password only after ToolsEncrypt.getPassword, and derives the appkey from
        // "android" through ToolsEncrypt.getLoginAppkey.
        map.put("password", ToolsEncrypt.getPassword(strPassword));
        map.put("appkey", ToolsEncrypt.getLoginAppkey("android")); // appkey
        map.put("os", "android");
        ToolsHttp.post(context, "https://oem.shop.example/Api/public/login", map, new HttpCallback<InfoLogin>() {
            @Override
            public void onSuccess(int code, String msg, InfoLogin data) {
                // Login info and auth are saved before the push login and the result, so the
                // caller finds them stored once this screen finishes.
                ToolsUser.saveLoginInfo(data); // 保存登录信息

                ToolsUser.saveUserAuth(data);

                WannooPushHelper.login(context, data.getPush_code());

                setResult(SkipResult.LOGIN);
                finish();
            }
        });
    }

    private void btnRegister() {
        Intent intent = new Intent();
        intent.setClass(context, WannooRegisterActivity.class);
        startActivityForResult(intent, 123);
    }

    private void btnForget() {
        Intent intent = new Intent();
        intent.setClass(context, WannooForgetActivity.class);
        startActivityForResult(intent, 124);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so results from both the register (123) and forget
        // (124) screens land here. A success result must carry ExtraLoginUser in data; it fills
        // both fields and clicks login, so validation and the request run as usual.
        if (SkipResult.isSuccess(resultCode)) {
            ExtraLoginUser user = data.getParcelableExtra("ExtraLoginUser");
            mEditPhone.setText(user.getPhone());
            mEditPassword.setText(user.getPassword());
            btnLogin.performClick();
        }
    }

    @Override
    public void finish() {
        // Hides the soft keyboard as the screen closes.
        super.finish();
        keyboard.hideKeyboard();
    }

}
