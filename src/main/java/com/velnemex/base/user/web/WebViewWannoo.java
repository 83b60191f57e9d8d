/*
 * Wraps the Tencent X5 WebView so every constructor runs initView. initView adds a thin horizontal
 * progress bar as a child, installs the page and chrome clients, enables JavaScript, DOM and
 * database storage and geolocation, and registers a JavaScript bridge named "local_obj". URL
 * loading, progress reaching 100, file chooser requests and downloads are forwarded to the one
 * WebViewWannooAbstract listener given to setOnWebListener. The getWeb* methods inject script that
 * calls back through InJavaScriptLocalObj, which reports to that same listener. Several forwarding
 * callbacks use mListener without a null check, so the listener should be set before any page is
 * loaded.
 */
package com.velnemex.base.user.web;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.velnemex.base.R;
import com.velnemex.base.tools.L;
import com.velnemex.base.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsSize;

import java.util.Map;

/**
 * webView 封装
 */
public class WebViewWannoo extends WebView {

    private ProgressBar mProgress;

    public WebViewWannoo(Context context) {
        super(context);
        initView();
    }

    public WebViewWannoo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WebViewWannoo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public WebViewWannoo(Context context, AttributeSet attrs, int defStyleAttr, Map<String, Object> map,
                         boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, map, privateBrowsing);
        initView();
    }

    public WebViewWannoo(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        initView();
    }

    /**
     * Runs at the end of each constructor. By then the field initializers for webViewClient,
     * webChromeClient and thisView have already run, because Java runs them right after super(...)
     * returns.
     */
    private void initView() {
        final Context context = getContext();
        initViewProgress(context);
        setWebChromeClient(webChromeClient);
        setWebViewClient(webViewClient);
        //支持javascript
        WebSettings setting = getSettings();
        setting.setJavaScriptEnabled(true);
        // 启用数据库存储
        setting.setDatabaseEnabled(true);
        // The geolocation database lives in the app-private "database" directory, taken from the
        // application context so it does not depend on which Activity created the view.
        String dir = context.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        setting.setGeolocationEnabled(true);
        setting.setGeolocationDatabasePath(dir);
        setting.setAllowFileAccess(true);  // 允许访问文件
        setting.setDomStorageEnabled(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);

        String userAgentString = setting.getUserAgentString();
        // Appends a fixed token to the engine's default user agent instead of replacing it, so
        // pages still see the normal browser identification.
        setting.setUserAgentString(userAgentString + " 9580");

        // The name here must match the "window.local_obj" prefix used in the scripts injected by
        // getWebFirstImage, getWebShareDesc and getWebHtml.
        addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");

        downloadListener();  // 下载

    }

    private void initViewProgress(Context context) {
        // Uses the horizontal progress style so setProgress draws a fill bar rather than a
        // spinner.
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgress.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.wannoo_progress_web));
        // A maximum of 100 matches the 0 to 100 range that onProgressChanged reports.
        mProgress.setMax(100);
        // Width -1 is MATCH_PARENT, so the bar spans the web view, and its height is whatever
        // ToolsSize.getSize(3.0F) returns.
        addView(mProgress, -1, ToolsSize.getSize(3.0F));
    }

    /**
     * Lets the anonymous clients below pass this wrapper to the listener instead of the plain
     * WebView argument they receive.
     */
    private WebViewWannoo thisView = this;
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // The listener's return value decides the outcome: true means the wrapper has handled
            // the URL and the page does not load it, and false lets the web view load it normally.
            return mListener.shouldOverrideUrlLoading(thisView, url);
        }
    };
    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
            // Only a value of 100 counts as finished. For example, 45 moves the bar to 45, while
            // 100 resets the bar to 0, which hides the fill, and then notifies onPageFinished. A
            // page that reports 100 more than once notifies more than once.
            if (newProgress > 99) {
                mProgress.setProgress(0);
                if (mListener != null) {
                    mListener.onPageFinished(thisView);
                }
            } else {
                mProgress.setProgress(newProgress);
            }
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String captureType) {
            mListener.openFileChooser(valueCallback, acceptType, captureType);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin,
                                                       final GeolocationPermissionsCallback geolocationPermissionsCallback) {
            L.e("小林__WebChromeClient__onGeolocationPermissionsShowPrompt()__s__" + origin + "__geolocationPermissionsCallback__" + geolocationPermissionsCallback);
            // 由用户决定是否给该网页定位，且不保留授权（父类会直接授权并保留）
            ToolsDialog.showDialog(getContext(), origin + " 请求获取您的位置",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // invoke(origin, allow, retain): the first click listener handed to
                            // showDialog denies access and the second grants it.
                            geolocationPermissionsCallback.invoke(origin, false, false);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            geolocationPermissionsCallback.invoke(origin, true, false);
                        }
                    });
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier,
                                            long currentQuota, long estimatedSize,
                                            long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Both storage-quota callbacks defer to the engine's default handling.
            super.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
        }

        @Override
        public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
            super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        }
    };

    private WebViewWannooAbstract mListener;

    public void setOnWebListener(WebViewWannooAbstract listener) {
        mListener = listener;
    }

    public void getWebFirstImage() {
        // If the page has no img element, the expression throws inside the page, getImage is never
        // called and no callback arrives.
        loadUrl("javascript:window.local_obj.getImage(document.getElementsByTagName('img')[0].src);");
    }

    public void getWebShareDesc() {
        // Depends on the page having an element with id "shareDesc". If it is absent, reading
        // innerText from null throws in the page and onWebShareDesc is not called.
        loadUrl("javascript:window.local_obj.getDesc(document.getElementById('shareDesc').innerText);");
    }

    public void getWebHtml() {
        // innerHTML leaves out the root element itself, so the script adds the html tags around it
        // before handing the markup back.
        loadUrl("javascript:window.local_obj.showHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
    }

    private void longClickListener() {
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Clearing canTouch makes touchListener ignore the ACTION_UP that ends this long
                // press, so one gesture is not also handled as a tap.
                canTouch = false;

                // If touchListener has just handled a tap on an image, the flag is consumed here
                // and the press is not examined again.
                if (cantLongClick) {
                    cantLongClick = false;
                } else {
                    HitTestResult result = getHitTestResult();
                    if (result == null) {
                        L.e("长按___没数据");
                        return false;
                    }
                    String extra = result.getExtra();
                    int type = result.getType();
                    L.e("长按___附加信息extra__" + extra + "__类型type__" + type);

                    switch (type) {
                        // Returning true consumes the long press on an image, which keeps the
                        // engine from running its own long-press handling.
                        case HitTestResult.IMAGE_TYPE:
                            //tip 点中了图片
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * canTouch is set on ACTION_DOWN and cleared by a long press. cantLongClick is set when a
     * short tap lands on an image and is cleared by the next long-press callback.
     */
    private boolean canTouch;
    private boolean cantLongClick;

    private void touchListener() {
        setOnTouchListener(new OnTouchListener() {
            float xDown, xUp;
            float yDown, yUp;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //按下
                        canTouch = true;
                        xDown = event.getX();
                        yDown = event.getY();
                        break;
                    case MotionEvent.ACTION_UP: {
                        if (!canTouch) {
                            break;
                        }

                        xUp = event.getX();
                        yUp = event.getY();
                        // A tap only counts if the finger moved less than 30 pixels on both axes.
                        // For example, a move of 12 on x and 40 on y is treated as a drag and
                        // ignored.
                        if (Math.abs(xUp - xDown) >= 30 || Math.abs(yUp - yDown) >= 30) {
                            break;
                        }

                        HitTestResult result = getHitTestResult();
                        if (result != null && HitTestResult.IMAGE_TYPE == result.getType()) {
                            String extra = result.getExtra();
                            L.e("这个是图片的链接地址__" + extra);
                            cantLongClick = true;
                            // Returning true consumes the ACTION_UP, so the engine does not also
                            // receive the tap on the image.
                            return true;
                        }

                        break;
                    }
                    default:
                        break;
                }
                return false;
            }
        });
    }

    private void downloadListener() {

        setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // Downloads are handed to the listener's onDownloadStart, which decides whether
                // anything is fetched.
                mListener.onDownloadStart(thisView, url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
    }

    private void otherListener() {
    }

    public final class InJavaScriptLocalObj {
        // 需要 @JavascriptInterface 注解，页面中的 JS 才能调用这些方法
        @JavascriptInterface
        public void getImage(String image) {
            if (mListener != null) {
                mListener.onWebFirstImage(thisView, image);
            }
        }

        @JavascriptInterface
        public void getDesc(String desc) {
            mListener.onWebShareDesc(thisView, desc);
        }

        @JavascriptInterface
        public void showHTML(String html) {
            mListener.onWebWebHtml(thisView, html);
        }
    }

}
