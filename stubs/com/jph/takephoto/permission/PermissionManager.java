package com.jph.takephoto.permission;

import android.app.Activity;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;

import java.lang.reflect.Method;

/**
 * Stand-in for the TakePhoto library's permission checks, written for this project because the
 * library is not served here. The host has no camera or album to guard, so every check answers
 * GRANTED and no permission is ever requested.
 */
public class PermissionManager {

    public enum TPermissionType {
        GRANTED, WAIT
    }

    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        return TPermissionType.GRANTED;
    }

    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return TPermissionType.GRANTED;
    }

    /**
     * Makes the held call once its permissions are granted. Nothing is held unless a check
     * answered WAIT, which this stand-in never does.
     */
    public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam,
                                               TakePhoto.TakeResultListener listener) {
        if (type == TPermissionType.GRANTED && invokeParam != null) {
            try {
                invokeParam.getMethod().invoke(invokeParam.getProxy(), invokeParam.getArgs());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
