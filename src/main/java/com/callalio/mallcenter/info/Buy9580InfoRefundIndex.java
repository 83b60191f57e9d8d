/*
 * Holds one parsed order of the refund list: its id, trade number, status code and status label,
 * plus its goods lines. Every field, including prices and quantities, is kept as the string
 * received.
 */
package com.callalio.mallcenter.info;

import java.util.List;

/**
 * One order of order/index in the refund list, with its goods lines. order_status ("4" or "41")
 * picks the row's button and what a tap on its goods does.
 */
public class Buy9580InfoRefundIndex {

    private String order_id;
    private String order_trade_no;
    private String order_status;
    private String status_text;
    private List<GoodsListBean> goodsList;

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_trade_no() {
        return order_trade_no;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    /**
     * One goods line of the order: name, thumbnail address, price, quantity and sku text, all
     * strings as sent by the server.
     */
    public static class GoodsListBean {

        private String goods_name;
        private String goods_tbimage;
        private String goods_price;
        private String goods_num;
        private String sku_text;

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_tbimage() {
            return goods_tbimage;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public String getSku_text() {
            return sku_text;
        }
    }
}
