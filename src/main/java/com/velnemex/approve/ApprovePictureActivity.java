/*
 * Shows the certificate image already on the server, lets the user pick a new image to upload, and
 * submits the chosen image id. Loading and uploading both go through setImage, so imageId always
 * matches the image on screen. A successful submit marks both the image flag and the overall flag
 * in the stored user auth, then returns SkipResult.SUCCESS.
 */
package com.velnemex.approve;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.velnemex.base.BaseActivity;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.http.callback.HttpCallbackNull;
import com.velnemex.base.info.InfoUpload;
import com.velnemex.base.info.InfoUserAuth;
import com.velnemex.base.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsImage;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.base.tools.save.ToolsUser;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.base.user.upload.WannooUploadHelper;

/**
 * 实名认证（图片认证）：显示已提交的认证图片，上传新图片后提交。
 */
public class ApprovePictureActivity extends BaseActivity {

    private ImageView mImage;
    /**
     * Stays null until the server returns an image or an upload succeeds; toSubmit refuses to post
     * while it is empty.
     */
    private String imageId;//【认证图片ID】

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_approve_picture);

        initView();
        initData();
    }

    private void initView() {
        setTitleText("图片认证");

        mImage = (ImageView) findViewById(R.id.wannoo_approve_picture_image);
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WannooUploadHelper.toUpload(ApprovePictureActivity.this);//【上传图片】
            }
        });

        findViewById(R.id.wannoo_approve_picture_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSubmit();//【提交】
            }
        });
    }

    /**
     * 已提交的认证图片
     */
    private void initData() {
        // Loads the earlier submission; a null body leaves the image and imageId unset.
        ToolsHttp.post(context,
                "https://api.example/Api/user/user_certificate",
                new HttpCallback<InfoUpload>() {
                    @Override
                    public void onSuccess(int code, String msg, InfoUpload data) {
                        if (data != null) setImage(data);
                    }
                });
    }

    private void setImage(InfoUpload info) {
        imageId = info.getImage_id();
        ToolsImage.loader(context, info.getImage_url(), mImage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result is passed to getUploadData, and a null return leaves the current image and id
        // as they are.
        InfoUpload upload = WannooUploadHelper.getUploadData(requestCode, resultCode, data);
        if (upload != null) setImage(upload);
    }

    private void toSubmit() {
        if (TextUtils.isEmpty(imageId)) {
            ToolsToast.showToast("请先上传认证图片");
            return;
        }

        ToolsHttpMap map = new ToolsHttpMap();
        // Only the image id is sent; the image itself was uploaded earlier.
        map.put("image_id", imageId);//认证图片（网络图片ID）

        ToolsHttp.post(
                context,
                "https://api.example/Api/user/user_certificate_edit",
                map,
                new HttpCallbackNull() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {

                        ToolsDialog.showHintDialog(
                                context,
                                "恭喜！图片认证成功。",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Runs only when the success dialog is confirmed: both
                                        // auth flags are set and saved before the result is
                                        // returned.
                                        InfoUserAuth auth = ToolsUser.getUserAuth();
                                        auth.setAuthStatusImage(true);// 图片认证
                                        auth.setAuthStatus(true);// 资料是否认证
                                        ToolsUser.saveUserAuth(auth);// 【保存用户认证】

                                        setResult(SkipResult.SUCCESS);
                                        finish();
                                    }
                                });
                    }
                });
    }
}
