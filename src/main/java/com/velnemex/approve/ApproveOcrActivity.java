/*
 * Runs one step of a verification flow. The step is picked by an ApproveOcrMode ordinal in the
 * launching intent: a typed phone number, a plain camera photo, or an ID card front, ID card back
 * or bank card read by an OCR engine. For the card modes, the capture screen returns recognised
 * fields, which wait in infoTemporary while the photo is saved and uploaded. Only when the upload
 * result arrives are they copied into the edit fields and info. The confirm button checks the
 * fields for the mode and returns info to the caller. The engine starts lazily, is kept in trecapi
 * and is released on destroy.
 */
package com.velnemex.approve;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.idcard.CardInfo;
import com.idcard.TFieldID;
import com.idcard.TParam;
import com.idcard.TRECAPIImpl;
import com.idcard.TStatus;
import com.idcard.TengineID;
import com.velnemex.base.BaseActivity;
import com.velnemex.base.info.InfoUpload;
import com.velnemex.base.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsImage;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.base.user.share.WannooShareHelper;
import com.velnemex.base.user.upload.WannooUploadHelper;
import com.velnemex.base.user.upload.WannooUploadMode;
import com.turui.bank.ocr.CaptureActivity;

public class ApproveOcrActivity extends BaseActivity {

    /**
     * Replaced on every showProgressDialog call; dismissProgressDialog only ever closes the latest
     * instance, and both touch it on the UI thread.
     */
    private ProgressDialog progressDialog;
    // 识别引擎
    protected TRECAPIImpl trecapi;
    // 是否是进入页面后立即识别
    private boolean isImmediatelyOcr;

    /**
     * Becomes true once an upload result with an image id arrives; from then on a back press asks
     * whether to leave or save instead of closing at once.
     */
    private boolean isHintSave;

    /**
     * Only the rows for the current mode are made visible in initData; btnSure reads the edit
     * fields inside them.
     */
    private View layoutName;
    private View layoutIdcard;
    private View layoutPeriod;
    private View layoutBank;
    private View layoutPhone;

    /**
     * Shows the uploaded photo and opens a capture menu when tapped; it is hidden in PHONE mode.
     */
    private ImageView mPicture;
    private EditText mEditName;
    private EditText mEditIdcard;
    private EditText mEditPeriod;
    private EditText mEditBank;
    private EditText mEditPhone;
    /**
     * Confirm button; a click runs btnSure, and the save choice in the back-press dialog performs
     * the same click.
     */
    private TextView mBtn;

    // 此页面的模式
    private ApproveOcrMode approveOcrMode;
    // 返回的实体
    private InfoApproveOcrBack info;//识别输入的数据
    /**
     * Written on the OCR worker thread in getOcrInfo, then read and cleared in the upload branch
     * of onActivityResult, so recognised text reaches the screen only after its photo has an image
     * id.
     */
    private InfoApproveOcrBack infoTemporary;//临时缓存识别结果，上传成功后使用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_approve_ocr);

        // initView must run first, because initData writes into the views it looks up and may
        // start a capture straight away.
        initView();
        initData();
    }

    private void initData() {
        // The "wannooData" extra holds an ApproveOcrMode ordinal; when the extra is missing, the
        // first constant is used.
        Intent intent = getIntent();
        //获取此页面操作类型
        approveOcrMode = ApproveOcrMode.values()[intent.getIntExtra("wannooData", 0)];
        // Data from an earlier pass of this step; null means the page opens fresh and will capture
        // at once.
        info = intent.getParcelableExtra(ApproveOcrHelper.PUT_EXTRA_NAME);

        // PHONE and IMAGE return from inside the switch, so they keep their own titles and never
        // start OCR here. FRONT, BACK and BANK break out to the shared title and to the
        // capture-or-load step below.
        switch (approveOcrMode) {
            case PHONE:
                setTitleText("预留手机号");
                mPicture.setVisibility(View.GONE);
                layoutPhone.setVisibility(View.VISIBLE);
                if (info != null) {
                    mEditPhone.setText(info.getStr0());
                } else {
                    info = new InfoApproveOcrBack();
                }
                return;
            case IMAGE:
                setTitleText("手持身份证照片");
                if (info != null) {
                    loadImage(info.getImageUrl());
                } else {
                    // In IMAGE mode nothing launches automatically; the flag only sets the menu
                    // label and makes a later error dialog close the page.
                    isImmediatelyOcr = true;
                    mBtn.setText("拍照上传");
                    info = new InfoApproveOcrBack();
                }
                return;
            case FRONT:
                layoutName.setVisibility(View.VISIBLE);
                layoutIdcard.setVisibility(View.VISIBLE);
                if (info != null) {
                    mEditName.setText(info.getStr0());
                    mEditIdcard.setText(info.getStr1());
                }
                break;
            case BACK:
                layoutPeriod.setVisibility(View.VISIBLE);
                if (info != null) {
                    mEditPeriod.setText(info.getStr0());
                }
                break;
            case BANK:
                layoutBank.setVisibility(View.VISIBLE);
                if (info != null) {
                    mEditBank.setText(info.getStr0());
                    loadImage(info.getImageUrl());
                }
                break;
        }
        setTitleText("信息确认");
        // Example: BACK opened with no extra sets isImmediatelyOcr, creates an empty info and
        // opens the scanner at once; if the scan is cancelled, getOcrInfo closes the page.
        if (info == null) {
            isImmediatelyOcr = true;
            info = new InfoApproveOcrBack();
            toOcr();
        } else {
            loadImage(info.getImageUrl());
        }
    }

    /**
     * 加载图片
     */
    private void loadImage(String url) {
        ToolsImage.loader(context, url, mPicture);
    }

    /**
     * 跳转到拍照界面
     */
    private void toOcr() {
        // initOcr shows its own error dialog when the engine cannot start, so nothing more is done
        // here on failure.
        if (initOcr()) {
            showProgressDialog();
            // The started engine goes to the capture screen as the "engine" extra. Request code
            // 299 is not checked on return, because onActivityResult sends every code except 303
            // to OCR parsing.
            Intent intent = new Intent(context, CaptureActivity.class);
            intent.putExtra("engine", trecapi);
            startActivityForResult(intent, 299);
        }
    }

    private void initView() {
        mPicture = findViewById(R.id.wannoo_approve_ocr_picture);
        mPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is "拍摄" for a page opened without data and "重新拍摄" otherwise; in the
                // second case a confirm dialog comes before the capture.
                String s = isImmediatelyOcr ?
                        "拍摄" : "重新拍摄";
                AlertDialog.Builder dia = new AlertDialog.Builder(context);
                dia.setItems(new String[]{s}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isImmediatelyOcr) {
                            pictureClick();
                        } else {
                            ToolsDialog.showSureDialogCancelableTrue(context, "照片已存在，是否重新拍摄？",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            pictureClick();
                                        }
                                    });
                        }
                    }

                    //点击图片时候发生
                    private void pictureClick() {
                        // IMAGE mode uploads a plain camera photo with no recognition; every other
                        // mode goes through the OCR capture screen.
                        if (ApproveOcrMode.IMAGE == approveOcrMode) {
                            toCammer();
                        } else {
                            toOcr();
                        }
                    }
                });
                dia.show();
            }
        });

        layoutName = findViewById(R.id.wannoo_approve_ocr_name_btn);
        layoutIdcard = findViewById(R.id.wannoo_approve_ocr_idcard_btn);
        layoutPeriod = findViewById(R.id.wannoo_approve_ocr_period_btn);
        layoutBank = findViewById(R.id.wannoo_approve_ocr_bank_btn);
        layoutPhone = findViewById(R.id.wannoo_approve_ocr_phone_btn);

        mEditName = findViewById(R.id.wannoo_approve_ocr_name);
        mEditIdcard = findViewById(R.id.wannoo_approve_ocr_idcard);
        mEditPeriod = findViewById(R.id.wannoo_approve_ocr_period);
        mEditBank = findViewById(R.id.wannoo_approve_ocr_bank);
        mEditPhone = findViewById(R.id.wannoo_approve_ocr_phone);

        mBtn = findViewById(R.id.wannoo_approve_ocr_btn);
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSure();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 303 is handled as an upload result through
        // WannooUploadHelper.getUploadData. A missing result or an empty image id counts as a
        // failure, which stays silent in IMAGE mode so the user can simply shoot again.
        if (303 == requestCode) {
            final InfoUpload upload = WannooUploadHelper.getUploadData(requestCode, resultCode, data);
            if (upload == null || TextUtils.isEmpty(upload.getImage_id())) {
                if (ApproveOcrMode.IMAGE != approveOcrMode) {
                    showErrorDialog("图片上传失败！请返回重试");
                }
            } else {
                // The image id is stored in info here because btnSure refuses to finish while info
                // has none.
                isHintSave = true;

                info.setImageId(upload.getImage_id());
                info.setImageUrl(upload.getImage_url());

                if (ApproveOcrMode.IMAGE == approveOcrMode) {
                    // With this label set, the next button click returns the result instead of
                    // reopening the camera.
                    mBtn.setText("确定");
                } else {
                    // Recognised values move from infoTemporary into both the edit fields and
                    // info, and FRONT also copies str1, the ID number. infoTemporary is then
                    // cleared, so each later upload needs a fresh recognition.
                    String str0 = infoTemporary.getStr0();
                    switch (approveOcrMode) {
                        case FRONT:
                            mEditName.setText(str0);
                            String str1 = infoTemporary.getStr1();
                            mEditIdcard.setText(str1);
                            info.setStr1(str1);
                            break;
                        case BACK:
                            mEditPeriod.setText(str0);
                            break;
                        case BANK:
                            mEditBank.setText(str0);
                            break;
                    }
                    info.setStr0(str0);
                    infoTemporary = null;
                }

                loadImage(upload.getImage_url());
            }
        } else {
            // OCR parsing runs off the UI thread, so every UI change it makes goes through the
            // dialog helpers, which post to the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getOcrInfo(resultCode, data);
                }
            }).start();
        }
    }

    /**
     * 获取OCR数据
     */
    private void getOcrInfo(int resultCode, Intent data) {
        showProgressDialog();
        int success;
        // The expected result code depends on the mode: the bank success code for BANK and the ID
        // card code for the others. Any other code, or a null intent, is treated as a cancel.
        if (ApproveOcrMode.BANK == approveOcrMode) {
            success = CaptureActivity.RESULT_SCAN_BANK_OK;//获取到银行卡的识别
        } else {
            success = CaptureActivity.RESULT_SCAN_IDCAD_OK;//识别到身份证内容
        }
        if (success == resultCode && data != null) {
            // -------识别启动----------
            CardInfo cardInfo = (CardInfo) data.getSerializableExtra("cardinfo");
            // 错误标示
            String strError = cardInfo.GetError();
            // A non-empty engine error stops processing and is shown after a fixed prefix.
            if (!TextUtils.isEmpty(strError)) {
                showErrorDialog("识别引擎出错：\n" + strError);
            } else {
                infoTemporary = new InfoApproveOcrBack();
                switch (approveOcrMode) {
                    // The default branch serves FRONT: both name and ID number must be recognised,
                    // otherwise the user is asked for a clearer photo and nothing is uploaded.
                    default:
                        String name = cardInfo.getFieldString(TFieldID.NAME);
                        String num = cardInfo.getFieldString(TFieldID.NUM);
                        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(num)) {
                            showErrorDialog("照片拍摄不清晰！请重试");
                            return;
                        }
                        infoTemporary.setStr0(name);
                        infoTemporary.setStr1(num);
                        break;
                    case BACK:
                        // BACK takes the validity period as recognised; btnSure later rejects it
                        // if the field is still empty.
                        String period = cardInfo.getFieldString(TFieldID.PERIOD);
                        infoTemporary.setStr0(period);
                        break;
                    case BANK:
                        String bankClassify = cardInfo.getFieldString(TFieldID.TBANK_CLASS);
                        // A card whose class comes back as "贷记卡" is refused with a message asking
                        // for a debit card.
                        if (TextUtils.equals("贷记卡", bankClassify)) {
                            showErrorDialog(" 请使用借记卡进行认证！");
                            return;
                        }
                        String bankNum = cardInfo.getFieldString(TFieldID.TBANK_NUM);
                        // Spaces are removed from the card number, so "6222 1234 5678" is stored
                        // as "622212345678".
                        infoTemporary.setStr0(bankNum.replace(" ", ""));
                        break;
                }

                //获取拍摄的图片
                Bitmap takeImg = CaptureActivity.TakeBitmap;//拍摄图片
                //保存图片，获得它的路径信息
                String imagePath = WannooShareHelper.saveBitmapLight(takeImg);
                // 图片清除
                try {
                    // The captured bitmap comes from a static field on CaptureActivity and is
                    // recycled once saved, since only its file path is used after this; a failed
                    // recycle is logged and ignored.
                    if (!takeImg.isRecycled()) {
                        takeImg.recycle();
                    }
                } catch (Exception e) {
                    Log.e("识别界面", "图片清除异常", e);
                }

                // An empty path means saving failed and ends the run with an error; otherwise the
                // upload starts on the UI thread, and its result is handled in the 303 branch of
                // onActivityResult.
                if (TextUtils.isEmpty(imagePath)) {
                    showErrorDialog("图片转码失败！请重试");
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //开始上传
                            WannooUploadHelper.toUploadByImagePath(ApproveOcrActivity.this, imagePath);
                        }
                    });
                    dismissProgressDialog();
                }
            }
        } else if (isImmediatelyOcr) {
            // Cancelling a page that was opened for immediate capture closes it, as there is no
            // earlier data to fall back on; otherwise the page keeps its current values.
            finish();
        } else {
            dismissProgressDialog();
        }
    }

    private void btnSure() {
        // PHONE only needs non-empty trimmed text and no image; for example "  138  " is stored as
        // "138".
        if (ApproveOcrMode.PHONE == approveOcrMode) {
            String strPhone = mEditPhone.getText().toString().trim();
            if (TextUtils.isEmpty(strPhone)) {
                mEditPhone.setError("请输入正确的手机号");
                mEditPhone.requestFocus();
                return;
            } else {
                mEditPhone.setError(null);
            }
            info.setStr0(strPhone);
        } else {
            // In IMAGE mode the button label doubles as state: until onActivityResult sets "确定", a
            // click opens the camera instead of confirming.
            if (ApproveOcrMode.IMAGE == approveOcrMode && !mBtn.getText().toString().contains("确定")) {
                toCammer();
                return;
            }
            // Every mode except PHONE needs an uploaded image id before any field is checked.
            if (TextUtils.isEmpty(info.getImageId())) {
                ToolsToast.showToast("图片出错啦！请返回重试");
                return;
            } else {
                // Each card mode checks its fields in order and stops at the first empty one,
                // marking it with an inline error. IMAGE has no fields and goes straight on to
                // return info.
                switch (approveOcrMode) {
                    case FRONT:
                        String strName = mEditName.getText().toString().trim();
                        if (TextUtils.isEmpty(strName)) {
                            mEditName.setError("请输入正确的姓名");
                            return;
                        }
                        mEditName.setError(null);
                        String strIdcard = mEditIdcard.getText().toString().trim();
                        if (TextUtils.isEmpty(strIdcard)) {
                            mEditIdcard.setError("请输入正确的身份证号");
                            return;
                        }
                        mEditIdcard.setError(null);
                        info.setStr0(strName);
                        info.setStr1(strIdcard);
                        break;
                    case BACK:
                        String strPeriod = mEditPeriod.getText().toString().trim();
                        if (TextUtils.isEmpty(strPeriod)) {
                            mEditPeriod.setError("请输入正确的有效期");
                            return;
                        }
                        mEditPeriod.setError(null);
                        info.setStr0(strPeriod);
                        break;
                    case BANK:
                        String strBank = mEditBank.getText().toString().trim();
                        if (TextUtils.isEmpty(strBank)) {
                            mEditBank.setError("请输入正确的银行卡号");
                            return;
                        }
                        info.setStr0(strBank);
                        break;
                }
            }
        }

        // The result carries info under the same "wannooData" key the mode ordinal came in under,
        // with SkipResult.SUCCESS.
        Intent intent = new Intent();
        intent.putExtra("wannooData", info);
        setResult(SkipResult.SUCCESS, intent);
        finish();
    }

    private void toCammer() {
        // Camera-only upload; the 303 branch of onActivityResult handles its result.
        WannooUploadHelper.toUpload(this, WannooUploadMode.ONLY_CAMERA);
    }

    @Override
    public void onBackPressed() {
        // Before any successful upload, back closes the page directly. After one, a dialog offers
        // to leave without returning data, or to save through the confirm button's click, which
        // still runs every check.
        if (!isHintSave) {
            super.onBackPressed();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("当前信息未保存，是否离开？");
            builder.setNegativeButton("离开", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mBtn.performClick();
                }
            });
            builder.show();
        }
    }

    private boolean initOcr() {
        boolean result = true;
        // The engine is created once per activity and kept in trecapi only after a good start, so
        // a failed start is tried again on the next capture.
        if (trecapi == null) {
            try {
                TRECAPIImpl newTrecapi = new TRECAPIImpl();
                // TR_StartUP takes the key from the same engine's TR_GetEngineTimeKey; any status
                // other than TR_OK becomes a message through getTStatusErrorMessage.
                TStatus tStatus = newTrecapi.TR_StartUP(context, newTrecapi.TR_GetEngineTimeKey());
                if (TStatus.TR_OK != tStatus) {
                    showErrorDialog("识别引擎出错：\n" + getTStatusErrorMessage(tStatus));
                    result = false;
                } else {
                    newTrecapi.TR_SetParamString(TParam.T_SET_PER_CALL_ACCOUNT, "YOUR_OCR_ACCOUNT");
                    newTrecapi.TR_SetParamString(TParam.T_SET_PER_CALL_PASSWORD, "YOUR_OCR_PASSWORD");
                    //选择银行卡识别或身份证识别
                    CaptureActivity.tengineID = ApproveOcrMode.BANK == approveOcrMode ?
                            TengineID.TIDBANK : TengineID.TIDCARD2;
                    CaptureActivity.ShowCopyRightTxt = "";

                    trecapi = newTrecapi;
                }
            } catch (Exception e) {
                // Any exception while creating or starting the engine shows this message, whatever
                // the mode, and returns false.
                showErrorDialog("抱歉！您的手机不支持银行卡识别。");
                result = false;
            }
        }
        return result;
    }

    private String getTStatusErrorMessage(TStatus tStatus) {
        String s = "";
        // A status not listed gives an empty string, so the dialog shows only its prefix line.
        switch (tStatus) {
            case TR_FAIL:
                s = "引擎初始化失败";
                break;
            case TR_TIME_OUT:
                s = "引擎过期";
                break;
            case TR_BUILD_ERR:
                s = "绑定项目错误";
                break;
            case TR_NO_SUPPOR:
                s = "未打开功能开关";
                break;
        }
        return s;
    }

    /**
     * 消息弹窗
     *
     * @param message 内容
     */
    private void showErrorDialog(final String message) {
        // Posted to the UI thread because getOcrInfo calls this from a background thread. The
        // progress dialog gives way to it. Closing the dialog also closes the page when it was
        // opened for immediate capture.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                ToolsDialog.showHintDialog(context, message,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (isImmediatelyOcr) {
                                    finish();
                                }
                            }
                        });
            }
        });
    }

    /**
     * 展现小菊花
     */
    private void showProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Indeterminate and not cancelable, so back cannot close it; only
                // dismissProgressDialog does, including the call in onPause.
                progressDialog = ProgressDialog.show(context, "", "稍等……", true, false);
            }
        });
    }

    /**
     * 关闭小菊花
     */
    private void dismissProgressDialog() {
        // The showing check is posted with the dismiss, so it runs after a show posted before it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing the spinner on pause stops the one shown by toOcr from staying up once the
        // capture screen opens.
        dismissProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the OCR engine only if initOcr started one.
        clearOcr();
    }

    /**
     * 释放识别引擎
     */
    private void clearOcr() {
        if (trecapi != null) {
            trecapi.TR_ClearUP();
        }
    }
}
