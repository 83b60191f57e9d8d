/*
 * Opens WannooMessageActivity for a result from an Activity or a Fragment using request code 308.
 * It also lets the caller's onActivityResult test the returned codes against that same constant.
 */
package com.velnemex.base.user.message;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.base.tools.skip.ToolsSkip;

public class WannooMessageHelper {

    public static void toMessage(final Activity activity) {
        ToolsSkip.toActivityForResult(activity, WannooMessageActivity.class, 308);
    }

    public static void toMessage(final Fragment fragment) {
        ToolsSkip.toActivityForResult(fragment, WannooMessageActivity.class, 308);
    }

    public static boolean isMessageBack(int requestCode) {
        return 308 == requestCode;
    }

    /**
     * This is true only when the request code is 308 and SkipResult reports success.
     * WannooMessageActivity sets that success after a login succeeds.
     */
    public static boolean isMessageSuccess(int requestCode, int resultCode) {
        return isMessageBack(requestCode) && SkipResult.isSuccess(resultCode);
    }
}
