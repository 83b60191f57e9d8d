package com.velnemex.host;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

/**
 * Stand-in for the phone's front camera as the liveness check uses it (a device this machine
 * does not have): the face in front of the camera is the image file named by the system
 * property face.image.
 */
public class FaceCamera {

    /**
     * The frame the camera takes, or null when there is no camera (no image named).
     */
    public static Bitmap frame() {
        String path = System.getProperty("face.image");
        return TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
    }
}
