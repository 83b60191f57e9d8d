/*
 * One income record: order number, amount and time, all kept as text exactly as received.
 */
package com.velnemex.earnings.info;

/**
 * 收入来源查询的一条
 */
public class InfoEarningsIncomeSourceQueryList {

    private String order_no;// 订单号
    private String amount;// 金额
    private String time;// 时间

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
