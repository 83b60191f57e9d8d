package com.jph.takephoto.model;

import android.app.Activity;

/**
 * Stand-in for the TakePhoto library's context holder, written for this project because the
 * library is not served here. Wraps the activity a permission check is made for.
 */
public class TContextWrap {

    private final Activity activity;

    private TContextWrap(Activity activity) {
        this.activity = activity;
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity);
    }
}
