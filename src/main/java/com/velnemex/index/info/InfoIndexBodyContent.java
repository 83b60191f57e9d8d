/*
 * Read-only item in a content block: image, name, current and old price, and a link. Prices are
 * text. link_type decides how link_url is read.
 */
package com.velnemex.index.info;

/**
 * 内容块里的一项。link_type 1 时 link_url 是商品 id 并显示价格，否则是网页链接。
 */
public class InfoIndexBodyContent {

    private String tbimage;
    private String goods_name;
    private String goods_price;
    private String goods_old_price;
    private int link_type;
    private String link_url;

    public String getTbimage() {
        return tbimage;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_old_price() {
        return goods_old_price;
    }

    public int getLink_type() {
        return link_type;
    }

    public String getLink_url() {
        return link_url;
    }
}
