/*
 * Holds one support contact as read-only Strings; the contact number stays text, so any leading
 * zeros survive.
 */
package com.velnemex.mine.info;

/**
 * 官方客服：图标、QQ名字和QQ号。
 */
public class InfoMineServiceListService {

    private String icon;
    private String qq_name;
    private String qq_number;

    public String getIcon() {
        return icon;
    }

    public String getQq_name() {
        return qq_name;
    }

    public String getQq_number() {
        return qq_number;
    }
}
