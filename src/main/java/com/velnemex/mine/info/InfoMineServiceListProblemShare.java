/*
 * Holds the share payload of one FAQ; it has the same four fields as the promotion share type but
 * is a separate class.
 */
package com.velnemex.mine.info;

/**
 * 常见问题的分享数据：标题、描述、链接和图标。
 */
public class InfoMineServiceListProblemShare {

    private String title;
    private String desc;
    private String url;
    private String logo;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public String getLogo() {
        return logo;
    }
}
