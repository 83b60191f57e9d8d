package com.velnemex.mall.info;

/**
 * One cart row of cart/index. select is the screen's own check mark and never comes from the
 * server.
 */
public class InfoCart {

    private String cart_id;
    private String good_name;
    private String spec;
    private String tbimage;
    private double price;
    private int quantity;
    private boolean select;

    public String getCart_id() {
        return cart_id;
    }

    public String getGood_name() {
        return good_name;
    }

    public String getSpec() {
        return spec;
    }

    public String getTbimage() {
        return tbimage;
    }

    public double getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
