/*
 * Lists one build, bkd, whose getAppId returns the same string as its name.
 */
package com.velnemex.base.app;

/**
 * 同一套代码打出的应用，和它们在服务端的 appid（见 R.string.wannoo_app_appid）。
 */
public enum AppIdentify {
    bkd("bkd");

    private final String appId;

    AppIdentify(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
