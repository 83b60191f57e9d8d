/*
 * Holds a user's identity verification result as received, with each yes/no flag kept as a "0"/"1"
 * string and read back as a boolean. isEqualsUserAuth compares it field by field with the locally
 * stored InfoUserAuth.
 */
package com.velnemex.mine.info;

import android.text.TextUtils;

import com.velnemex.base.info.InfoUserAuth;
import com.velnemex.base.tools.ToolsText;

public class InfoMineApprove {
    /**
     * 是否认证：0否1是
     */
    private String auth_status;
    /**
     * 实名姓名
     */
    private String name;
    /**
     * 实名身份证
     */
    private String cert_no;
    /**
     * 用户身份证正面照是否有效：0无效1有效
     */
    private String img_status;
    /**
     * 用户实名真实性是否有效：0无效1有效
     */
    private String cert_status;
    /**
     * 用户实名人脸识别是否有效：0无效1有效
     */
    private String face_status;
    /**
     * 手机运营商等级
     */
    private String phone_level;

    /**
     * 判断参数与本地参数是否一致
     * @param auth 本地参数
     * @return true-一致 false-不一致
     */
    public boolean isEqualsUserAuth(InfoUserAuth auth) {
        // All four flags plus the name and ID number must match; phone_level is not compared.
        // TextUtils.equals counts two nulls as equal, so a name missing on both sides still
        // matches. auth must not be null.
        return isAuth_status() == auth.isAuthStatus()
                && isCert_status() == auth.isAuthStatusCert()
                && isFace_status() == auth.isAuthStatusFace()
                && isImg_status() == auth.isAuthStatusImage()
                && TextUtils.equals(getName(), auth.getUserName())
                && TextUtils.equals(getCert_no(), auth.getUserIdentity());
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCert_no() {
        return cert_no;
    }

    public void setCert_no(String cert_no) {
        this.cert_no = cert_no;
    }

    public boolean isAuth_status() {
        // True only when ToolsText.getInt yields 1; "0" or any other value reads as false. The
        // other three flag getters work the same way.
        return 1 == ToolsText.getInt(auth_status);
    }

    public void setAuth_status(String auth_status) {
        this.auth_status = auth_status;
    }

    public boolean isCert_status() {
        return 1 == ToolsText.getInt(cert_status);
    }

    public void setCert_status(String cert_status) {
        this.cert_status = cert_status;
    }

    public boolean isImg_status() {
        return 1 == ToolsText.getInt(img_status);
    }

    public void setImg_status(String img_status) {
        this.img_status = img_status;
    }

    public boolean isFace_status() {
        return 1 == ToolsText.getInt(face_status);
    }

    public void setFace_status(String face_status) {
        this.face_status = face_status;
    }

    public String getPhone_level() {
        // Goes through ToolsText.getText rather than returning the raw field.
        return ToolsText.getText(phone_level);
    }

    public void setPhone_level(String phone_level) {
        this.phone_level = phone_level;
    }
}
