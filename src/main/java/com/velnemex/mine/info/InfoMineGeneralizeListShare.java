/*
 * Holds one share payload as four read-only Strings; the same type hangs off banners, entries and
 * articles alike.
 */
package com.velnemex.mine.info;

/**
 * 分享内容：网址、标题、描述和图标。
 */
public class InfoMineGeneralizeListShare {

    private String url;
    private String title;
    private String desc;
    private String logo;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLogo() {
        return logo;
    }
}
