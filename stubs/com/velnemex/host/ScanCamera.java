package com.velnemex.host;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

/**
 * Stand-in for the phone's camera as the QR scanner uses it (a device this machine does not
 * have): the frame the camera sees is the image file named by the system property scan.image.
 */
public class ScanCamera {

    /**
     * The frame in front of the camera, or null when there is no camera (no image named).
     */
    public static Bitmap frame() {
        String path = System.getProperty("scan.image");
        return TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
    }
}
