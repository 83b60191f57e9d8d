/*
 * Holds one order's detail as read-only Strings, money and the pay-way code included, with a list
 * of GoodsBean lines. Nothing is computed here, so order_total_price, order_fare and coupon_value
 * are used as received and never checked against each other or the lines.
 */
package com.velnemex.mall.info;

import java.util.List;

/**
 * One order of order/info: prices, pay way ("1" WeChat, "2" Alipay, "3" UnionPay), times, pickup
 * and goods lines.
 */
public class InfoOrderInfo {

    private String order_trade_no;
    /**
     * Kept as a String code; its values are listed in the class comment.
     */
    private String order_pay_way;
    private String order_fare;
    private String coupon_value;
    private String order_total_price;
    private String order_add_time;
    private String order_pickup_phone;
    private String order_pickup_address;
    /**
     * May be null when no lines were filled in; unlike some reply classes here, getGoods adds no
     * empty-list fallback.
     */
    private List<GoodsBean> goods;

    public String getOrder_trade_no() {
        return order_trade_no;
    }

    public String getOrder_pay_way() {
        return order_pay_way;
    }

    public String getOrder_fare() {
        return order_fare;
    }

    public String getCoupon_value() {
        return coupon_value;
    }

    public String getOrder_total_price() {
        return order_total_price;
    }

    public String getOrder_add_time() {
        return order_add_time;
    }

    public String getOrder_pickup_phone() {
        return order_pickup_phone;
    }

    public String getOrder_pickup_address() {
        return order_pickup_address;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    /**
     * One goods line: goods_num is the count as text, and sku_text the spec text of that line.
     */
    public static class GoodsBean {

        private String goods_name;
        private String goods_img;
        private String goods_price;
        private String goods_num;
        private String sku_text;

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_img() {
            return goods_img;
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
