/*
 * Read-only banner entry. Whether link_url is read as a product id or a web link depends on
 * link_type.
 */
package com.velnemex.index.info;

/**
 * 首页广告：swipes 的一项。link_type 1 时 link_url 是商品 id，否则是网页链接。
 */
public class InfoIndexBanner {

    private String title;
    private String tbimage;
    private int link_type;
    private String link_url;

    public String getTitle() {
        return title;
    }

    public String getTbimage() {
        return tbimage;
    }

    public int getLink_type() {
        return link_type;
    }

    public String getLink_url() {
        return link_url;
    }
}
