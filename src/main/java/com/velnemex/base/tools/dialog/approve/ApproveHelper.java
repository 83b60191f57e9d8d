/*
 * Chooses and starts the next identity-verification screen from a user's auth flags, always with
 * request code 302. The checks run in a fixed order, and when nothing should start the user gets a
 * dialog or toast instead. Target activities are named by class string under the application id.
 * isApproveBack and isApproveSuccess let onActivityResult recognise the returning result by that
 * same code.
 */
package com.velnemex.base.tools.dialog.approve;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.velnemex.base.info.InfoUserAuth;
import com.velnemex.base.tools.Tools;
import com.velnemex.base.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.base.tools.skip.SkipResult;

public class ApproveHelper {

    public static void toApprove(Fragment fragment, InfoUserAuth auth) {
        try {
            Context context = fragment.getContext();

            Intent intent = getApproveIntent(context, auth);
            if (intent != null) {
                // Started from the fragment so the result comes back to the fragment's
                // onActivityResult. 302 must stay equal to the value checked in isApproveBack.
                fragment.startActivityForResult(intent, 302);
            }
        } catch (Exception e) {
            // Covers failures such as the named activity not existing, which makes
            // startActivityForResult throw.
            ToolsToast.showToast("跳转认证界面出错啦!");
        }
    }

    public static void toApprove(Activity activity, InfoUserAuth auth) {
        try {
            Intent intent = getApproveIntent(activity, auth);
            if (intent != null) {
                activity.startActivityForResult(intent, 302);
            }
        } catch (Exception e) {
            ToolsToast.showToast("跳转认证界面出错啦!");
        }
    }

    /**
     * Steps are checked in order: missing auth, fully done, account, face, then picture. Returns null
     * whenever nothing should start, after showing a dialog or toast.
     */
    private static Intent getApproveIntent(Context context, InfoUserAuth auth) {
        Intent intent = null;

        if (auth == null) {
            ToolsDialog.showHintDialog(context, "认证信息出错！请重新登录");
        } else if (auth.isAuthStatus()) { // 已完成认证
            ToolsDialog.showHintDialog(context, "您已完成认证!");
        } else if (!auth.isAuthStatusCert()) { // 未账号认证
            intent = getApproveAccountIntent();
        } else if (!auth.isAuthStatusFace()) { // 未扫脸认证
            intent = getApproveFaceIntent();
        } else {
            // Reached when account and face checks pass but the overall status does not.
            if (!auth.isAuthStatusImage()) { // 未图片认证
                intent = getApprovePictureIntent();
            } else {
                // Reached when all three step flags are true but the overall status is not, so
                // there is no step left to start and null is returned.
                ToolsToast.showToast("服务端给的状态出错啦！");
            }
        }

        return intent;
    }

    public static boolean isApproveSuccess(int requestCode, int resultCode) {
        // True only for code 302 combined with a result that SkipResult.isSuccess accepts.
        return isApproveBack(requestCode) && SkipResult.isSuccess(resultCode);
    }

    public static boolean isApproveBack(int requestCode) {
        return 302 == requestCode;
    }

    private static Intent getApproveAccountIntent() {
        Intent intent = new Intent();
        // The activity is resolved by its name string, so if that class does not exist the failure
        // appears only at launch, where toApprove's catch shows a toast.
        intent.setClassName(Tools.getApplicationId(), "com.velnemex.approve.ApproveFirstActivity");
        return intent;
    }

    private static Intent getApproveFaceIntent() {
        Intent intent = new Intent();
        intent.setClassName(Tools.getApplicationId(), "com.velnemex.approve.ApproveThirdActivity");
        return intent;
    }

    private static Intent getApprovePictureIntent() {
        Intent intent = new Intent();
        intent.setClassName(Tools.getApplicationId(), "com.velnemex.approve.ApprovePictureActivity");
        return intent;
    }

}
