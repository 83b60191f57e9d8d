/*
 * A two-step phone registration screen. Step one checks the phone, password, image captcha and an
 * optional referrer phone (typed or picked from contacts), then posts them to register_prep. It
 * stores the returned id in registerUserId and flips to the second page. Step two sends an SMS
 * code for that id, runs a 60-second resend countdown, and posts the id with the SMS code to
 * register. On success it returns the phone and password to the caller as the activity result.
 * registerUserId is the only link between the steps, and Back flips to the previous page before
 * leaving.
 */
package com.velnemex.base.user;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.velnemex.base.BaseActivity;
import com.velnemex.base.BaseApplication;
import com.velnemex.base.R;
import com.velnemex.base.app.AppIdentify;
import com.velnemex.base.extra.ExtraLoginUser;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.http.callback.HttpCallbackBitmap;
import com.velnemex.base.http.callback.HttpCallbackJsonObject;
import com.velnemex.base.http.callback.HttpCallbackNull;
import com.velnemex.base.info.InfoProtocol;
import com.velnemex.base.tools.L;
import com.velnemex.base.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsFlipper;
import com.velnemex.base.tools.ToolsPhone;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.base.tools.encrypt.ToolsEncrypt;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.base.user.web.WebHelper;

import org.json.JSONObject;

/**
 * 注册
 */
public class WannooRegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the two step pages. ToolsFlipper.showNext moves forward after a successful
     * register_prep, and isFlipperBack moves back.
     */
    private ViewFlipper mFlipper;
    private EditText mEditPhone, mEditPassword, mEditVerification, mEditInvite, mEditNote;//account and password
    private ImageView VerificationImage;//验证码
    /**
     * Empty until register_prep succeeds. getNoteCode and toRegister both refuse to run without
     * it. A later successful prep overwrites it.
     */
    private String registerUserId;//用户注册的id
    /**
     * Created when the activity is constructed, so its posts run on that thread's looper and can
     * touch views.
     */
    private Handler handler = new Handler();//定时
    /**
     * Kept in a field so onDestroy can cancel the pending countdown tick.
     */
    private Runnable runnable;
    private TextView mTextNote, textProtocol;
    /**
     * Seconds left before the SMS button can be tapped again. The countdown resets it to 60 when
     * it reaches zero.
     */
    private int smsTime = 60;
    /**
     * Stays null until the agreement request succeeds. The protocol click checks it before opening
     * the page.
     */
    private InfoProtocol infoProtocol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_register);
        initView();
        initData();
    }

    private void initData() {
        // Goes through onClick into getVerification, so the first captcha image loads as the
        // screen opens.
        VerificationImage.performClick();
        //获取协议
        ToolsHttpMap map = new ToolsHttpMap();
        map.put("type", "1");
        ToolsHttp.post(context, "https://oem.mall.example/Api/public/register_agreement",
                map, new HttpCallback<InfoProtocol>() {
                    @Override
                    public void onSuccess(int code, String msg, InfoProtocol data) {
                        infoProtocol = data;
                        if (infoProtocol != null) {
                            // The agreement title is shown inside 《》 brackets, replacing the
                            // layout's default text.
                            textProtocol.setText("《" + infoProtocol.getTitle() + "》");
                        }
                    }
                }, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the queued tick stops the countdown from updating views after the activity is
        // gone.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    private void initView() {
        setTitleText("注册");

        mFlipper = (ViewFlipper) findViewById(R.id.wannoo_register_flipper);
        mEditPhone = (EditText) findViewById(R.id.wannoo_register_phone);
        mEditPassword = (EditText) findViewById(R.id.wannoo_register_password);

        //第 1 步
        mEditVerification = (EditText) findViewById(R.id.wannoo_register_verification);
        VerificationImage = (ImageView) findViewById(R.id.wannoo_register_verification_image);
        VerificationImage.setOnClickListener(this);
        mEditInvite = (EditText) findViewById(R.id.wannoo_register_invite);
        findViewById(R.id.wannoo_register_invite_image).setOnClickListener(this);
        textProtocol = (TextView) findViewById(R.id.wannoo_register_protocol);
        textProtocol.setOnClickListener(this);
        final View btnNext = findViewById(R.id.wannoo_register_btn_next);
        btnNext.setOnClickListener(this);
        // The Done key on the referrer field acts like tapping Next. Returning true consumes every
        // editor action, so other actions do nothing here.
        mEditInvite.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btnNext.performClick();
                }
                return true;
            }
        });
        //第 2 步
        mEditNote = (EditText) findViewById(R.id.wannoo_register_note);
        mTextNote = (TextView) findViewById(R.id.wannoo_register_note_btn);
        mTextNote.setOnClickListener(this);
        final View btnSure = findViewById(R.id.wannoo_register_btn_sure);
        btnSure.setOnClickListener(this);
        // The Done key on the SMS code field triggers the confirm button, the same way the
        // referrer field triggers Next.
        mEditNote.setOnEditorActionListener(new TextView.OnEditorActionListener() {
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
        //第 1 步
        if (id == R.id.wannoo_register_verification_image) {
            getVerification(VerificationImage);

        } else if (id == R.id.wannoo_register_invite_image) {
            getInvite();

        } else if (id == R.id.wannoo_register_btn_next) {
            toRegister0();

        } else if (id == R.id.wannoo_register_protocol) {
            // Tapping the protocol text before the agreement has loaded only shows a toast.
            if (infoProtocol != null) {
                WebHelper.toWeb(context, infoProtocol.getUrl(), infoProtocol.getTitle());
            } else {
                ToolsToast.showToast("数据有点问题");
            }
        }
        else if (id == R.id.wannoo_register_note_btn) {
            getNoteCode();

        } else if (id == R.id.wannoo_register_btn_sure) {
            toRegister();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.e(requestCode + "__" + resultCode + "__" + data);
        // 18 is the request code toContacts uses. A cancelled pick arrives with null data and is
        // ignored.
        if (requestCode == 18) {
            if (data != null) {
                // ToolsPhone reads the number from the picked contact. An empty result, for
                // example when contacts can't be read, shows a hint dialog instead of filling the
                // field.
                String phone = ToolsPhone.getPhoneContacts(context, data);
                if (TextUtils.isEmpty(phone)) {
                    ToolsDialog.showHintDialogCancelableTrue(context,
                            "号码为空，请确认是否已开启通讯录权限", null);

                } else {
                    mEditInvite.setText(phone);
                }

            }

        }

    }

    /**
     * 获取图形验证码
     */
    private void getVerification(final ImageView imageView) {
        // onStart shows a placeholder and disables the image so taps can't start overlapping
        // requests. onFinish re-enables it whether the request succeeded or failed, and onError
        // shows an error image.
        ToolsHttp.getBitmap(context, "https://oem.mall.example/Api/index/verify",
                new HttpCallbackBitmap() {
                    @Override
                    public void onStart(Request<Bitmap, ? extends Request> request) {
                        super.onStart(request);
                        imageView.setImageResource(R.drawable.wannoo_ic_image);
                        imageView.setEnabled(false);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        imageView.setEnabled(true);
                    }

                    @Override
                    public void onError(Response<Bitmap> response) {
                        super.onError(response);
                        imageView.setImageResource(R.drawable.wannoo_ic_verification_error);
                    }

                    @Override
                    public void onSuccess(Bitmap data) {
                        imageView.setImageBitmap(data);
                    }
                });
    }

    /**
     * 获取通讯录
     */
    private void getInvite() {
        // Below Android M the permission is granted at install, so the contact picker opens
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {

                // Request code 123 is matched in onRequestPermissionsResult, which opens the
                // picker once the permission is granted.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 123);
            } else {
                toContacts();
            }
        } else {
            toContacts();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (123 == requestCode) {
            // Only one permission was requested, so only the first result is checked. An empty
            // array, as after an interrupted request, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toContacts();
            } else {
                ToolsToast.showToast("未授权通讯录权限，请收到输入推荐人电话。");
            }
        }
    }

    private void toContacts() {
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        Intent intent = new Intent(Intent.ACTION_PICK, uri);
        // Picks a contact, and the result comes back to onActivityResult with code 18.
        startActivityForResult(intent, 18);
    }

    /**
     * 第 1 步：下一步
     */
    private void toRegister0() {
        // Checks run in order: phone, password, captcha, then referrer. Each failure sets an error
        // on its field, focuses it and stops before any request is sent.
        String strPhone = mEditPhone.getText().toString().trim();
        if (TextUtils.isEmpty(strPhone)) {
            mEditPhone.setError("请正确填写电话号码");
            mEditPhone.requestFocus();

        } else {
            mEditPhone.setError(null);
            String strPassword = mEditPassword.getText().toString().trim();

            // Length is measured after trimming, so "abc12" (5 characters) is rejected and
            // "abc123" passes.
            if (TextUtils.isEmpty(strPassword) || strPassword.length() < 6) {
                mEditPassword.setError("请正确设置密码");
                mEditPassword.requestFocus();

            } else {
                mEditPassword.setError(null);
                // The request goes ahead only if a non-empty captcha comes back. How the field is
                // flagged is left to getEditString.
                String strVerfication = getEditString(mEditVerification, "请正确填写验证码");
                if (!TextUtils.isEmpty(strVerfication)) {
                    ToolsHttpMap map = new ToolsHttpMap();
                    map.put("phone", strPhone);
                    // The server receives ToolsEncrypt.getPassword's output, not the typed text.
                    map.put("password", ToolsEncrypt.getPassword(strPassword));
                    map.put("img_code", strVerfication);

                    String strInvite = mEditInvite.getText().toString().trim();
                    if (TextUtils.isEmpty(strInvite)) {
                        // An empty referrer blocks the step only when AppIdentify.bkd's app id
                        // equals BaseApplication.APPID. Otherwise parent_phone is just left out of
                        // the request.
                        if (TextUtils.equals(AppIdentify.bkd.getAppId(), BaseApplication.APPID)) {
                            mEditInvite.setError("请正确填写电话号码");
                            mEditInvite.requestFocus();
                            return;
                        }
                    } else {
                        map.put("parent_phone", strInvite);
                        mEditInvite.setError(null);
                    }

                    ToolsHttp.post(context, "https://oem.mall.example/Api/public/register_prep",
                            map, new HttpCallbackJsonObject() {
                                @Override
                                public void onSuccess(int code, String msg, JSONObject data) {
                                    // optString returns an empty string when "id" is missing.
                                    // registerUserId would then stay empty, and both step-two
                                    // actions would refuse to run.
                                    L.e(data.length() + "__" + data.optString("id"));
                                    registerUserId = data.optString("id");
                                    ToolsFlipper.showNext(context, mFlipper);
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    // Runs after both success and failure, so a new captcha image
                                    // is fetched after every prep attempt.
                                    VerificationImage.performClick();
                                }
                            });
                }
            }
        }
    }

    /**
     * 获取验证码
     */
    private void getNoteCode() {
        if (TextUtils.isEmpty(registerUserId)) {
            ToolsToast.showToast("号码填写出错！请返回重试");
            return;
        }

        // Disabled before the request so it can't be sent twice. It is re-enabled on error, or
        // when the countdown ends.
        mTextNote.setEnabled(false);
        ToolsHttpMap map = new ToolsHttpMap();
        map.put("id", registerUserId);
        map.put("type", "1");

        ToolsHttp.post(context, "https://oem.mall.example/Api/sms/send_sms",
                map, new HttpCallbackNull() {
                    @Override
                    public void onSuccess(int code, String msg, String data) {
                        // The first run happens at once: 60 becomes 59 and shows "59s", then it
                        // repeats every second. At the run where 1 becomes 0 it shows the retry
                        // text, enables the button and resets to 60 without reposting.
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                smsTime--;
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

    /**
     * 注册
     */
    private void toRegister() {
        // Guards against reaching step two without a prep id, for example if the prep response had
        // no id.
        if (TextUtils.isEmpty(registerUserId)) {
            showSnackbar(mEditNote, "资料填写出错！请返回重试");
            return;
        }

        String strNote = getEditString(mEditNote, "请正确填写验证码");
        if (TextUtils.isEmpty(strNote)) {
            return;
        }

        ToolsHttpMap map = new ToolsHttpMap();
        map.put("id", registerUserId);
        map.put("sms_code", strNote);

        ToolsHttp.post(context, "https://oem.mall.example/Api/public/register",
                map, new HttpCallbackNull() {
                    @Override
                    public void onSuccess(int code, String msg, String data) {
                        // The dialog's button returns the trimmed, unencrypted phone and password
                        // in an ExtraLoginUser under the "ExtraLoginUser" key with
                        // SkipResult.SUCCESS. It then finishes the activity.
                        ToolsDialog.showHintDialog(context, "恭喜！账号注册成功",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        String strPhone = mEditPhone.getText().toString().trim();
                                        String strPassword = mEditPassword.getText().toString().trim();

                                        ExtraLoginUser extra = new ExtraLoginUser();
                                        extra.setPhone(strPhone);
                                        extra.setPassword(strPassword);
                                        Intent intent = new Intent();
                                        intent.putExtra("ExtraLoginUser", extra);
                                        setResult(SkipResult.SUCCESS, intent);
                                        finish();
                                    }
                                });
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // On step two, Back returns to step one. The activity closes only when ToolsFlipper.back
        // reports it had no page to go back to.
        if (!isFlipperBack()) {
            super.onBackPressed();
        }
    }

    /**
     * Returns whatever ToolsFlipper.back reports: true means a page was flipped back and the Back
     * press has been handled.
     */
    private boolean isFlipperBack() {
        if (ToolsFlipper.back(context, mFlipper)) {
            return true;

        } else {
            return false;
        }
    }

}
