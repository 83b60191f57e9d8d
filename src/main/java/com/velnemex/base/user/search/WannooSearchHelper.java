/*
 * Starts the search screen for a result from an Activity or a Fragment under request code 301, and
 * pulls the chosen query out of the returned result. Launch errors are caught and shown as a
 * failure toast instead of being thrown.
 */
package com.velnemex.base.user.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.velnemex.base.tools.ToolsToast;
import com.velnemex.base.tools.skip.SkipResult;

public class WannooSearchHelper {

    public static void toSearch(Context context, WannooSearchExtra search) {
        try {
            // The context must be an Activity; otherwise the cast throws and the catch shows the
            // failure toast.
            Intent intent = getSearchIntent(context, search);
            ((Activity) context).startActivityForResult(intent, 301);
        } catch (Exception e) {
            ToolsToast.showToast("跳转失败！");
        }
    }

    public static void toSearch(Fragment fragment, WannooSearchExtra search) {
        try {
            Context context = fragment.getContext();
            Intent intent = getSearchIntent(context, search);
            fragment.startActivityForResult(intent, 301);
        } catch (Exception e) {
            ToolsToast.showToast("跳转失败！");
        }
    }

    @NonNull
    private static Intent getSearchIntent(Context context, WannooSearchExtra search) {
        Intent intent = new Intent();
        intent.setClass(context, WannooSearchActivity.class);
        intent.putExtra("wannooData", search);
        return intent;
    }

    public static String getSearchStr(int requestCode, int resultCode, Intent data) {
        // Gives the query only for request 301 with a successful result and data present. In every
        // other case, including the activity finishing with no result, it returns an empty string.
        if (requestCode == 301 && SkipResult.isSuccess(resultCode) && data != null) {
            return data.getStringExtra("wannooData");
        }
        return "";
    }
}
