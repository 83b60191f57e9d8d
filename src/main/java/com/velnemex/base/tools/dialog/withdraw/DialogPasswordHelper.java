/*
 * Asks the user whether to set a withdrawal password now. On "go set", it opens DialogPassword in
 * set mode and posts the confirmed password to the server. Each outcome (declined, cancelled,
 * saved, failed) is reported through the optional DialogPasswordSettingIface.
 */
package com.velnemex.base.tools.dialog.withdraw;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallbackNull;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.base.tools.encrypt.ToolsEncrypt;

public class DialogPasswordHelper {
    public static void toSetWithdrawPassword(final Context context, String msg, final DialogPasswordSettingIface li) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The prompt cannot be dismissed without choosing a button, so one of the listener paths
        // always runs.
        builder.setCancelable(false);
        builder.setMessage(msg);
        builder.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (null != li) {
                    li.onCancel();
                }
            }
        });
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Mode 1 makes the dialog ask for the password twice, so passwordSuccess only
                // fires after both entries match.
                DialogPassword dialogPassword = new DialogPassword(context, 1);
                dialogPassword.setOnPasswordListener(new DialogPassword.PasswordBack() {

                    @Override
                    public void passwordSuccess(String pw) {
                        ToolsHttpMap map = new ToolsHttpMap();
                        // Only the value returned by ToolsEncrypt.getPassword is sent, under the
                        // key pay_pwd.
                        map.put("pay_pwd", ToolsEncrypt.getPassword(pw));
                        ToolsHttp.post(context, "https://oem.example/Api/public/set_pay_pwd", map, new HttpCallbackNull() {
                            @Override
                            public void onSuccess(int status, String hint, String explain) {
                                ToolsToast.showToast("恭喜!提现密码设置成功");
                                if (null != li) {
                                    li.onSuccess();
                                }
                            }

                            @Override
                            public void onError(int status, String explain, Throwable e) {
                                // The base error handling runs first, then the caller is told the
                                // setting failed.
                                super.onError(status, explain, e);
                                if (null != li) {
                                    li.onError();
                                }
                            }
                        });
                    }
                });
                // Backing out of the keypad counts as a cancel, the same as choosing "next time".
                dialogPassword.setOnPasswordCancelListener(new DialogPassword.PasswordCancel() {
                    @Override
                    public void passwordCancel() {
                        if (null != li) {
                            li.onCancel();
                        }
                    }
                });
            }
        });
        builder.show();
    }
}
