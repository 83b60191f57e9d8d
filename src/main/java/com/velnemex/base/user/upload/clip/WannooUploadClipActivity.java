/*
 * Crop screen that reads an image path from the "wannooData" extra and shows it in a
 * ClipImageLayout. When the title's right button is tapped, it crops and saves the image on a
 * worker thread. The saved path is then returned under "wannooData" with SkipResult.SUCCESS.
 */
package com.velnemex.base.user.upload.clip;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.velnemex.base.BaseActivity;
import com.velnemex.base.R;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.base.user.share.WannooShareHelper;

public class WannooUploadClipActivity extends BaseActivity {

    private ClipImageLayout clip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_upload_clip);
        // initView must run first because initData uses the clip field it assigns.
        initView();
        initData();
    }

    private void initData() {
        String imagePath = getIntent().getStringExtra("wannooData");
        clip.setBitmap(context, imagePath);
    }

    private void initView() {
        setTitleText("照片裁剪");
        clip = (ClipImageLayout) findViewById(R.id.wannoo_upload_clip);
        setTitleRight("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn(clip);
            }
        });
    }

    /**
     * 获取图片
     */
    private void btn(final ClipImageLayout clip) {
        // The progress dialog is shown on the UI thread and cropping plus saving happen on a
        // background thread. Dismissing the dialog and delivering the result are posted back to
        // the UI thread.
        final ProgressDialog show = ProgressDialog.show(context, "", "图片裁剪中…");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = clip.getBitmap();
                final String imagePath = WannooShareHelper.saveBitmapLight(bitmap);
                try {
                    // The bitmap is freed right after saving because only the saved file's path is
                    // returned. The guard skips a bitmap that is already recycled.
                    if(!bitmap.isRecycled()){
                        bitmap.recycle();
                    }
                } catch (Exception e) {
                    Log.e("裁剪界面","图片清除异常",e);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty path counts as a failed save: the screen shows a toast
                        // and stays open so the user can retry.
                        if (TextUtils.isEmpty(imagePath)) {
                            show.dismiss();
                            ToolsToast.showToast("图片裁剪出错啦!");
                        } else {
                            show.dismiss();
                            Intent data = new Intent();
                            data.putExtra("wannooData", imagePath);
                            setResult(SkipResult.SUCCESS, data);
                            finish();
                        }
                    }
                });
            }
        }).start();
    }
}
