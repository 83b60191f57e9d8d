/*
 * Shows a payment QR code for an amount passed in the intent, and lets the user save or share it.
 * initView reads the ExtraGatheringQrcode parcel and draws the code. It then picks the hint text,
 * background and share labels from arrays indexed by the zero-based pay type, and wires the click
 * handlers. The save button goes through isGetPermission first; if storage access is missing it
 * asks for it, and onRequestPermissionsResult clicks the save button again once access is granted.
 * Saving and image sharing both capture saveLayout while the "From" label is briefly shown, so the
 * label appears only in the captured picture.
 */
package com.velnemex.earnings.activity.gathering;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.base.BaseActivity;
import com.velnemex.base.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsPermissionManagement;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.base.tools.zxing.ToolsQrcode;
import com.velnemex.base.user.share.WannooShareExtra;
import com.velnemex.base.user.share.WannooShareHelper;
import com.velnemex.base.user.share.WannooShareMode;
import com.velnemex.base.user.web.WebHelper;
import com.velnemex.earnings.R;
import com.velnemex.earnings.extra.ExtraGatheringQrcode;

public class EarningsGatheringQrcodeActivity extends BaseActivity {

    /**
     * Visible only while saveLayout is being captured, so the app name shows in the saved picture
     * but not on screen.
     */
    private TextView saveFrom;
    /**
     * The view that toSaveImage and toShareImage both capture into an image file.
     */
    private View saveLayout;
    /**
     * Kept as a field so onRequestPermissionsResult can replay its click after storage permission
     * is granted.
     */
    private View btnShare0;

    /**
     * Indexed by zero-based pay type: 0 UnionPay, 1 Alipay, 2 WeChat, 3 QQ. The chosen entry is
     * wrapped as "请" + entry + "扫一扫付款".
     */
    private final String[] strScanHint = {
            "使用 银联 ",
            "使用 支付宝 ",
            "使用 微信 ",
            "使用 手机QQ "
    };

    /**
     * Same index order as strScanHint, giving one QR background per pay type.
     */
    private final int[] qrcodeBgResource = {
            R.drawable.wannoo_rectangle_theme,
            R.drawable.wannoo_rectangle_gathering_alipay,
            R.drawable.wannoo_rectangle_gathering_wechat,
            R.drawable.wannoo_rectangle_gathering_qq,
    };

    /**
     * Has no UnionPay row: UnionPay (payType 0) keeps the layout's WeChat share buttons, so it uses
     * the WeChat row 1; the others are read with payType - 1: Alipay (payType 1) uses row 0 and QQ
     * (payType 3) uses row 2.
     */
    private final String[][] shareNames = {
            {"分享给支付宝好友", "分享到生活圈"},
            {"分享给微信好友", "分享到朋友圈"},
            {"分享给QQ好友", "分享到QQ空间"},
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_earnings_gathering_qrcode);
        initView();
    }

    private void initView () {
        // The "wannooData" extra must be present, because the parcel is used straight away with no
        // null check.
        final ExtraGatheringQrcode info = getIntent().getParcelableExtra("wannooData");

        setTitleText(info.getPayTypeName());

        TextView textMoney = (TextView) findViewById(R.id.wannoo_earnings_gathering_qrcode_code_money);
        textMoney.setText(info.getPrice());

        final ImageView imageCode = (ImageView) findViewById(R.id.wannoo_earnings_gathering_qrcode_code);
        ToolsQrcode.imageViewSetQRCodeNoPading(imageCode, info.getUrl());

        saveLayout = findViewById(R.id.wannoo_earnings_gathering_qrcode_code_layout);
        saveFrom = (TextView) findViewById(R.id.wannoo_earnings_gathering_qrcode_code_from);
        saveFrom.setText("From " + getString(R.string.wannoo_app_name));

        // For example, getPayType() 2 gives index 1, which is Alipay, and getPayType() 4 gives
        // index 3, which is QQ.
        final int payType = info.getPayType() - 1;//转为从0开始的下标
        // Only these two flags steer the share modes; every other index, UnionPay and WeChat
        // included, falls through to the WeChat modes in each click handler.
        final boolean isAlipay = 1 == payType;
        final boolean isQQpay = 3 == payType;
        final int shareRow = 0 == payType ? 1 : payType - 1;

        // An index outside 0..3 throws on the array read and is swallowed here. That leaves the
        // layout's own hint and background, and the rest of initView still runs.
        try {
            TextView textHint = (TextView) findViewById(R.id.wannoo_earnings_gathering_qrcode_code_hint);
            textHint.setText("请" + strScanHint[payType] + "扫一扫付款");

            View codeBg = findViewById(R.id.wannoo_earnings_gathering_qrcode_code_bg);
            codeBg.setBackgroundResource(qrcodeBgResource[payType]);
        } catch (IndexOutOfBoundsException e) {}

        // Only Alipay and QQ relabel the two share buttons. For other types the buttons keep the
        // layout's icons and text, which match the WeChat modes the handlers pick.
        if (isAlipay || isQQpay) {
            ImageView share1Image = (ImageView) findViewById(R.id.wannoo_earnings_gathering_qrcode_share1_image);
            TextView share1Name = (TextView) findViewById(R.id.wannoo_earnings_gathering_qrcode_share1_text);
            ImageView share2Image = (ImageView) findViewById(R.id.wannoo_earnings_gathering_qrcode_share2_image);
            TextView share2Name = (TextView) findViewById(R.id.wannoo_earnings_gathering_qrcode_share2_text);
            if (isAlipay) {
                share1Image.setImageResource(R.drawable.wannoo_ic_share_alipay);
                share1Name.setText(shareNames[0][0]);
                share2Image.setImageResource(R.drawable.wannoo_ic_share_alipay_timeline);
                share2Name.setText(shareNames[0][1]);
            } else {
                share1Image.setImageResource(R.drawable.wannoo_ic_share_qq);
                share1Name.setText(shareNames[2][0]);
                share2Image.setImageResource(R.drawable.wannoo_ic_share_qq_qzone);
                share2Name.setText(shareNames[2][1]);
            }
        }

        btnShare0 = findViewById(R.id.wannoo_earnings_gathering_qrcode_share0);
        btnShare0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When permission is missing this click does nothing now; the save is redone from
                // onRequestPermissionsResult after the user answers.
                if (isGetPermission()) {
                    WannooShareMode mode =
                            isAlipay ? WannooShareMode.ALIPAY
                            : isQQpay ? WannooShareMode.QQ
                            : WannooShareMode.WECHAT;
                    toSaveImage(mode);
                }
            }
        });

        // Shares the payment link, not an image, to a friend in the matching app.
        findViewById(R.id.wannoo_earnings_gathering_qrcode_share1)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WannooShareMode mode =
                                isAlipay ? WannooShareMode.ALIPAY
                                : isQQpay ? WannooShareMode.QQ
                                : WannooShareMode.WECHAT;
                        toShareUrl(mode, info);
                    }
                });

        // Shares the payment link to the matching app's public feed: Alipay timeline, QZone or
        // WeChat moments.
        findViewById(R.id.wannoo_earnings_gathering_qrcode_share2)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WannooShareMode mode =
                                isAlipay ? WannooShareMode.ALIPAY_TIMELINE
                                : isQQpay ? WannooShareMode.QQ_QZONE
                                : WannooShareMode.WECHAT_MOMENTS;
                        toShareUrl(mode, info);
                    }
                });

        // Opens a three-item menu. Item 0 opens the payment URL as a web page. Items 1 and 2 share
        // the captured image rather than the link, using friend and feed modes that match the
        // share1 and share2 buttons.
        imageCode.setOnLongClickListener(new View.OnLongClickListener() {//长按二维码
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder dia = new AlertDialog.Builder(context);
                dia.setItems(
                        new String[]{
                                "页面预览",
                                shareNames[shareRow][0],
                                shareNames[shareRow][1]
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,int which) {
                                if (which == 0) {//页面预览
                                    WebHelper.toWeb(context, info.getUrl());
                                } else {
                                    // which 1 maps to the friend modes and which 2 to the feed
                                    // modes; for example, QQ with which 2 gives QQ_QZONE.
                                    WannooShareMode mode =
                                            1 == which ?
                                                    isAlipay ? WannooShareMode.ALIPAY
                                                            : isQQpay ? WannooShareMode.QQ
                                                            : WannooShareMode.WECHAT
                                                    : isAlipay ? WannooShareMode.ALIPAY_TIMELINE
                                                            : isQQpay ? WannooShareMode.QQ_QZONE
                                                            : WannooShareMode.WECHAT_MOMENTS;
                                    toShareImage(mode);
                                }
                            }
                        });
                dia.show();
                return false;
            }
        });

    }

    /**
     * Below Android 6.0 (API 23) storage permission is granted at install, so this returns true at
     * once. From API 23 on it is checked at runtime; if it is missing, this shows a toast, starts
     * a request with code 123 and returns false.
     */
    private boolean isGetPermission () {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || Build.VERSION_CODES.M <= Build.VERSION.SDK_INT
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            ToolsToast.showToast("保存图片，需要授权应用使用设备的存储空间，请点击允许");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 123 is the request code used in isGetPermission; results for other codes are ignored
        // here.
        if (123 == requestCode) {
            // An empty grantResults, which happens when the request is interrupted, counts as a
            // denial and leads to the settings dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // performClick reruns share0's handler, which checks permission again and then
                // saves with the mode for this pay type.
                btnShare0.performClick();
            } else {
                ToolsDialog.showSureDialogCancelableTrue(context,
                        "您未授权应用使用设置的存储空间，无法正常保存图片。\n是否跳转应用权限设置界面？",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ToolsPermissionManagement.toSetting(context);
                            }
                        });
            }
        }
    }

    /**
     * The label is shown before saveView and hidden after it, so this relies on saveView drawing
     * the layout within the call.
     */
    private void toSaveImage (WannooShareMode shareMode) {
        saveFrom.setVisibility(View.VISIBLE);
        WannooShareHelper.saveView(context, saveLayout, shareMode);
        saveFrom.setVisibility(View.INVISIBLE);
    }

    /**
     * The link, title and description all come from the intent parcel; nothing is captured from
     * the screen.
     */
    private void toShareUrl (WannooShareMode shareMode, ExtraGatheringQrcode info) {
        WannooShareExtra shareExtra = new WannooShareExtra();
        shareExtra.setShareUrl(info.getUrl());//分享链接
        shareExtra.setShareTitle(info.getShareTitle());//分享标题
        shareExtra.setShareDesc(info.getShareDesc());//分享描述
        shareExtra.setShareMode(shareMode);
        WannooShareHelper.toShare(context, shareExtra);
    }

    private void toShareImage (WannooShareMode shareMode) {
        saveFrom.setVisibility(View.VISIBLE);
        // Saved with the OTHER mode to produce the file; the returned path is then shared with the
        // mode the user picked.
        String filePath = WannooShareHelper.saveView(context, saveLayout, WannooShareMode.OTHER);
        saveFrom.setVisibility(View.INVISIBLE);

        WannooShareExtra shareExtra = new WannooShareExtra();
        shareExtra.setShareImage(true);
        shareExtra.setShareImagePath(filePath);
        shareExtra.setShareMode(shareMode);
        WannooShareHelper.toShare(context, shareExtra);
    }

}
