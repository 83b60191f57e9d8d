/*
 * Builds and shows AlertDialogs for hints, confirmations, retries and unsaved-change prompts. Most
 * builders share one pattern: a null Context falls back to a toast of the message and returns
 * null. Otherwise the dialog is shown at once and returned so the caller can dismiss it. Variants
 * differ in button labels and in whether the user can cancel them; the CancelableTrue names keep
 * the builder's default cancelable setting.
 */
package com.velnemex.base.tools;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class ToolsDialog {

    /**
     * A null listener means the button only dismisses the dialog.
     */
    public static AlertDialog showHintDialog(Context context, String message) {
        return showHintDialog(context, message, null);
    }

    /**
     * 针对 json 解析异常的提示
     */
    public static AlertDialog showJsonDialog(Context context) {
        // Fixed message for parse failures; it routes through showHintDialog, so a null context
        // produces a toast.
        return showHintDialog(context, "数据解析异常！请稍后重试");
    }

    public static AlertDialog showHintDialog(Context context,
                                             String message,
                                             DialogInterface.OnClickListener dl) {
        // Without a context no dialog can be built, so the message appears as a toast instead and
        // the caller must accept a null return.
        if (context == null) {
            showToast(message);
            return null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Non-cancelable, so the dialog ends only through its single button, which is where dl
        // runs.
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton("知道了", dl);
        return builder.show();
    }

    /**
     * Like showHintDialog but cancelable, so the dialog can also close without a button press; in
     * that case dl is not called.
     */
    public static AlertDialog showHintDialogCancelableTrue(Context context,
                                                           String message,
                                                           DialogInterface.OnClickListener dl) {
        if (context == null) {
            showToast(message);
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton("知道了", dl);
        return builder.show();
    }

    /**
     * The default message asks the user to check the network; the buttons match the three-argument
     * form.
     */
    public static AlertDialog showRetryDialog(Context context, DialogInterface.OnClickListener listener) {
        return showRetryDialog(context, "数据请求失败！\n请检查网络后重试", listener);
    }

    /**
     * The negative button only dismisses. The listener runs on the positive retry button, so the
     * caller's retry logic belongs there.
     */
    public static AlertDialog showRetryDialog(Context context, String message,
                                              DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setNegativeButton("知道了", null);
        builder.setPositiveButton("重试", listener);
        return builder.show();
    }

    public static AlertDialog showSureDialog(Context context,
                                             String message,
                                             DialogInterface.OnClickListener listener) {
        if (context == null) {
            showToast(message);
            return null;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            builder.setMessage(message);
            builder.setNegativeButton("取消", null);
            builder.setPositiveButton("确定", listener);
            return builder.show();
        }
    }

    public static AlertDialog showSureDialogCancelableTrue(Context context,
                                                           String message,
                                                           DialogInterface.OnClickListener listener) {
        if (context == null) {
            showToast(message);
            return null;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message);
            builder.setNegativeButton("取消", null);
            builder.setPositiveButton("确定", listener);
            return builder.show();
        }
    }

    public static AlertDialog showLoseDialog(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        return builder.show();
    }

    public static AlertDialog showDialogCancelableTrue(Context context,
                                                       String message,
                                                       DialogInterface.OnClickListener listenerCancel,
                                                       DialogInterface.OnClickListener listenerSure) {
        if (context == null) {
            showToast(message);
            return null;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message);
            builder.setNegativeButton("取消", listenerCancel);
            builder.setPositiveButton("确定", listenerSure);
            return builder.show();
        }
    }

    /**
     * Same two buttons as showDialogCancelableTrue but non-cancelable, so the user must press one
     * of them.
     */
    public static AlertDialog showDialog(Context context,
                                         String message,
                                         DialogInterface.OnClickListener listenerCancel,
                                         DialogInterface.OnClickListener listenerSure) {
        if (context == null) {
            showToast(message);
            return null;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            builder.setMessage(message);
            builder.setNegativeButton("取消", listenerCancel);
            builder.setPositiveButton("确定", listenerSure);
            return builder.show();
        }
    }

    /**
     * The given listener becomes the positive retry button's listener in showRetryDialog; the
     * negative button only dismisses.
     */
    public static AlertDialog showNetWorkDialog(Context context, String message,
                                                DialogInterface.OnClickListener listenerCancel) {
        return ToolsDialog.showRetryDialog(context, message, listenerCancel);
    }

    public static AlertDialog showCustomerDialog(Context context,
                                                 String message,
                                                 DialogInterface.OnClickListener listener) {
        if (context == null) {
            showToast(message);
            return null;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            builder.setMessage(message);
            builder.setNegativeButton("取消", null);
            // The positive button sends the user to complete missing information; listener handles
            // that step.
            builder.setPositiveButton("去完善", listener);
            return builder.show();
        }
    }

    /**
     * 提示未保存的Dialog
     */
    public static AlertDialog showHintSaveDialog(final Activity context,
                                                 DialogInterface.OnClickListener listener) {
        // Leaving finishes the passed Activity directly, so that branch needs no listener. Saving
        // is delegated to listener and does not finish the Activity by itself.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("当前信息未保存，是否离开？");
        builder.setNegativeButton("离开", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                context.finish();
            }
        });
        builder.setPositiveButton("保存", listener);
        return builder.show();
    }

    /**
     * Single toast path used by every null-context fallback.
     */
    private static void showToast(String message) {
        ToolsToast.showToast(message);
    }
}
