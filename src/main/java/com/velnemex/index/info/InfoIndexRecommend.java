/*
 * One page of recommendations. goods_list may be null if never set.
 */
package com.velnemex.index.info;

import java.util.List;

/**
 * 推荐商品一页：mall/index_goods 的 data。price_display 说商品是否显示价格。
 */
public class InfoIndexRecommend {

    private boolean price_display;
    private List<InfoIndexFoot> goods_list;

    public boolean getPrice_display() {
        return price_display;
    }

    public List<InfoIndexFoot> getGoods_list() {
        return goods_list;
    }
}
