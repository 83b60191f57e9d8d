package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's initializer, written for this project because the SDK is not
 * served here and its map engine (native code) is not on this host.
 */
public class SDKInitializer {

    /**
     * Nothing to start: there is no map engine on this host.
     */
    public static void initialize(Context context) {
    }
}
