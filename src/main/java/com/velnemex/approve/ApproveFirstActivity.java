/*
 * First step of real-name verification. It collects the ID card front (name and ID number), the
 * back (validity period) and a handheld ID photo, each through a capture activity, and keeps the
 * draft in a local cache. A field button checks camera permission and then calls toOcr, which
 * records ocrMode and launches capture. onActivityResult uses that mode to store the returned info
 * in the matching slot. The next button validates the draft, caches it and opens the second step;
 * when that step succeeds, the cache is cleared and this screen finishes with success.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velnemex.base.BaseActivity;
import com.velnemex.base.BaseApplication;
import com.velnemex.base.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsPermissionManagement;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.base.tools.save.ToolsSaveCache;
import com.velnemex.base.tools.skip.SkipResult;

/**
 * 实名认证一（身份证信息和图片）
 */
public class ApproveFirstActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the draft under SAVE_NAME_FIRST. It is written on next and on a confirmed back, and
     * removed once the second step succeeds.
     */
    private ToolsSaveCache toolsCache;//本地保存

    //个人认证保存信息
    private InfoApproveFirst infoFirst;

    //个人认证四项信息
    private TextView mTextName;//姓名
    private TextView mTextIdcard;//身份证号
    private TextView mTextPeriod;//有效期
    private TextView mTextPicture;//手持身份证照片
    private InfoApproveOcrBack infoFront;//身份证-正面
    private InfoApproveOcrBack infoBack;//身份证-反面
    private InfoApproveOcrBack infoImage;//身份证-人身份证合影
    /**
     * Set in toOcr before launching capture and read in onActivityResult to decide which slot the
     * result fills. It is saved by ordinal so that routing survives recreation of the activity.
     */
    private ApproveOcrMode ocrMode = ApproveOcrMode.FRONT;//默认选择身份证正面
    /**
     * Set true whenever a capture result is accepted, and reset to false once toNext caches the
     * draft. onBackPressed uses it to decide whether to offer saving.
     */
    private boolean isHintSave;//是否提示保存

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_approve_first);
        initView();
        toolsCache = ToolsSaveCache.get(BaseApplication.getAppContext());
        //获取上次进行到的地方
        infoFirst = (InfoApproveFirst) toolsCache.getAsObject(ApproveOcrHelper.SAVE_NAME_FIRST);
        // On a cache miss, an empty draft is used, so initData receives null parts and the views
        // show empty or "not added" text.
        if (null == infoFirst) infoFirst = new InfoApproveFirst();
        initData();
    }

    private void initData() {
        setFront(infoFirst.getFrontInfo());
        setBack(infoFirst.getBackInfo());
        setPicture(infoFirst.getImageInfo());
    }

    /**
     * Str0 fills the name and Str1 fills the ID number. A null info clears both views and the
     * slot.
     */
    private void setFront(InfoApproveOcrBack info) {
        infoFront = info;
        mTextName.setText(null == info ? "" : info.getStr0());
        mTextIdcard.setText(null == info ? "" : info.getStr1());
    }

    private void setBack(InfoApproveOcrBack info) {
        infoBack = info;
        mTextPeriod.setText(null == info ? "" : info.getStr0());
    }

    private void setPicture(InfoApproveOcrBack info) {
        infoImage = info;
        // Only presence matters here: null shows "not added", any non-null info shows "added".
        mTextPicture.setText(null == info ? "未添加" : "已添加");
    }

    private void initView() {
        setTitleText("实名认证");

        mTextName = (TextView) findViewById(R.id.wannoo_approve_first_name);
        mTextIdcard = (TextView) findViewById(R.id.wannoo_approve_first_idcard);
        mTextPeriod = (TextView) findViewById(R.id.wannoo_approve_first_period);
        mTextPicture = (TextView) findViewById(R.id.wannoo_approve_first_picture);

        findViewById(R.id.wannoo_approve_first_name_btn).setOnClickListener(this);//姓名
        findViewById(R.id.wannoo_approve_first_idcard_btn).setOnClickListener(this);//身份证号
        findViewById(R.id.wannoo_approve_first_period_btn).setOnClickListener(this);//有效期
        findViewById(R.id.wannoo_approve_first_picture_btn).setOnClickListener(this);//手持身份证照片
        findViewById(R.id.wannoo_approve_first_next_btn).setOnClickListener(this);//下一步
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // The mode is stored as an ordinal, so the enum order must stay the same between save
            // and restore.
            outState.putSerializable("approveFirst", infoFirst);
            outState.putInt("ocrMode", ocrMode.ordinal());
        } catch (Exception e) {
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        try {
            InfoApproveFirst info = (InfoApproveFirst) savedInstanceState.getSerializable("approveFirst");
            // An ordinal outside values() throws inside the try. The remaining steps are then
            // skipped, and infoFirst stays as onCreate loaded it from the cache.
            ocrMode = ApproveOcrMode.values()[savedInstanceState.getInt("ocrMode")];
            if (null != info) {
                infoFirst = info;
                // Re-applied because onCreate filled the views from the cache, which can be older
                // than the in-memory draft restored here.
                initData();
            }
        } catch (Exception e) {
        }

    }

    //选择相机、从相册添加身份证信息和图片
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wannoo_approve_first_next_btn) {
            toNext();
        } else {
            // When permission is missing, the button id is kept in checkId so that a later grant
            // opens capture for the same field.
            if (isGetPermission()) {
                toOcr(v.getId());
            } else {
                checkId = v.getId();
            }
        }
    }

    private void toNext() {
        // A non-empty hint means the draft is incomplete; the user sees the toast and stays on
        // this screen.
        String hint = ApproveOcrHelper.getFirstHint(infoFirst);
        if (!TextUtils.isEmpty(hint)) {
            ToolsToast.showToast(hint);
            return;
        }
        // Cleared before leaving so that coming back does not prompt again. The same draft is
        // cached and also passed as an extra.
        isHintSave = false;
        toolsCache.put(ApproveOcrHelper.SAVE_NAME_FIRST, infoFirst);
        Intent intent = new Intent(context, ApproveSecondActivity.class);
        intent.putExtra("wannooData", infoFirst);
        startActivityForResult(intent, 299);
    }

    private int checkId;

    /**
     * Below API 23 this is always true. Otherwise a missing camera permission is requested with
     * code 123 and false is returned; the answer arrives asynchronously in
     * onRequestPermissionsResult.
     */
    private boolean isGetPermission() {
        boolean isGet = true;
        if (Build.VERSION.SDK_INT >= 23) {
            //使用摄像头
            int check = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
            if (check != PackageManager.PERMISSION_GRANTED) {//没有授权，编写申请权限代码
                ToolsToast.showToast("使用摄像头，需要授权应用使用设备的摄像头，请点击允许");
                ActivityCompat.requestPermissions(
                        this, new String[]{Manifest.permission.CAMERA}, 123);
                isGet = false;
            }
        }
        return isGet;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //是否授权相机权限
        if (123 == requestCode) {
            //判断是否授权
            if (0 < grantResults.length
                    && PackageManager.PERMISSION_GRANTED == grantResults[0]) {
                toOcr(checkId);
            } else {
                ToolsDialog.showSureDialogCancelableTrue(
                        context,
                        "您未授权应用使用设备的摄像头，无法正常进行资料认证。\n是否跳转应用权限设置界面进行修改？",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //跳转开启权限
                                ToolsPermissionManagement.toSetting(context);
                            }
                        });
            }
        }
    }

    /**
     * The period button maps to BACK and the picture button to IMAGE. Every other id, including
     * the name and ID number buttons, maps to FRONT. The slot's current info is passed along with
     * the mode ordinal.
     */
    private void toOcr(int id) {
        Intent intent = new Intent(context, ApproveOcrActivity.class);
        InfoApproveOcrBack info;
        if (id == R.id.wannoo_approve_first_period_btn) {
            ocrMode = ApproveOcrMode.BACK;
            info = infoBack;
        } else if (id == R.id.wannoo_approve_first_picture_btn) {
            ocrMode = ApproveOcrMode.IMAGE;
            info = infoImage;
        } else {
            ocrMode = ApproveOcrMode.FRONT;
            info = infoFront;
        }
        intent.putExtra(ApproveOcrHelper.PUT_EXTRA_NAME, info);
        intent.putExtra("wannooData", ocrMode.ordinal());
        startActivityForResult(intent, 302);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 299 is the second step. A success clears the cached draft and passes success up to the
        // caller; any other result leaves the draft cached.
        if (299 == requestCode) {
            if (SkipResult.isSuccess(resultCode)) {
                toolsCache.remove(ApproveOcrHelper.SAVE_NAME_FIRST);
                setResult(SkipResult.SUCCESS);
                this.finish();
            }
        } else if (SkipResult.SUCCESS == resultCode && null != data) {
            isHintSave = true;
            // If the extra is absent, info is null, which clears that slot and its view.
            InfoApproveOcrBack info = data.getParcelableExtra("wannooData");
            switch (ocrMode) {
                case FRONT:
                    infoFirst.setFrontInfo(info);
                    setFront(info);
                    break;
                case BACK:
                    infoFirst.setBackInfo(info);
                    setBack(info);
                    break;
                case IMAGE:
                    infoFirst.setImageInfo(info);
                    setPicture(info);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With no unsaved capture result, back behaves normally. Otherwise a dialog appears, and
        // confirming it caches the draft before finishing.
        if (!isHintSave) {
            super.onBackPressed();
            return;
        }

        ToolsDialog.showHintSaveDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                toolsCache.put(ApproveOcrHelper.SAVE_NAME_FIRST, infoFirst);
                finish();
            }
        });
    }

}
