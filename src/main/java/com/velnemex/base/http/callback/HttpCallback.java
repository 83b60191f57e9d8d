/*
 * Subclasses supply onSuccess and may override any error hook. The context and the dialog switch
 * are set by the caller before the request runs, and the error hooks that open screens or dialogs
 * do nothing visible without a context. onDialogShow and onDialogDismiss share one lazily built
 * dialog per callback. getType reads the response data type from the subclass's generic argument
 * so the converter can parse data into it.
 */
package com.velnemex.base.http.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.lzy.okgo.request.base.Request;
import com.velnemex.base.info.InfoBase;
import com.velnemex.base.tools.Tools;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.base.tools.dialog.approve.DialogApprove;
import com.velnemex.base.tools.dialog.withdraw.DialogPasswordHelper;
import com.velnemex.base.user.login.WannooLoginHelper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 接口回调。T 是 data 的类型，由子类的泛型参数得出；ConverterInfoBase 按它解析 data。
 * 除 onSuccess 外都有默认处理：出错提示 msg，需要登录时打开登录界面，需要认证时弹认证框，
 * 需要提现密码时去设置提现密码。所有方法都在主线程调用。
 */
public abstract class HttpCallback<T> {

    private Context context;
    /**
     * True by default; a caller turns it off to skip the wait dialog for this request.
     */
    private boolean isShowProgressDialog = true;
    private ProgressDialog dialog;

    public abstract void onSuccess(int code, String msg, T data);

    public void onError(int code, String msg, Throwable e) {
        ToolsToast.showToast(msg);
    }

    public void onErrorNeedLogin(int code, String msg) {
        Tools.Logout();
        ToolsToast.showToast(msg);
        // Without a context the login screen is not opened, but the local logout and the toast
        // still happen.
        if (context != null) WannooLoginHelper.toLogin(context);
    }

    public void onErrorNeedRefresh(int code, String msg) {
        onError(code, msg, null);
    }

    public void onErrorNeedApprove(int code, String msg) {
        if (context != null) new DialogApprove.Builder(context).setMessage(msg).show();
    }

    public void onErrorNeedWithdrawPassword(int code, String msg) {
        if (context != null) DialogPasswordHelper.toSetWithdrawPassword(context, msg, null);
    }

    public void onStart(Request<InfoBase<T>, ? extends Request> request) {
    }

    public void onFinish() {
    }

    /**
     * 显示等待框：要显示、有界面且界面没在关闭时才显示。
     */
    public void onDialogShow() {
        if (!isShowProgressDialog || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        // The dialog is built once and reused, so repeated show calls on the same callback show
        // the same instance.
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage("加载中…");
        }
        dialog.show();
    }

    public void onDialogDismiss() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                // 界面已经关了
            }
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setShowProgressDialog(boolean isShowProgressDialog) {
        this.isShowProgressDialog = isShowProgressDialog;
    }

    /**
     * data 的类型：沿父类往上找到 HttpCallback 的泛型参数；找不到时为 null，data 按字符串给出。
     */
    public Type getType() {
        Class<?> cls = getClass();
        // The walk climbs superclasses, so a subclass of a subclass still resolves. For example,
        // an anonymous new HttpCallback<ArrayList<InfoCustomer>>() yields ArrayList<InfoCustomer>,
        // while a raw subclass yields null.
        while (cls != null && cls != HttpCallback.class) {
            Type superType = cls.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == HttpCallback.class) {
                return ((ParameterizedType) superType).getActualTypeArguments()[0];
            }
            cls = cls.getSuperclass();
        }
        return null;
    }
}
