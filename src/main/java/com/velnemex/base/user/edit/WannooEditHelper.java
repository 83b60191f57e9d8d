/*
 * Starts WannooEditActivity for a result under REQUEST_EDIT and unpacks the edited text that comes
 * back.
 */
package com.velnemex.base.user.edit;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.velnemex.base.tools.skip.SkipResult;

public class WannooEditHelper {

    private static final int REQUEST_EDIT = 306;
    public static final int RESULT_EDIT = 523;

    /**
     * 打开修改界面
     * @param extra
     */
    public static void toEdit(Activity activity, WannooEditExtra extra) {
        Intent intent = new Intent();
        intent.setClass(activity, WannooEditActivity.class);
        intent.putExtra("wannooData", extra);
        activity.startActivityForResult(intent, REQUEST_EDIT);
    }

    /**
     * 是否是修改界面返回
     * @param requestCode
     * @return
     */
    public static boolean isEditBack(int requestCode) {
        return REQUEST_EDIT == requestCode;
    }

    /**
     * 获取内容修改返回的结果
     * @param requestCode
     * @param resultCode
     * @param data
     * @return
     */
    public static String getEdit(int requestCode, int resultCode, Intent data) {
        // Returns the text only for REQUEST_EDIT with a result code that SkipResult.isSuccess
        // accepts; anything else gives "". A null data throws and is caught, also giving "", while
        // an intent without the extra gives null.
        try {
            if (isEditBack(requestCode)
                    && SkipResult.isSuccess(resultCode)) {
                return data.getStringExtra("wannooData");
            }
        } catch (Exception e) {
            Log.e("输入界面", "返回文字出错", e);
        }

        return "";
    }

}
