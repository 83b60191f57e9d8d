/*
 * Holds one promotion article; create_time and view stay text as received, so any date or count
 * formatting happens wherever the row is shown. share carries its own url, title, desc and logo,
 * which may differ from the article's own.
 */
package com.velnemex.mine.info;

/**
 * 推广文章：图片、标题、简介、发布时间、阅读数、网页和分享内容。
 */
public class InfoMineGeneralizeList {

    private String logo;
    private String title;
    private String desc;
    private String create_time;
    private String view;
    private String url;
    private InfoMineGeneralizeListShare share;

    public String getLogo() {
        return logo;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getView() {
        return view;
    }

    public String getUrl() {
        return url;
    }

    public InfoMineGeneralizeListShare getShare() {
        return share;
    }
}
