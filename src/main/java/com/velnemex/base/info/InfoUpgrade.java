/*
 * Serializable app-version record whose fields are kept as server strings. Its getters use
 * ToolsText to turn the version numbers, package type and force flag into ints or a boolean.
 */
package com.velnemex.base.info;

import com.velnemex.base.tools.ToolsText;

import java.io.Serializable;

/**
 * App版本信息
 */
public class InfoUpgrade implements Serializable{

    private String version;//版本数字
    private String version_out;//版本(显示)
    private String url;//更新包下载地址
    private String url_type;//更新包类型
    private String detail;//更新内容
    private String is_force;//是否强制更新，1为强制更新
    private String last_force;//最后强制更新版本

    public int getVersion() {
        return ToolsText.getInt(version);
    }

    /**
     * Stores the int as its decimal text, which getVersion reads back through ToolsText.getInt.
     */
    public void setVersion(int version) {
        this.version = String.valueOf(version);
    }

    public String getVersion_out() {
        // Passes ToolsText.getText a fixed fallback label.
        return ToolsText.getText(version_out, "wannoo");
    }

    public void setVersion_out(String version_out) {
        this.version_out = version_out;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUrl_type() {
        return ToolsText.getInt(url_type);
    }

    public void setUrl_type(String url_type) {
        this.url_type = url_type;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * True when ToolsText.isEqualsInt matches is_force against 1, the value that marks a forced
     * update.
     */
    public boolean getIs_force() {
        return ToolsText.isEqualsInt(is_force, 1);
    }

    public void setIs_force(String is_force) {
        this.is_force = is_force;
    }

    public int getLast_force() {
        return ToolsText.getInt(last_force);
    }

    public void setLast_force(String last_force) {
        this.last_force = last_force;
    }

}
