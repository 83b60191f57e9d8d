/*
 * Holds one payment order's details as strings and formats some of them as they are read. The
 * three amount getters pass their raw value with a "0.00" fallback through ToolsText.getText, the
 * pay time goes through ToolsTime.getTimeByPhp, and the status is also offered as a display label.
 * Setters store the raw values untouched, so this formatting runs again on every read.
 */
package com.velnemex.earnings.info;

import com.velnemex.base.tools.ToolsText;
import com.velnemex.base.tools.ToolsTime;

public class InfoEarningsIncomeBillDetails {

    private String order_trade_no;// 银行交易流水号
    private String order_channel;// 交易渠道
    private String order_amount;// 交易金额
    private String order_real_amount;// 交易实收金额
    private String order_counter_fee;// 实收手续费
    private String order_pay_time;// 交易时间
    private String order_status;// 状态 2成功
    /**
     * Stored and returned as is, with no fallback or formatting.
     */
    private String order_settle;

    public String getOrder_trade_no() {
        return order_trade_no;
    }

    public void setOrder_trade_no(String order_trade_no) {
        this.order_trade_no = order_trade_no;
    }

    public String getOrder_channel() {
        return order_channel;
    }

    public void setOrder_channel(String order_channel) {
        this.order_channel = order_channel;
    }

    public String getOrder_amount() {
        return ToolsText.getText(order_amount, "0.00");
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getOrder_real_amount() {
        return ToolsText.getText(order_real_amount, "0.00");
    }

    public void setOrder_real_amount(String order_real_amount) {
        this.order_real_amount = order_real_amount;
    }

    public String getOrder_counter_fee() {
        return ToolsText.getText(order_counter_fee, "0.00");
    }

    public void setOrder_counter_fee(String order_counter_fee) {
        this.order_counter_fee = order_counter_fee;
    }

    public String getOrder_pay_time() {
        return ToolsTime.getTimeByPhp(order_pay_time);
    }

    public void setOrder_pay_time(String order_pay_time) {
        this.order_pay_time = order_pay_time;
    }

    public String getOrder_status() {
        return order_status;
    }

    /**
     * 是否真的成功
     */
    public String getOrder_status_str() {
        // Only a status that ToolsText.isEqualsInt matches to 2 gives the done label. Every other
        // result gives the not-done label, so new status codes also show as not done.
        return ToolsText.isEqualsInt(order_status, 2)? "已完成" : "未完成";
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getOrder_settle() {
        return order_settle;
    }

    public void setOrder_settle(String order_settle) {
        this.order_settle = order_settle;
    }

}
