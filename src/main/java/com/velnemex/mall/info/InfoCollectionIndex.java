/*
 * Holds one collected goods as read-only Strings; with only getters, price stays text and any
 * parsing or formatting falls to whoever reads it.
 */
package com.velnemex.mall.info;

/**
 * One collected goods of collection/index.
 */
public class InfoCollectionIndex {

    private String goods_id;
    private String goods_name;
    private String goods_img;
    private String price;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public String getPrice() {
        return price;
    }
}
