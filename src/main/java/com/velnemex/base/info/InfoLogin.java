/*
 * Holds the login payload: a token, the phone number, a push code, four status strings and the
 * profile fields. The token, number, push code and status fields have getters only, so nothing in
 * this class changes them once filled. The nickname, avatar url, level, WeChat id and WeChat QR
 * code also have setters, so those values can be updated on the same object.
 */
package com.velnemex.base.info;

/**
 * 登录信息：public/login 的 data，由 ToolsUser 整个存下。
 */
public class InfoLogin {

    private String token;
    private String phone_number;
    private String push_code;
    /**
     * Status values stay as the strings received; nothing here parses them or checks their range,
     * so callers must compare them as text.
     */
    private String phone_auth_status;
    private String phone_cert_status;
    private String phone_img_status;
    private String phone_face_status;
    private String phone_nickname;
    private String phone_headimgurl;
    private String phone_level;
    private String phone_wechat_id;
    private String phone_wechat_qrcode;

    public String getToken() {
        return token;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getPush_code() {
        return push_code;
    }

    public String getPhone_auth_status() {
        return phone_auth_status;
    }

    public String getPhone_cert_status() {
        return phone_cert_status;
    }

    public String getPhone_img_status() {
        return phone_img_status;
    }

    public String getPhone_face_status() {
        return phone_face_status;
    }

    public String getPhone_nickname() {
        return phone_nickname;
    }

    /**
     * Setters start here and cover only the profile fields; the token and status fields above
     * cannot be changed through this class.
     */
    public void setPhone_nickname(String phone_nickname) {
        this.phone_nickname = phone_nickname;
    }

    public String getPhone_headimgurl() {
        return phone_headimgurl;
    }

    public void setPhone_headimgurl(String phone_headimgurl) {
        this.phone_headimgurl = phone_headimgurl;
    }

    public String getPhone_level() {
        return phone_level;
    }

    public void setPhone_level(String phone_level) {
        this.phone_level = phone_level;
    }

    public String getPhone_wechat_id() {
        return phone_wechat_id;
    }

    public void setPhone_wechat_id(String phone_wechat_id) {
        this.phone_wechat_id = phone_wechat_id;
    }

    public String getPhone_wechat_qrcode() {
        return phone_wechat_qrcode;
    }

    public void setPhone_wechat_qrcode(String phone_wechat_qrcode) {
        this.phone_wechat_qrcode = phone_wechat_qrcode;
    }
}
