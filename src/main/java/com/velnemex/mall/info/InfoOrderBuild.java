package com.velnemex.mall.info;

/**
 * The order order/build made, handed on to the pay dialog.
 */
public class InfoOrderBuild {

    private String order_sn;
    private String order_name;
    private String pay_amount;

    public String getOrder_sn() {
        return order_sn;
    }

    public String getOrder_name() {
        return order_name;
    }

    public String getPay_amount() {
        return pay_amount;
    }
}
