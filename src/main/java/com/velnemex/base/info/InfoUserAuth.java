/*
 * Serializable record of a user's four authentication statuses plus real name and ID number. Each
 * status is stored as text and written as "1" or "2" by its boolean setter. It reads back as true
 * only when ToolsText.getInt, given 2 as its default, yields 1.
 */
package com.velnemex.base.info;

import android.text.TextUtils;

import com.velnemex.base.tools.ToolsText;

import java.io.Serializable;

/**
 * 用户授权等
 */
public class InfoUserAuth implements Serializable {

    private String authStatus;//实名认证
    private String authStatusCert;//本人亲笔签名
    private String authStatusImage;//授权认证
    private String authStatusFace;//人脸识别认证
    private String userName;//用户真实姓名
    private String userIdentity;//身份证号

    public InfoUserAuth() {
    }

    /**
     * App内ID姓名信息是否为空
     */
    public boolean isUserInfoEmpty() {
        return TextUtils.isEmpty(userName)
                || TextUtils.isEmpty(userIdentity);
    }

    public boolean isAuthStatus() {
        // Any result other than 1, including the "2" written for false, reads as false.
        return ToolsText.getInt(authStatus, 2) == 1;
    }

    public void setAuthStatus(boolean authStatus) {
        // Writes "1" for true and "2" for false; these are the only values the status setters
        // produce.
        this.authStatus = authStatus ? "1" : "2";
    }

    public boolean isAuthStatusCert() {
        return ToolsText.getInt(authStatusCert, 2) == 1;
    }

    public void setAuthStatusCert(boolean authStatusCert) {
        this.authStatusCert = authStatusCert ? "1" : "2";
    }

    public boolean isAuthStatusImage() {
        return ToolsText.getInt(authStatusImage, 2) == 1;
    }

    public void setAuthStatusImage(boolean authStatusImage) {
        this.authStatusImage = authStatusImage ? "1" : "2";
    }

    public boolean isAuthStatusFace() {
        return ToolsText.getInt(authStatusFace, 2) == 1;
    }

    public void setAuthStatusFace(boolean authStatusFace) {
        this.authStatusFace = authStatusFace ? "1" : "2";
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }

    @Override
    public String toString() {
        return "InfoUserAuth{" +
                "authStatus='" + authStatus + '\'' +
                ", authStatusCert='" + authStatusCert + '\'' +
                ", authStatusImage='" + authStatusImage + '\'' +
                ", authStatusFace='" + authStatusFace + '\'' +
                ", userName='" + userName + '\'' +
                ", userIdentity='" + userIdentity + '\'' +
                '}';
    }

}
