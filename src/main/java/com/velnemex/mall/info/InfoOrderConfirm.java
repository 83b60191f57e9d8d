/*
 * Holds one order-confirmation payload: store details, totals, an address, a remark flag, a count
 * and a list of line items. Totals and quantities stay as Strings, so nothing here adds up the
 * line items or checks the totals against them. The address is kept as a raw Gson JsonObject tree,
 * so whoever reads it looks up keys by name. Neither class is Parcelable; both only store and
 * return what their setters receive.
 */
package com.velnemex.mall.info;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Summary for one store. It has only the implicit constructor, so every field is null, false or 0
 * until set.
 */
public class InfoOrderConfirm {

    private String store_id;
    private String store_name;
    private String store_tbimage;
    /**
     * No code here derives the totals from the goods. Items with quantities "1" and "2" do not
     * make total_quantity "3"; it holds whatever was set.
     */
    private String total_quantity;
    private String total_brokerage;
    private String total_amount;
    private String total_fare;
    /**
     * A raw Gson tree rather than a typed bean, so its fields are read by key, and JsonObject.get
     * returns null for a missing key.
     */
    private JsonObject address;
    /**
     * A primitive boolean, so its getter is named isOrder_remark, and an unset value reads as
     * false.
     */
    private boolean order_remark;
    /**
     * An int that is separate from the String total_quantity; no code here links the two.
     */
    private int count;
    /**
     * Stored as a String rather than a boolean, so checks must compare its text.
     */
    private String is_foreign;
    private List<GoodsBean> goods;

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_tbimage() {
        return store_tbimage;
    }

    public void setStore_tbimage(String store_tbimage) {
        this.store_tbimage = store_tbimage;
    }

    public String getTotal_quantity() {
        return total_quantity;
    }

    public void setTotal_quantity(String total_quantity) {
        this.total_quantity = total_quantity;
    }

    public String getTotal_brokerage() {
        return total_brokerage;
    }

    public void setTotal_brokerage(String total_brokerage) {
        this.total_brokerage = total_brokerage;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getTotal_fare() {
        return total_fare;
    }

    public void setTotal_fare(String total_fare) {
        this.total_fare = total_fare;
    }

    /**
     * Returns the same JsonObject rather than a copy, so changes made through it change this
     * bean's address.
     */
    public JsonObject getAddress() {
        return address;
    }

    public void setAddress(JsonObject address) {
        this.address = address;
    }

    public boolean isOrder_remark() {
        return order_remark;
    }

    public void setOrder_remark(boolean order_remark) {
        this.order_remark = order_remark;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getIs_foreign() {
        return is_foreign;
    }

    public void setIs_foreign(String is_foreign) {
        this.is_foreign = is_foreign;
    }

    /**
     * Returns the live list, or null if the list was never set.
     */
    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    /**
     * One line item with nine string fields, including its own sku_id, its spec text and a
     * per-item fare. Nothing here multiplies price by quantity: a line total such as "2.50" times
     * "3" = 7.50 needs both values parsed first.
     */
    public static class GoodsBean {

        private String dbgd_id;
        private String dbgd_name;
        private String dbgd_tbimage;
        private String sku_id;
        private String spec;
        private String price;
        private String old_price;
        private String quantity;
        private String dbgd_fare;

        public String getDbgd_id() {
            return dbgd_id;
        }

        public void setDbgd_id(String dbgd_id) {
            this.dbgd_id = dbgd_id;
        }

        public String getDbgd_name() {
            return dbgd_name;
        }

        public void setDbgd_name(String dbgd_name) {
            this.dbgd_name = dbgd_name;
        }

        public String getDbgd_tbimage() {
            return dbgd_tbimage;
        }

        public void setDbgd_tbimage(String dbgd_tbimage) {
            this.dbgd_tbimage = dbgd_tbimage;
        }

        public String getDbgd_fare() {
            return dbgd_fare;
        }

        public void setDbgd_fare(String dbgd_fare) {
            this.dbgd_fare = dbgd_fare;
        }

        public String getSku_id() {
            return sku_id;
        }

        public void setSku_id(String sku_id) {
            this.sku_id = sku_id;
        }

        public String getSpec() {
            return spec;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getOld_price() {
            return old_price;
        }

        public void setOld_price(String old_price) {
            this.old_price = old_price;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }
    }
}
