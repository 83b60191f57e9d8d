/*
 * Base OkGo callback that shows a blocking progress dialog while a request runs. initDialog builds
 * the dialog once, when a context is first given. onStart shows it unless setShowProgress(false)
 * was called, and onFinish always dismisses it. Three releases of the back key open a confirm
 * dialog, and confirming it cancels the progress dialog and every OkGo request tagged with that
 * context.
 */
package com.velnemex.base.http.converter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;
import com.velnemex.base.tools.ToolsDialog;

public abstract class ConverterDialog<T> extends AbsCallback<T> {

    private ProgressDialog dialog;//对话框
    private AlertDialog cancelDialog;//验证是否放弃加载数据对话框
    private boolean isShowProgressDialog;//是否显示等待对话框

    protected Context context;

    public ConverterDialog(Context context) {
        this.isShowProgressDialog = true;
        this.context = context;
        initDialog(context);
    }

    /**
     * initDialog only builds a dialog when none exists, so a later context does not replace the
     * dialog made for the first one. It changes the context returned by getContext and the one
     * used if no dialog was built yet.
     */
    public ConverterDialog setContext(Context context) {
        this.context = context;
        initDialog(context);
        return this;
    }

    public Context getContext() {
        return context;
    }

    /**
     * @param isShowProgressDialog 默认为true，显示动画
     */
    public ConverterDialog setShowProgress(boolean isShowProgressDialog) {
        this.isShowProgressDialog = isShowProgressDialog;
        return this;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);

        if (isShowProgressDialog && dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();

        // This check ignores isShowProgressDialog, so any showing dialog is closed when the
        // request ends.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    private void initDialog(final Context context) {
        if (context != null && dialog == null) {

            //初始化对话框
            dialog = new ProgressDialog(context);
            dialog.setCanceledOnTouchOutside(false);//不允许点击其它区域返回
            dialog.setCancelable(false);//不允许消失（设置setCanceledOnTouchOutside和setCancelable会冲突，但这样设置是对的）
            dialog.setMessage("加载中…");
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                int pressCount = 0;//点击返回键次数

                @Override
                public boolean onKey(DialogInterface dial, int keyCode, KeyEvent event) {
                    // Counting only ACTION_UP makes each press count once. On the third release
                    // the count resets to zero, so every third press asks again.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {// 松开返回键（每次按下只数一次）
                        pressCount++;
                        if (pressCount == 3) {
                            pressCount = 0;
                            cancelDialog = ToolsDialog.showSureDialogCancelableTrue(context,
                                    "数据加载中，确定取消本次加载请求？",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogClick, int which) {
                                            // Cancelling fires the OnCancelListener set below,
                                            // which closes the confirm dialog. cancelTag then
                                            // stops the requests tagged with this same context.
                                            dialog.cancel();

                                            OkGo.getInstance().cancelTag(context);
                                        }
                                    });
                        }
                    }
                    // Returning false leaves the key unconsumed, but the dialog is not cancelable,
                    // so the back key alone does not close it.
                    return false;
                }
            });

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    if (cancelDialog != null && cancelDialog.isShowing()) {
                        cancelDialog.cancel();
                    }
                }

            });
        }

    }

}
