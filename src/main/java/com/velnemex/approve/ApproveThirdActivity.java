/*
 * Runs the face-liveness step. Once camera permission is granted it starts a liveness activity
 * with code 299, and on a successful result it posts a face status flag to the server. After the
 * server accepts and the user dismisses the dialog, the stored user auth record is marked
 * face-verified and fully verified. The screen then finishes with success, which the second step
 * receives under code 2017. A failed result that carries data shows the hint text returned by the
 * liveness screen.
 */
package com.velnemex.approve;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.oliveapp.liveness.sample.liveness.SampleLivenessActivity;
import com.velnemex.base.BaseActivity;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallbackNull;
import com.velnemex.base.info.InfoUserAuth;
import com.velnemex.base.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsPermissionManagement;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.base.tools.save.ToolsUser;
import com.velnemex.base.tools.skip.SkipResult;

/**
 * 实名认证第三步（人脸识别）
 */
public class ApproveThirdActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wannoo_activity_approve_third);

        initView();
    }

    private void initView() {
        setTitleText("人脸识别");

        findViewById(R.id.wannoo_approve_third_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When permission is missing, the liveness screen opens later from
                // onRequestPermissionsResult instead.
                if (isGetPermission()) {
                    toFace();//【人脸识别】
                }
            }
        });
    }

    private boolean isGetPermission() {

        boolean getPermission = false;

        // Runtime permission checks apply only from API 23. Below that the method returns true at
        // once.
        if (Build.VERSION.SDK_INT >= 23 &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED
                ) {
            String string = "使用摄像头，需要授权应用使用设备的摄像头，请点击允许";
            ToolsToast.showToast(string);

            // Code 123 links this request to onRequestPermissionsResult.
            ActivityCompat.requestPermissions(
                    this, new String[]{Manifest.permission.CAMERA}, 123);
        } else {
            getPermission = true;
        }

        return getPermission;//【是否有权限】
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (123 == requestCode) {//【相机权限】
            // Only the first entry is read because a single permission was requested. An empty
            // array counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toFace();//【人脸识别】
            } else {
                String string = "您未授权应用使用设备的摄像头，无法正常使用进行资料认证。\n是否跳转应用权限设置界面进行修改？";

                ToolsDialog.showSureDialogCancelableTrue(
                        context,
                        string,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ToolsPermissionManagement.toSetting(context);// 【权限管理】
                            }
                        });
            }
        }
    }

    /**
     * 人脸识别
     */
    private void toFace() {
        // The result comes back through onActivityResult. Code 299 is not checked there.
        startActivityForResult(new Intent(context, SampleLivenessActivity.class), 299);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked, so a successful result from any child started here
        // triggers the post.
        if (SkipResult.isSuccess(resultCode)) {
            ToolsHttpMap map = new ToolsHttpMap();
            // The status is sent as the string "1".
            map.put("face_status", "1");// 人脸认证状态

            ToolsHttp.post(
                    context,
                    "https://api.example/Api/user/cert_face",
                    map,
                    new HttpCallbackNull() {
                        @Override
                        public void onSuccess(int code, String msg, String info) {

                            ToolsDialog.showHintDialog(
                                    context,
                                    "恭喜！人脸识别认证成功。",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Sets both the face flag and the overall verification
                                            // flag, then writes the record back through ToolsUser.
                                            InfoUserAuth auth = ToolsUser.getUserAuth();
                                            auth.setAuthStatusFace(true);// 人脸识别
                                            auth.setAuthStatus(true);// 资料是否认证
                                            ToolsUser.saveUserAuth(auth);// 【保存用户认证】

                                            // Reporting success here is what lets the second step
                                            // finish after this one.
                                            setResult(SkipResult.SUCCESS);
                                            finish();
                                        }
                                    });
                        }
                    }
            );
        } else if (data != null) {
            String hint = data.getStringExtra("wannooData");

            ToolsDialog.showHintDialog(context, hint);
        }
    }
}
