/*
 * Launches WannooLoginActivity for a result under REQUEST_LOGIN, from either a Context or a
 * support Fragment, and tests returned codes against REQUEST_LOGIN and RESULT_LOGIN. The
 * showMustLoginDialog variants show a confirm dialog right away and return it. Confirming opens
 * login through the matching toLogin overload.
 */
package com.velnemex.base.user.login;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.velnemex.base.tools.skip.ToolsSkip;

public class WannooLoginHelper {

    private static final int REQUEST_LOGIN = 300;
    private static final int RESULT_LOGIN = 5231;

    /**
     * 打开登录界面
     * @param context
     */
    public static void toLogin(Context context) {
        ToolsSkip.toActivityForResult(context, WannooLoginActivity.class, REQUEST_LOGIN);
    }

    public static void toLogin(Fragment fragment) {
        ToolsSkip.toActivityForResult(fragment, WannooLoginActivity.class, REQUEST_LOGIN);
    }

    public static boolean isLoginBack(int requestCode) {
        return REQUEST_LOGIN == requestCode;
    }
    /**
     * 登录成功返回
     * @param requestCode
     * @param resultCode
     * @return
     */
    public static boolean isLoginSuccess(int requestCode, int resultCode) {
        // Both codes must match; the one-argument overload checks only the result code, for
        // callers that have already matched the request code.
        return REQUEST_LOGIN == requestCode
                && RESULT_LOGIN == resultCode;
    }
    public static boolean isLoginSuccess(int resultCode) {
        return RESULT_LOGIN == resultCode;
    }

    /**
     * Builds the dialog on the fragment's context, but confirm launches through the fragment
     * overload so the fragment stays the launcher. Cancel has no listener and only closes the
     * dialog.
     */
    public static AlertDialog showMustLoginDialog(final Fragment fragment) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
        builder.setMessage("该功能需要登录后才能使用！");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                toLogin(fragment);
            }
        });
        final AlertDialog dialog = builder.show();

        return dialog;
    }

    public static AlertDialog showMustLoginDialog(final Context context) {
        // A null cancel listener makes cancel just dismiss the dialog.
        return showMustLoginDialog(context, null);
    }

    /**
     * cancelListener runs only on cancel; confirm ignores it and always calls toLogin(context).
     */
    public static AlertDialog showMustLoginDialog(final Context context, DialogInterface.OnClickListener cancelListener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("该功能需要登录后才能使用！");
        builder.setNegativeButton("取消", cancelListener);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                toLogin(context);
            }
        });
        final AlertDialog dialog = builder.show();

        return dialog;
    }

}
