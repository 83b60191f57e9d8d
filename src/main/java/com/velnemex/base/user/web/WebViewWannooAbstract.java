/*
 * Supplies the default listener for WebViewWannoo. Most callbacks are empty so subclasses can
 * override only the events they need. shouldOverrideUrlLoading hands non-http URLs to an external
 * app and opens an Activity for route URLs that map to a known WebIdentifyName. onDownloadStart
 * asks for confirmation before passing the URL on.
 */
package com.velnemex.base.user.web;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.velnemex.base.tools.L;
import com.velnemex.base.tools.ToolsDialog;
import com.velnemex.base.tools.save.ToolsCache;
import com.velnemex.base.tools.skip.ToolsSkip;

/**
 * webView监听
 */
public class WebViewWannooAbstract implements WebViewWannooInterface {

    @Override
    public void onPageFinished(WebViewWannoo webViewWannoo) {

    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String captureType) {

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebViewWannoo webViewWannoo, String url) {

        L.e("接口拦截" + url);

        Context context = webViewWannoo.getContext();
        // Any URL that WebRoute does not treat as http is opened with an external view intent.
        // Returning true keeps the web view from trying to load it.
        if (!WebRoute.isHttp(url)) {
            L.e("跳转外部应用__:\n" + url);
            ToolsSkip.toActionView(context, url);
            return true;
        }

        if (WebRoute.isRoute(url)) {
            WebIdentifyName activityEnum = WebRoute.getActivityEnum(url);
            // A route URL with no matching enum falls through and returns false, so the page loads
            // it in place.
            if (activityEnum != null) {
                ToolsSkip.toActivity(context, activityEnum.getName());
                return true;
            }
        }

        return false;

    }

    @Override
    public void onWebFirstImage(WebViewWannoo webViewWannoo, String image) {

    }

    @Override
    public void onWebShareDesc(WebViewWannoo webViewWannoo, String desc) {

    }

    @Override
    public void onWebWebHtml(WebViewWannoo webViewWannoo, String html) {

    }

    @Override
    public void onDownloadStart(WebViewWannoo webView, final String url, String userAgent,
                                String contentDisposition, String mimetype,
                                long contentLength) {
        // 开启下载
        final Context context = webView.getContext();
        // Shows the formatted content length and only acts on confirmation, by passing the URL to
        // an external view intent. Cancelling does nothing.
        ToolsDialog.showSureDialogCancelableTrue(context,
                "当前页面打算下载东西，大小：" + ToolsCache.getFormatSize(contentLength) + "\n是否下载？",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ToolsSkip.toActionView(context, url);
                    }
                });
    }

}
