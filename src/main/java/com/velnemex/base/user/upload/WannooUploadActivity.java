/*
 * Shows a bottom-anchored dialog-style screen that lets the user take a photo or pick an image,
 * optionally crop it, then uploads it as Base64 and returns the server's InfoUpload (or, in WEB
 * mode, just the local image Uri) as the activity result under the "wannooData" key. The launch
 * mode from the intent decides whether the menu is shown or one action starts at once. TakePhoto
 * drives capture and picking through this activity's lifecycle hooks and reports back via
 * takeSuccess, takeFail and takeCancel. Encoding and the HTTP post run on a worker thread, so
 * every view change goes through runOnUiThread.
 */
package com.velnemex.base.user.upload;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.PermissionManager.TPermissionType;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.velnemex.base.BaseActivity;
import com.velnemex.base.R;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.info.InfoUpload;
import com.velnemex.base.tools.L;
import com.velnemex.base.tools.ToolsColor;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.base.tools.encrypt.ToolsEncrypt;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.base.user.upload.clip.WannooUploadClipActivity;
import com.velnemex.base.view.ConfirmView;

import java.io.File;

/**
 * 图片上传
 */
public class WannooUploadActivity extends BaseActivity implements InvokeListener, TakePhoto.TakeResultListener, View.OnClickListener {

    private TakePhoto takePhoto;
    private InvokeParam invokeParam;
    private WannooUploadMode uploadMode;
    private boolean isClip;

    private View layoutMenu;
    private View layoutLoading;
    private TextView stateText;
    private ConfirmView stateImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The picker is created and handed the saved bundle before the base class setup, so it can
        // restore what onSaveInstanceState stored for it.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wannoo_activity_upload);

        try {
            Window window = getWindow();
            // Full width, content height and bottom gravity make the window sit like a sheet at
            // the bottom of the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);

            setFinishOnTouchOutside(false);

            Intent intent = getIntent();
            // The mode travels as an enum ordinal; an out-of-range value such as 99 throws here
            // and falls into the catch below, which shows a toast and closes the screen.
            uploadMode = WannooUploadMode.values()[intent.getIntExtra("uploadMode", 0)];
            isClip = intent.getBooleanExtra("isClip", false);

            initView();
        } catch (Exception e) {
            ToolsToast.showToast("抱歉！这个功能出了点问题,用不了。");
            finish();
        }
    }

    private void initView() {
        layoutMenu = findViewById(R.id.wannoo_upload_layout_menu);
        layoutLoading = findViewById(R.id.wannoo_upload_layout_loading);

        TextView btnPreview = findViewById(R.id.wannoo_upload_btn_preview);
        View btnCamera = findViewById(R.id.wannoo_upload_btn_camera);
        View btnPhoto = findViewById(R.id.wannoo_upload_btn_photo);
        View btnCancel = findViewById(R.id.wannoo_upload_btn_cancel);

        btnPreview.setOnClickListener(this);
        btnCamera.setOnClickListener(this);
        btnPhoto.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        stateImage = findViewById(R.id.wannoo_upload_state_image);
        stateText = findViewById(R.id.wannoo_upload_state_text);

        // PREVIEW, CAMERA and PHOTO start their action straight away; any mode without a case here
        // leaves the menu as laid out.
        switch (uploadMode) {
            case PREVIEW:
                toPreview();
                break;
            case CAMERA:
                toCamera();
                break;
            case PHOTO:
                toPhoto();
                break;
            case ONLY_CAMERA:
                // 去掉从相册选取
                btnPhoto.setVisibility(View.GONE);
                break;
            case UPLOAD:
                String uploadPath = getIntent().getStringExtra("uploadPath");
                // With an empty path nothing is uploaded and the menu stays visible.
                if (!TextUtils.isEmpty(uploadPath)) {
                    showLoading();
                    toPhpByBase64(uploadPath);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.wannoo_upload_btn_preview) {
            toPreview();

        } else if (viewId == R.id.wannoo_upload_btn_camera) {
            toCamera();

        } else if (viewId == R.id.wannoo_upload_btn_photo) {
            toPhoto();

        } else if (viewId == R.id.wannoo_upload_btn_cancel) {
            toCancel();
        }
    }

    private void toPreview() {
    }

    private void toCamera() {
        // The loading state hides the menu before the picker opens, so returning from it shows
        // progress rather than the buttons.
        showLoading();
        getTakePhoto().onPickFromCapture(getUri());
    }

    private void toPhoto() {
        showLoading();
        getTakePhoto().onPickFromDocuments();
    }

    private void toCancel() {
        finish();
    }

    private Uri getUri() {
        // A millisecond timestamp gives each capture its own file in the app's external "upload"
        // directory, which is created on first use.
        File file = new File(this.getExternalFilesDir("upload") + "/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        return Uri.fromFile(file);
    }

    @Override
    public TPermissionType invoke(InvokeParam invokeParam) {
        // When the check answers WAIT, the call is kept so onRequestPermissionsResult can resume
        // it once the user replies.
        TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    private void toClip(String path) {
        Intent intent = new Intent(context, WannooUploadClipActivity.class);
        intent.putExtra("wannooData", path);
        // The request code 9988 is matched in onActivityResult to tell a crop result apart from
        // picker results.
        startActivityForResult(intent, 9988);
    }

    @Override
    public void takeSuccess(TResult result) {

        // Only the compressed copy is used, so an image that produced no compressed path is
        // reported as an error.
        String path = result.getImage().getCompressPath();

        if (TextUtils.isEmpty(path)) {
            showError("图片路径是空的");
            return;
        }

        // WEB mode skips cropping and uploading and returns the local Uri, which the helper reads
        // back with getWebUploadData.
        if (uploadMode == WannooUploadMode.WEB) {
            Uri uri = Uri.parse(path);

            setResult(SkipResult.SUCCESS, new Intent().putExtra("wannooData", uri));
            finish();

        } else if (isClip) {
            toClip(path);

        } else {
            toPhpByBase64(path);
        }

    }

    /**
     * Runs on a new thread because reading and Base64-encoding the image and posting it would
     * block the UI; errors reach the screen through showError, which switches back to the UI
     * thread.
     */
    private void toPhpByBase64(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String imageBase64 = ToolsEncrypt.getImageBase64(path);

                ToolsHttpMap map = new ToolsHttpMap();
                map.put("stream", imageBase64);
                if (TextUtils.isEmpty(imageBase64)) {
                    showError("图片转码出错啦");
                } else {
                    ToolsHttp.post(context, "https://oem.shop.example/Api/file/upload", map, new HttpCallback<InfoUpload>() {
                        @Override
                        public void onSuccess(int code, String msg, InfoUpload data) {
                            L.e("图片上传成功");

                            Intent intent = new Intent();
                            // The InfoUpload is put under the same key the helper's getUploadData
                            // reads.
                            intent.putExtra("wannooData", data);
                            setResult(SkipResult.SUCCESS, intent);
                            finish();

                        }

                        @Override
                        public void onError(int code, String msg, Throwable e) {
                            super.onError(code, msg, e);
                            showError("图片上传失败！请重试\n" + msg);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Wrapped in runOnUiThread so it can be called from the worker thread as well as from click
     * handlers.
     */
    private void showLoading() {
        WannooUploadActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                layoutLoading.setVisibility(View.VISIBLE);
                layoutMenu.setVisibility(View.GONE);
                stateText.setTextColor(ToolsColor.THEME);
                stateText.setText("图片处理中…");
                stateImage.animatedWithState(ConfirmView.State.Progressing);
            }
        });
    }

    private void showMenu() {
        // Modes that were launched for a single action close the screen instead of going back to
        // the menu after a cancel or error.
        switch (uploadMode) {
            case PREVIEW:
            case CAMERA:
            case PHOTO:
            case UPLOAD:
                finish();
                return;
            default:
                layoutLoading.setVisibility(View.GONE);
                layoutMenu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker sees every result first so it can finish its own capture or pick requests
        // before the crop code is checked.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        if (9988 == requestCode) {
            // A failed or cancelled crop, or one with no data, returns to the menu or closes,
            // depending on the mode.
            if (SkipResult.isSuccess(resultCode) && data != null) {
                String path = data.getStringExtra("wannooData");
                toPhpByBase64(path);
            } else {
                showMenu();
            }

        }
    }

    @Override
    public void takeFail(TResult result, String msg) {

        showError("图片出错啦！\n" + msg);
    }

    @Override
    public void takeCancel() {
        showMenu();
    }

    private void showError(final String error) {
        WannooUploadActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                stateText.setTextColor(ToolsColor.TEXT_RED);
                stateText.setText(error);
                stateImage.animatedWithState(ConfirmView.State.Fail);

                // After 1.5 seconds of showing the failure the screen returns to the menu, or
                // closes in single-action modes.
                stateImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showMenu();
                    }
                }, 1500);
            }
        });
    }


    /**
     * Lazily built, so the first caller, onCreate, creates it; the proxy from
     * TakePhotoInvocationHandler routes calls through invoke for the permission check, and
     * compression caps images at 1024 × 400 = 409600 bytes.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));

            //示例：压缩配置
            CompressConfig config = new CompressConfig.Builder()
                    .setMaxSize(1024 * 400) // 设置压缩以后的图片大小：设置为400kb，当设置改值时，可以不用设置压缩的宽高，反之，需要设置宽高
                    .create();
            takePhoto.onEnableCompress(config, false); //设置为需要压缩

        }
        return takePhoto;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the permission manager together with the call saved in invoke, so a
        // picker action waiting on permission can continue.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public void finish() {
        super.finish();
        // The slide-out animation matches the slide-in the helper applies when starting this
        // screen.
        overridePendingTransition(0, R.anim.out_to_bottom);
    }

}
