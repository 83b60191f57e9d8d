/*
 * Shows the signed-in user's profile (avatar, nickname, WeChat id, WeChat QR code and real-name
 * auth status) from the locally saved login info, and lets each field be edited on a separate
 * screen. A click stores the pending ChangeMode in type and starts an edit or upload screen.
 * onActivityResult reads that screen's result according to type and passes it to changeInfo.
 * changeInfo posts it to the server and, on success, updates the view and the saved login info,
 * clears type and sets a success result for the caller. The auth row bypasses type and goes
 * through the approve dialog and ApproveHelper request codes.
 */
package com.velnemex.mine.activity.details;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.base.BaseActivity;
import com.velnemex.base.BaseApplication;
import com.velnemex.base.app.AppIdentify;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallbackNull;
import com.velnemex.base.info.InfoLogin;
import com.velnemex.base.info.InfoUpload;
import com.velnemex.base.info.InfoUserAuth;
import com.velnemex.base.tools.ToolsImage;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.base.tools.dialog.approve.ApproveHelper;
import com.velnemex.base.tools.dialog.approve.DialogApprove;
import com.velnemex.base.tools.save.ToolsUser;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.base.user.edit.WannooEditExtra;
import com.velnemex.base.user.edit.WannooEditHelper;
import com.velnemex.base.user.upload.WannooUploadHelper;
import com.velnemex.mine.R;

public class MineDetailsActivity extends BaseActivity {

    /**
     * Which field an edit is for; changeInfo sends the ordinal as the request's type value, so NO
     * is 0, IMAGE 1, NAME 2, WECHAT 3 and QRCODE 4, and reordering the constants changes what the
     * server receives.
     */
    private enum ChangeMode {
        NO,
        IMAGE,
        NAME,
        WECHAT,
        QRCODE
    }

    /**
     * Holds the outer instance for use inside the anonymous click listeners, where this would
     * refer to the listener.
     */
    private MineDetailsActivity thisActivity = this;

    private ImageView mImagePicture;
    private TextView mTextName;
    private TextView mTextWechat;
    private TextView mTextQrcode;
    private ImageView mImageQrcode;
    private TextView mTextApprove;

    /**
     * Current nickname, WeChat id and QR code link, kept so the edit screens can be opened with
     * the old value filled in.
     */
    private String strName;
    private String strWechat;
    private String strQrcode;

    /**
     * Field awaiting a result: each edit click sets it, onActivityResult and the success callback
     * in changeInfo read it, and a successful save sets it back to null. Nothing here stores it in
     * the saved instance state, so it is null after the activity is recreated.
     */
    private ChangeMode type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_mine_details);

        // initView must run first, because the set methods called by initData write into the views
        // it looks up.
        initView();
        initData();
    }

    private void initData() {
        InfoLogin info = ToolsUser.getLoginInfo();

        String image = info.getPhone_headimgurl();
        setPicture(image);

        String name = info.getPhone_nickname();
        setName(name);

        String wechat = info.getPhone_wechat_id();
        setWechat(wechat);

        String qrcode = info.getPhone_wechat_qrcode();
        setQrcode(qrcode);

        setApprove();
    }

    private void setPicture(String image) {
        ToolsImage.loaderUser(context, image, mImagePicture);
    }

    private void setName(String name) {
        strName = name;
        mTextName.setText(strName);
    }

    private void setWechat(String wechat) {
        strWechat = wechat;
        mTextWechat.setText(strWechat);
    }

    private void setQrcode(String qrcode) {
        strQrcode = qrcode;
        // Only the QR thumbnail's visibility reflects the value: an empty or null link hides it,
        // and any other link shows it.
        mImageQrcode.setVisibility(TextUtils.isEmpty(qrcode) ? View.GONE : View.VISIBLE);
    }

    private void setApprove() {
        InfoUserAuth auth = ToolsUser.getUserAuth();
        // Both the text and the color follow the stored auth flag, so calling this again after
        // approval redraws the row.
        mTextApprove.setText(auth.isAuthStatus() ? "已认证" : "未认证");
        mTextApprove.setTextColor(auth.isAuthStatus() ? 0xDD8F9094 : 0xDDDD4F4B);
    }

    private void initView() {
        setTitleText("个人资料");

        // The hint view is hidden only when the app id of AppIdentify.bkd equals
        // BaseApplication.APPID; otherwise it keeps the visibility set in the layout.
        if (TextUtils.equals(AppIdentify.bkd.getAppId(), BaseApplication.APPID)) {
            findViewById(R.id.wannoo_mine_details_hint).setVisibility(View.GONE);
        }

        mImagePicture = (ImageView) findViewById(R.id.wannoo_mine_details_image);
        mTextName = (TextView) findViewById(R.id.wannoo_mine_details_name);
        mTextWechat = (TextView) findViewById(R.id.wannoo_mine_details_wechat);
        mTextQrcode = (TextView) findViewById(R.id.wannoo_mine_details_qrcode);
        mImageQrcode = (ImageView) findViewById(R.id.wannoo_mine_details_qrcode_image);
        mTextApprove = (TextView) findViewById(R.id.wannoo_mine_details_approve);

        findViewById(R.id.wannoo_mine_details_image_btn) // 头像修改
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // type must be set before launching, since onActivityResult chooses how to
                        // parse the result by it.
                        type = ChangeMode.IMAGE;
                        WannooUploadHelper.toUpload(thisActivity, true);
                    }
                });

        findViewById(R.id.wannoo_mine_details_name_btn) // 昵称修改
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // NAME and WECHAT share the edit screen; only the title, hint and
                        // filled-in value differ, and onActivityResult handles both the same way.
                        type = ChangeMode.NAME;
                        WannooEditExtra extra = new WannooEditExtra();
                        extra.setStrTitle("昵称设置");
                        extra.setStrHint("请输入昵称");
                        extra.setStrEdit(strName); // 传入原来的昵称
                        WannooEditHelper.toEdit(thisActivity, extra);
                    }
                });

        findViewById(R.id.wannoo_mine_details_wechat_btn) // 微信号修改
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        type = ChangeMode.WECHAT;
                        WannooEditExtra extra = new WannooEditExtra();
                        extra.setStrTitle("微信号设置");
                        extra.setStrHint("请输入微信号");
                        extra.setStrEdit(strWechat); // 传入原来的微信号
                        WannooEditHelper.toEdit(thisActivity, extra);
                    }
                });

        findViewById(R.id.wannoo_mine_details_qrcode_btn) // 微信二维码修改
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        type = ChangeMode.QRCODE;
                        // Opens the QR screen in change mode with request code 299, the same code
                        // getQrcodeData later checks.
                        MineWechatQrcodeHelper.toChangeQrcode(thisActivity, strQrcode); // 传入原来的二维码图片链接
                    }
                });

        findViewById(R.id.wannoo_mine_details_approve_btn) // 实名认证
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogApprove.Builder builder = new DialogApprove.Builder(thisActivity);
                        // A false return from show() is taken to mean the user is already
                        // verified, so a toast is shown instead of the dialog.
                        boolean isShow = builder.show();
                        if (!isShow) {
                            ToolsToast.showToast("已实名认证");
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Approval results are checked first, so they never reach the type switch below, even
        // while a field edit is pending.
        if (ApproveHelper.isApproveBack(requestCode)) { // 实名认证返回

            if (ApproveHelper.isApproveSuccess(requestCode, resultCode)) {
                // Marks the result as a success so the caller knows the profile changed, then
                // redraws the auth row from the stored flag.
                setResult(SkipResult.SUCCESS);
                setApprove();
            }

        } else if (SkipResult.isSuccess(resultCode)) {

            // No pending field (already saved, or the screen was recreated): changeInfo's guard
            // reports the failure.
            if (type == null) {
                changeInfo(null, null);
                return;
            }

            switch (type) {
                case IMAGE: // 头像
                    // Null when the upload result does not match; then nothing is sent and type
                    // stays set.
                    InfoUpload uploadData = WannooUploadHelper.getUploadData(requestCode, resultCode, data); // 获取上传返回值
                    if (uploadData != null) {
                        changeInfo(uploadData.getImage_id(), uploadData.getImage_url());
                    }
                    break;
                case NAME: // 昵称
                case WECHAT: // 微信号
                    String edit = WannooEditHelper.getEdit(requestCode, resultCode, data);
                    // An empty edit is ignored. A non-empty edit is sent as the data value with an
                    // empty second argument, because only the image cases read that argument.
                    if (!TextUtils.isEmpty(edit)) {
                        changeInfo(edit, "");
                    }
                    break;
                case QRCODE: // 二维码
                    InfoUpload qrcodeData = MineWechatQrcodeHelper.getQrcodeData(requestCode, resultCode, data); // 获取上传返回值
                    if (qrcodeData != null) {
                        changeInfo(qrcodeData.getImage_id(), qrcodeData.getImage_url());
                    }
                    break;
            }

        }
    }

    private void changeInfo(final String info, final String more) {
        // Catches a result that has no pending field, such as the null-type call from
        // onActivityResult.
        if (type == null || ChangeMode.NO == type) {
            ToolsToast.showToast("修改失败！请重试");
            return;
        }

        ToolsHttpMap map = new ToolsHttpMap();
        map.put("type", type.ordinal());
        // info is what the server receives: an image id for IMAGE and QRCODE, or the typed text
        // for NAME and WECHAT. more is used only locally, as the image link to show and store.
        map.put("data", info); // 上传 头像   图片链接id、昵称、微信号、二维码图片链接id
        ToolsHttp.post(context, "https://oem.mall.example/Api/user/user_edit", map, new HttpCallbackNull() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                InfoLogin loginInfo = ToolsUser.getLoginInfo();

                // Reads the type field when the response arrives, not its value from when the
                // request was made.
                switch (type) {
                    case IMAGE: // 头像
                        // For image changes the link in more is shown and saved, while the id was
                        // what went to the server.
                        setPicture(more);
                        loginInfo.setPhone_headimgurl(more);
                        break;
                    case NAME: // 昵称
                        setName(info);
                        loginInfo.setPhone_nickname(strName);
                        break;
                    case WECHAT: // 微信号
                        setWechat(info);
                        loginInfo.setPhone_wechat_id(strWechat);
                        break;
                    case QRCODE: // 二维码
                        setQrcode(more);
                        loginInfo.setPhone_wechat_qrcode(more);
                        break;
                }

                // Cleared so that a later success result with no new click goes to the failure
                // guard instead of resending.
                type = null;

                ToolsToast.showToast("恭喜！修改成功");
                // The login info is saved after its fields are updated, so initData on the next
                // start shows the new values.
                ToolsUser.saveLoginInfo(loginInfo); // 保存修改
                setResult(SkipResult.SUCCESS); // 保存成功，详细页需要刷新
            }
        });
    }

}
