/*
 * Callback for the outcome of setting a withdrawal password: success, error or cancel.
 */
package com.velnemex.base.tools.dialog.withdraw;

/**
 * 设置提现密码的结果。
 */
public interface DialogPasswordSettingIface {

    void onSuccess();

    void onError();

    void onCancel();
}
