/*
 * Holds the login screen background value returned by the server.
 */
package com.velnemex.base.info;

/**
 * 登录界面背景：public/login_bgimg。
 */
public class InfoLoginBackground {

    private String bg;

    public String getBg() {
        return bg;
    }
}
