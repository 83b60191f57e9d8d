package com.velnemex.host;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

/**
 * Stand-in for the phone's camera as the ID-card and bank-card capture screen uses it (a device
 * this machine does not have): the card in front of the camera is the image file named by the
 * system property card.image.
 */
public class CardCamera {

    /**
     * The frame the camera takes, or null when there is no camera (no image named).
     */
    public static Bitmap frame() {
        String path = System.getProperty("card.image");
        return TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
    }
}
