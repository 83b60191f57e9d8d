/*
 * Callbacks a WebViewWannoo sends to its host. They cover a finished page load, file chooser
 * requests, link interception and downloads. They also carry the first image, share description
 * and HTML that page script reports back.
 */
package com.velnemex.base.user.web;

import android.net.Uri;
import com.tencent.smtt.sdk.ValueCallback;

/**
 * WebViewWannoo 的事件：页面加载、选文件、链接拦截、下载，以及页面脚本报上来的首图、分享描述和 html。
 */
public interface WebViewWannooInterface {

    void onPageFinished(WebViewWannoo webViewWannoo);

    void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String captureType);

    boolean shouldOverrideUrlLoading(WebViewWannoo webViewWannoo, String url);

    void onWebFirstImage(WebViewWannoo webViewWannoo, String image);

    void onWebShareDesc(WebViewWannoo webViewWannoo, String desc);

    void onWebWebHtml(WebViewWannoo webViewWannoo, String html);

    void onDownloadStart(WebViewWannoo webView, String url, String userAgent,
                         String contentDisposition, String mimetype, long contentLength);
}
