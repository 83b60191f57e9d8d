/*
 * Lets the user pick a download from a web page: it loads the URL it was started with and, once
 * the page starts a download, returns that download URL as a successful result and closes. An
 * empty URL shows a hint instead and closes once the hint is acknowledged.
 */
package com.velnemex.base.user.upgrade;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.velnemex.base.BaseActivity;
import com.velnemex.base.R;
import com.velnemex.base.tools.L;
import com.velnemex.base.tools.ToolsDialog;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.base.user.web.WebViewWannoo;
import com.velnemex.base.user.web.WebViewWannooAbstract;

public class WannooUpgradeWebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_upgrade_web);

        String url = getIntent().getStringExtra("wannooData");
        if (TextUtils.isEmpty(url)){
            ToolsDialog.showHintDialog(context, "下载地址出错啦！", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // No result intent is set here, so getDownloadUrl receives null data and
                    // returns an empty URL.
                    finish();
                }
            });
        }else {
            initView(url);
        }

    }


    private void initView(String url) {
        setTitleText("版本更新");

        final WebViewWannoo mWeb = (WebViewWannoo) findViewById(R.id.wannoo_upgrade_web_web);
        mWeb.setOnWebListener(new WebViewWannooAbstract() {
            @Override
            public boolean shouldOverrideUrlLoading(WebViewWannoo view, String url) {
                L.e("WebViewClient__shouldOverrideUrlLoading(跳转)__title" + view.getTitle() + "__url__" + url);
                // Only logs the navigation and returns false.
                return false;
            }

            @Override
            public void onDownloadStart(WebViewWannoo view, String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                L.e("返回下载___地址__" + url);
                Intent intent = new Intent();
                intent.putExtra("wannooData", url);//把下载地址传递回去
                // SkipResult.SUCCESS and the "wannooData" key are what
                // WannooUpgradeHelper.getDownloadUrl checks, so the caller, not this page,
                // performs the download.
                setResult(SkipResult.SUCCESS, intent);
                finish();
            }
        });

        mWeb.loadUrl(url);

    }

}
