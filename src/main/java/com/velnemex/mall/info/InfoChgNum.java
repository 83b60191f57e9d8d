package com.velnemex.mall.info;

/**
 * Totals of order/chg_num after the count changed, kept as the Strings they arrive as.
 */
public class InfoChgNum {

    private String total_fare;
    private String total_amount;
    private String total_quantity;

    public String getTotal_fare() {
        return total_fare;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getTotal_quantity() {
        return total_quantity;
    }
}
