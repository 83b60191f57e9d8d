/*
 * Data of channel/order_query: a summary value kept as text, and the order rows. The row list
 * getter never returns null.
 */
package com.velnemex.earnings.info;

import java.util.ArrayList;
import java.util.List;

/**
 * 收款明细：channel/order_query
 */
public class InfoEarningsIncomeBill {

    private String month;// 交易总额
    private List<InfoEarningsIncomeBillList> order_list;// 订单

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    /**
     * Same lazy empty list as InfoEarnings.getRecom.
     */
    public List<InfoEarningsIncomeBillList> getOrder_list() {
        // A missing list becomes a stored empty list, so callers can iterate without a null check.
        if (order_list == null) {
            order_list = new ArrayList<>();
        }
        return order_list;
    }

    public void setOrder_list(List<InfoEarningsIncomeBillList> order_list) {
        this.order_list = order_list;
    }
}
