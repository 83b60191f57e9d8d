/*
 * Read-only home page button. type decides whether type_id or link is used. icon and text are what
 * the button displays.
 */
package com.velnemex.index.info;

/**
 * 首页按钮：nav 的一项。type 1 分类、2 活动（type_id 是它们的 id）、4 不可点，其他打开 link。
 */
public class InfoIndexButton {

    private int type;
    private String type_id;
    private String link;
    private String icon;
    private String text;

    public int getType() {
        return type;
    }

    public String getType_id() {
        return type_id;
    }

    public String getLink() {
        return link;
    }

    public String getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
