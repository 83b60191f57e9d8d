/*
 * Holds one promotion entry as read-only Strings plus a share block of the same type that banners
 * and articles also use.
 */
package com.velnemex.mine.info;

/**
 * 推广入口：图标、标题、说明和分享内容。
 */
public class InfoMineGeneralizeItem {

    private String icon;
    private String title;
    private String desc;
    private InfoMineGeneralizeListShare share;

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public InfoMineGeneralizeListShare getShare() {
        return share;
    }
}
