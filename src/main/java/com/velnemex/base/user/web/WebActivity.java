/*
 * Shows web content described by the ExtraWeb passed under "wannooData", either inline HTML or a
 * URL. Its share data decides the title, whether the more button appears, and whether tapped links
 * open in a new WebActivity. Page file choosers are bridged to the upload flow: the callback is
 * stored when a chooser opens and answered in onActivityResult. A successful login closes the
 * screen with SkipResult.SUCCESS.
 */
package com.velnemex.base.user.web;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.smtt.sdk.ValueCallback;
import com.velnemex.base.BaseActivity;
import com.velnemex.base.R;
import com.velnemex.base.extra.ExtraWeb;
import com.velnemex.base.tools.L;
import com.velnemex.base.tools.ToolsDialog;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.base.user.login.WannooLoginHelper;
import com.velnemex.base.user.share.WannooShareExtra;
import com.velnemex.base.user.share.WannooShareHelper;
import com.velnemex.base.user.upload.WannooUploadHelper;
import com.velnemex.base.user.upload.WannooUploadMode;

public class WebActivity extends BaseActivity {

    /**
     * Holds the page's file chooser callback between openFileChooser and onActivityResult. It is
     * cleared after use so each chooser is answered once.
     */
    private ValueCallback<Uri> uriValueCallback;

    private ExtraWeb extraWeb;

    private WebViewWannoo mWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_web);
        extraWeb = getIntent().getParcelableExtra("wannooData");
        // isXml is null-checked, so it returns an object. A missing value is treated as bad data,
        // and the dialog button closes the screen without building the views.
        if (extraWeb == null || extraWeb.isXml() == null) {
            ToolsDialog.showHintDialog(context, "数据出错啦！", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
        } else {
            initView();
            webLoad();
        }
    }

    private void webLoad() {
        // The null check in onCreate guarantees isXml is set before it is unboxed here.
        if (extraWeb.isXml()) {
            mWeb.loadData(extraWeb.getXml(), "text/html", "utf-8");
        } else {
            String url = extraWeb.getUrl();
            if (!WebRoute.isHttp(url)) url = "http://" + url;
            mWeb.loadUrl(url);
        }
    }

    private void initView() {
        View btnMore = findViewById(R.id.wannoo_title_more);
        final WannooShareExtra share = extraWeb.getShare();
        // A shareable extra shows the share title, otherwise the extra's non-empty title. When the
        // extra is not shareable, onPageFinished later replaces this with the page's own title.
        if (isCanShare()) {
            setTitleText(share.getShareTitle());
        } else {
            String title = extraWeb.getTitle();
            if (!TextUtils.isEmpty(title)) setTitleText(title);
        }
        // The button appears whenever share data exists, even when the share URL is "-1". In that
        // case a tap asks the user to log in instead of sharing.
        if (share != null) {
            btnMore.setVisibility(View.VISIBLE);
            btnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.equals("-1", share.getShareUrl())) {
                        ToolsDialog.showSureDialogCancelableTrue(context, "该功能需要登录后才能使用！", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                WannooLoginHelper.toLogin(WebActivity.this);
                            }
                        });
                    } else {
                        WannooShareHelper.toShare(context, share);
                    }
                }
            });
        }

        mWeb = (WebViewWannoo) findViewById(R.id.wannoo_web_web);
        mWeb.setOnWebListener(new WebViewWannooAbstract() {
            @Override
            public void onPageFinished(WebViewWannoo view) {
                super.onPageFinished(view);
                if (!isCanShare()) setTitleText(view.getTitle());
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String captureType) {
                super.openFileChooser(valueCallback, acceptType, captureType);
                // The callback is stored before the upload screen starts, so onActivityResult can
                // answer it.
                uriValueCallback = valueCallback;
                WannooUploadHelper.toUpload(WebActivity.this, WannooUploadMode.WEB);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebViewWannoo view, String url) {
                L.e("WebViewClient__shouldOverrideUrlLoading(跳转)__title" + view.getTitle() + "__url__" + url);
                boolean isOverrided;
                boolean isCanShare = isCanShare();
                // When shareable, every in-page navigation opens in a new WebActivity and
                // returning true keeps this page where it is.
                if (isCanShare) {
                    WebHelper.toWeb(context, url);
                    isOverrided = true;
                } else {
                    isOverrided = super.shouldOverrideUrlLoading(view, url);
                }
                return isOverrided;
            }
        });
    }

    /**
     * 是否可以分享
     */
    private boolean isCanShare() {
        WannooShareExtra share = extraWeb.getShare();
        return isShareable(share);
    }

    /**
     * 分享数据存在且分享链接不为"-1"
     */
    private boolean isShareable(WannooShareExtra share) {
        // The share URL "-1" is the marker for "login required", so that value disables sharing.
        return share != null && !TextUtils.equals("-1", share.getShareUrl());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login check comes first: a successful login closes this screen even if a file
        // chooser callback is still waiting.
        boolean isLogin = WannooLoginHelper.isLoginSuccess(requestCode, resultCode);
        if (isLogin) {
            setResult(SkipResult.SUCCESS);
            finish();
        } else if (uriValueCallback != null) {
            // Passes whatever the upload helper derives from the result, including for a cancel,
            // then clears the field so the next chooser starts fresh.
            uriValueCallback.onReceiveValue(WannooUploadHelper.getWebUploadData(requestCode, resultCode, data));
            uriValueCallback = null;
        }
    }

    @Override
    public void btnFinish(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history before leaving the screen.
        if (mWeb.canGoBack()) {
            mWeb.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Loads an empty URL before destroying the view. Any exception here is ignored so
            // onDestroy always completes.
            mWeb.loadUrl("");
            mWeb.destroy();
        } catch (Exception e) {

        }
    }
}
