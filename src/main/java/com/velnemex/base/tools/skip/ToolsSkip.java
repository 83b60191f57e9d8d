/*
 * Static helpers that start screens inside this app by class or by class name, start screens for a
 * result from an Activity or a Fragment, build fragments from class names, and open outside apps
 * through view URIs or launch intents. Every launch sits in a try block, so a failure ends in a
 * toast (and, for outside apps, a log entry) instead of an exception reaching the caller.
 */
package com.velnemex.base.tools.skip;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.velnemex.base.tools.Tools;
import com.velnemex.base.tools.ToolsToast;

public class ToolsSkip {

    /**
     * The class name is resolved inside this app's own package id, so path must be a fully
     * qualified activity class name; an activity the manifest does not declare makes startActivity
     * throw, which ends in the failure toast.
     */
    public static void toActivity(Context context, String path) {
        try {
            Intent intent = new Intent();
            intent.setClassName(Tools.getApplicationId(), path);
            context.startActivity(intent);
        } catch (Exception e) {
            skipError(e);
        }
    }

    /**
     * 跳转至界面，不返回参数
     *
     * @param context 当前界面
     * @param cls     跳转界面
     */
    public static void toActivity(Context context, Class<?> cls) {
        try {
            Intent intent = new Intent();
            intent.setClass(context, cls);
            context.startActivity(intent);
        } catch (Exception e) {
            skipError(e);
        }
    }

    /**
     * 跳转至界面，等待返回参数
     *
     * @param context     当前界面
     * @param path        跳转界面
     * @param requestCode 请求代码表
     */
    public static void toActivityForResult(Context context, String path, int requestCode) {
        // The context is cast to Activity so the result comes back to that activity's
        // onActivityResult; a non-Activity context throws ClassCastException, which is caught like
        // any other launch failure.
        try {
            Intent intent = new Intent();
            intent.setClassName(Tools.getApplicationId(), path);
            ((Activity) context).startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            skipError(e);
        }
    }

    /**
     * 跳转至界面，等待返回参数
     *
     * @param context     当前界面
     * @param requestCode 请求代码表
     * @param cls         跳转界面
     */
    public static void toActivityForResult(Context context, Class<?> cls, int requestCode) {
        try {
            Intent intent = new Intent();
            intent.setClass(context, cls);
            ((Activity) context).startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            skipError(e);
        }
    }

    /**
     * 跳转至界面，等待返回参数
     *
     * @param fragment    当前界面
     * @param path        跳转界面
     * @param requestCode 请求代码表
     */
    public static void toActivityForResult(Fragment fragment, String path, int requestCode) {
        // Starting through the fragment sends the result to that fragment's onActivityResult
        // rather than only to its host activity.
        try {
            Intent intent = new Intent();
            intent.setClassName(Tools.getApplicationId(), path);
            fragment.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            skipError(e);
        }
    }

    /**
     * 跳转至界面，等待返回参数
     *
     * @param fragment    当前界面
     * @param requestCode 请求代码表
     * @param cls         跳转界面
     */
    public static void toActivityForResult(Fragment fragment, Class<?> cls, int requestCode) {
        try {
            Intent intent = new Intent();
            intent.setClass(fragment.getContext(), cls);
            fragment.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            skipError(e);
        }
    }

    public static void toMainActivity(Context context) {
    }


    /**
     * fragment获取实例
     *
     * @param path 跳转的class路径
     * @return Fragment
     */
    public static Fragment getFragment(Context context, String path) {
        Fragment fragment;
        // Fragment.instantiate loads the class by reflection; if that fails, a blank Fragment is
        // returned after a toast, so callers never receive null.
        try {
            fragment = Fragment.instantiate(context, path);
        } catch (Exception e) {
            ToolsToast.showToast("页面出了点问题了");
            fragment = new Fragment();
        }
        return fragment;
    }

    /**
     * Shows one fixed toast for every in-app launch failure.
     */
    private static void skipError(Exception e) {
        ToolsToast.showToast("界面跳转失败！");
    }

    public static void toActionView(Context context, String uriString) {
        toActionView(context, uriString, "外部应用开启失败！");
    }

    public static void toActionView(Context context, String uriString, String hint) {
        try {
            // A null or empty URI string shows a data-problem toast and starts nothing.
            if (TextUtils.isEmpty(uriString)) {
                ToolsToast.showToast("数据有点问题！");
            } else {
                // The please-wait toast is shown before the launch, so it appears even when no app
                // can handle the URI.
                ToolsToast.showToast("稍等！应用开启中…");
                Uri uri = Uri.parse(uriString);
                /* 执行Intent.ACTION_VIEW, 这是Android系统已定义了的Activity动作,
                   也就是说这个Action,Android系统会自动帮我们找到它(由Uri参数)指定的网站,
                   并打开它*/
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // Any failure, for example no installed app for the URI's scheme, shows the caller's
            // hint as a long toast and logs it with the exception.
            ToolsToast.showLongToast(hint);
            Log.e("跳转外部应用", hint, e);
        }
    }

    public static void toQQ(Context context, String qqNumber) {
        if (TextUtils.isEmpty(qqNumber)) {
            ToolsToast.showLongToast("抱歉!这个QQ有点问题！");
        } else {
            // Builds a chat URI around the given number and hands it to toActionView with a
            // QQ-specific failure hint.
            String uriString = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber
                    + "&version=1&src_type=web&web_src=www.mall.example";
            String hint = "打开失败！可能是您的手机QQ版本不对";
            toActionView(context, uriString, hint);
        }
    }

    public static void openWechat(Context context) {
        try {
            Intent intent = new Intent();
            // An explicit component addresses WeChat's launcher screen directly, and
            // FLAG_ACTIVITY_NEW_TASK lets the launch work from a non-Activity context too.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("跳转", "无法跳转到微信", e);
            ToolsToast.showToast("跳转微信失败！请确认您已安装最新版本微信客户端");
        }
    }

    public static void openAlipay(Context context) {
        try {
            // Opens Alipay through its custom URI scheme; without an app for that scheme,
            // startActivity throws and the toast is shown.
            Uri uri = Uri.parse("alipayqr://platformapi/startapp?saId=10000007");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("跳转", "无法跳转到支付宝", e);
            ToolsToast.showToast("跳转支付宝失败！请确认您已安装最新版本支付宝客户端");
        }
    }

    public static void openQQ(Context context) {
        try {
            // getLaunchIntentForPackage gives null when the package has no launch entry. Any
            // failure here falls through to trying TIM, and the toast appears only when that
            // launch fails as well.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("", "无法跳转到QQ", e);
            try {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.tim");
                context.startActivity(intent);
            } catch (Exception er) {
                Log.e("跳转", "无法跳转到TIM", er);
                ToolsToast.showToast("跳转QQ失败！请确认您已安装最新版本手机QQ客户端");
            }
        }
    }
}
