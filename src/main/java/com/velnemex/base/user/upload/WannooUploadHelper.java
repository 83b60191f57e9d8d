/*
 * Static entry points that start the upload screen for a result under request code 303 and read
 * back what it returned. The launch mode and crop flag go in as intent extras; the result comes
 * back under "wannooData", as an InfoUpload after an upload or as a Uri in WEB mode.
 */
package com.velnemex.base.user.upload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.velnemex.base.R;
import com.velnemex.base.info.InfoUpload;
import com.velnemex.base.tools.skip.SkipResult;

public class WannooUploadHelper {

    // 选择上传方式
    public static void toUpload(Activity activity) {
        toUpload(activity, WannooUploadMode.DEF);
    }

    // 选择上传方式
    public static void toUpload(Activity activity, boolean isClip) {
        // A null mode is turned into DEF by the four-argument overload.
        toUpload(activity, null, isClip);
    }

    public static void toUpload(Activity activity, WannooUploadMode uploadMode) {
        toUpload(activity, uploadMode, false);
    }

    public static void toUpload(Activity activity, WannooUploadMode uploadMode, boolean isClip) {
        Intent intent = new Intent(activity, WannooUploadActivity.class);
        // Sent as an ordinal, which the upload screen maps back with values().
        intent.putExtra("uploadMode", uploadMode == null ? WannooUploadMode.DEF.ordinal() : uploadMode.ordinal());
        intent.putExtra("isClip", isClip);
        activity.startActivityForResult(intent, 303);
        activity.overridePendingTransition(R.anim.in_from_bottom, 0);
    }

    // 上传本地图片
    public static void toUploadByImagePath(Activity activity, String imagePath) {
        Intent intent = new Intent(activity, WannooUploadActivity.class);
        intent.putExtra("uploadMode", WannooUploadMode.UPLOAD.ordinal());
        intent.putExtra("uploadPath", imagePath);
        activity.startActivityForResult(intent, 303);
        activity.overridePendingTransition(R.anim.in_from_bottom, 0);
    }

    public static void toUpload(Fragment fragment) {
        Context context = fragment.getContext();
        // No extras are set here, so the screen falls back to mode ordinal 0 and no cropping, and
        // no enter animation is applied.
        Intent intent = new Intent(context, WannooUploadActivity.class);
        fragment.startActivityForResult(intent, 303);
    }

    public static InfoUpload getUploadData(int requestCode, int resultCode, Intent data) {
        // Returns null unless the request code, a success result and intent data all match, so it
        // is safe to call from any onActivityResult.
        return isUploadBack(requestCode) && SkipResult.isSuccess(resultCode) && data != null
                ? data.getParcelableExtra("wannooData") : null;
    }

    public static boolean isUploadBack(int requestCode) {
        // 用户上传
        return requestCode == 303;
    }

    public static Uri getWebUploadData(int requestCode, int resultCode, Intent data) {
        // 用户上传
        return requestCode == 303 && SkipResult.isSuccess(resultCode) && data != null
                ? data.getParcelableExtra("wannooData") : null;
    }

}
