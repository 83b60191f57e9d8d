/*
 * Holds one member grade as Strings, converting only upway to an int when it is read.
 */
package com.velnemex.mine.info;

import com.velnemex.base.tools.ToolsText;

/**
 * 一个会员等级：ID、名称、图标、两行说明、说明网页和升级方式（0 不能升级，1 开通，其他邀请注册）。
 */
public class InfoMineGradeList {

    private String id;
    private String name;
    private String logo;
    private String desc1;
    private String desc2;
    private String url;
    private String upway;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getDesc1() {
        return desc1;
    }

    public String getDesc2() {
        return desc2;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Parses upway with ToolsText.getInt on every call; the class comment gives 0 and 1 their
     * meanings and treats every other value as invite-register.
     */
    public int getUpway() {
        return ToolsText.getInt(upway);
    }
}
