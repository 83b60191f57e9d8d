/*
 * Read-only recommended product: its id, name, price as text and image.
 */
package com.velnemex.index.info;

/**
 * 推荐商品：mall/index_goods 的 goods_list 的一项。
 */
public class InfoIndexFoot {

    private String goods_id;
    private String goods_name;
    private String goods_price;
    private String goods_tbimage;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_tbimage() {
        return goods_tbimage;
    }
}
