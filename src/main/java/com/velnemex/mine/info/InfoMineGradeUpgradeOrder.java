/*
 * Holds the order made for an upgrade; payway uses the base InfoPayList rather than the mall class
 * of the same name, and may be null since no fallback is given.
 */
package com.velnemex.mine.info;

import com.velnemex.base.info.InfoPayList;

import java.util.ArrayList;

/**
 * 升级订单：订单号、金额、名称和可用的支付方式。
 */
public class InfoMineGradeUpgradeOrder {

    private String order_sn;
    private String pay_amount;
    private String order_name;
    private ArrayList<InfoPayList> payway;

    public String getOrder_sn() {
        return order_sn;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public String getOrder_name() {
        return order_name;
    }

    public ArrayList<InfoPayList> getPayway() {
        return payway;
    }
}
