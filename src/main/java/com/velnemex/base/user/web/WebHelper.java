/*
 * Static entry points that open WebActivity. The String variants wrap their input in an ExtraWeb
 * holding only a url, title or xml, then pass it through the ExtraWeb variant, which rejects null
 * and sends the data under "wannooData". Two switch tables also decide which WebIdentifyName
 * routes need login or approval.
 */
package com.velnemex.base.user.web;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.velnemex.base.extra.ExtraWeb;
import com.velnemex.base.tools.ToolsToast;

public class WebHelper {

    /**
     * 普通链接
     */
    public static void toWeb(Context context, ExtraWeb extraWeb) {
        if (extraWeb == null) {
            ToolsToast.showToast("数据有点问题！");
            return;
        }
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("wannooData", extraWeb);
        context.startActivity(intent);
    }

    /**
     * 根据url跳转web
     */
    public static void toWeb(Context context, String url) {
        // An empty or null url does nothing here, while the url-and-title variant shows a toast.
        if (!TextUtils.isEmpty(url)) {
            ExtraWeb extraWeb = new ExtraWeb();
            extraWeb.setUrl(url);
            toWeb(context, extraWeb);
        }
    }

    /**
     * 根据url和标题跳转web
     */
    public static void toWeb(Context context, String url, String title) {
        if (!TextUtils.isEmpty(url)) {
            ExtraWeb extraWeb = new ExtraWeb();
            extraWeb.setUrl(url);
            extraWeb.setTitle(title);
            toWeb(context, extraWeb);
        } else ToolsToast.showToast("数据有点问题！");
    }

    /**
     * xml跳转web
     */
    public static void toWebByXml(Context context, String xml) {
        if (!TextUtils.isEmpty(xml)) {
            ExtraWeb extraWeb = new ExtraWeb();
            extraWeb.setXml(xml);
            toWeb(context, extraWeb);
        } else ToolsToast.showToast("数据有点问题！");
    }

    /**
     * Starts WebActivity for a result with request code 305, so the fragment's onActivityResult
     * receives the screen's result, such as SUCCESS after a login.
     */
    public static void toWeb(Fragment fragment, ExtraWeb extraWeb) {
        if (extraWeb == null) {
            ToolsToast.showToast("数据有点问题！");
            return;
        }
        Intent intent = new Intent(fragment.getContext(), WebActivity.class);
        intent.putExtra("wannooData", extraWeb);
        fragment.startActivityForResult(intent, 305);
    }

    /**
     * 判断本地跳转是否需要登录
     */
    public static boolean needLogin(WebIdentifyName identifyName) {
        boolean needLogin;
        // Switching on a null enum throws NullPointerException, so callers must pass a resolved
        // constant.
        switch (identifyName) {
            case details://交易明细
            case level://等级会员
            case team://团队列表
            case card://我的钱包保证金
            case credit://我的信用
                needLogin = true;
                break;
            default:
                needLogin = false;
                break;
        }
        return needLogin;
    }

    /**
     * 判断本地跳转是否需要认证
     */
    public static boolean needApprove(WebIdentifyName identifyName) {
        boolean needApprove;
        // The approval set (card, credit) is a subset of the login set.
        switch (identifyName) {
            case card://我的钱包保证金
            case credit://我的信用
                needApprove = true;
                break;
            default:
                needApprove = false;
                break;
        }
        return needApprove;
    }
}
