/*
 * Shows a WeChat QR code image and, in change mode, lets the user upload a new one and hand it
 * back to the screen that started this one. Before any upload, the button starts the upload
 * screen. When an upload comes back, the image is shown, isHintSave is set, and the button becomes
 * a confirm button. Confirming returns the upload as the wannooData extra with a success result
 * and closes the screen. Back presses and image taps check isHintSave, so a pending upload is not
 * dropped without a prompt.
 */
package com.velnemex.mine.activity.details;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.base.BaseActivity;
import com.velnemex.base.info.InfoUpload;
import com.velnemex.base.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsImage;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.base.user.upload.WannooUploadHelper;
import com.velnemex.mine.R;

public class MineWechatQrcodeActivity extends BaseActivity {

    private ImageView mImage;
    private TextView btn;

    // 传入是否需要上传
    private boolean isChange;
    // 是否有待保存的二维码
    private boolean isHintSave;
    // 上传提交后的返回值
    private InfoUpload uploadData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_mine_wechat_qrcode);

        // initView runs first because initData changes the visibility of btn, which initView looks
        // up.
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        isChange = intent.getBooleanExtra(MineWechatQrcodeHelper.IS_CHANGE, false);
        String url = intent.getStringExtra("wannooData");
        // Only change mode shows the button; in view mode, toShowQrcode opens this screen only
        // with a non-empty link.
        if (isChange) {
            btn.setVisibility(View.VISIBLE); // 显示按钮
            if (TextUtils.isEmpty(url)) {
                // 单独(修改)进来，没有二维码数据，不显示！
                return;
            }
        }
        setPicture(url);
    }

    private void initView() {
        setTitleText("微信二维码");

        mImage = (ImageView) findViewById(R.id.wannoo_mine_team_qrcode_image);
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing until an upload is pending; then a one-item menu leads to a
                // confirm dialog before a new upload replaces it.
                if (isHintSave) { // 已经添加二维码，提示重新上传
                    AlertDialog.Builder dia = new AlertDialog.Builder(context);
                    dia.setItems(new String[]{"重新上传"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ToolsDialog.showSureDialogCancelableTrue(
                                    context,
                                    "照片已存在，是否重新上传？",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            toUpload();
                                        }
                                    }
                            );
                        }
                    });
                    dia.show();
                }
            }
        });

        btn = (TextView) findViewById(R.id.wannoo_mine_team_qrcode_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isHintSave) { // 有要保存的二维码
                    Intent data = new Intent();
                    // The key and the InfoUpload type match what getQrcodeData reads in the
                    // helper.
                    data.putExtra("wannooData", uploadData);
                    setResult(SkipResult.SUCCESS, data); // 返回二维码的详细信息(图片链接id)，可以提交修改
                    finish(); // 关闭页面，回到详细页，提交保存
                } else {
                    toUpload(); // 跳转二维码上传
                }
            }
        });
    }

    private void toUpload() {
        WannooUploadHelper.toUpload(this); // 跳转上传二维码
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each upload that yields data replaces the previous pending one and relabels the button.
        InfoUpload upload = WannooUploadHelper.getUploadData(requestCode, resultCode, data); // 获取上传返回值
        if (upload != null) {
            uploadData = upload;
            isHintSave = true;
            setPicture(uploadData.getImage_url()); // 设置二维码图片
            btn.setText("确定");
        }
    }

    private void setPicture(String image_url) {
        ToolsImage.loader(this, image_url, mImage);
    }

    @Override
    public void onBackPressed() {
        // With an unsaved upload, back shows a save prompt instead of closing; confirming presses
        // the button, which returns the upload and finishes the screen.
        if (isHintSave) {
            ToolsDialog.showHintSaveDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    btn.performClick();
                    // 模拟按下按钮，直接进行保存二维码
                }
            });
            return;
        }

        super.onBackPressed();
    }

}
