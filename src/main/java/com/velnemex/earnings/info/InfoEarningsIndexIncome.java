/*
 * Holds the income summary as strings and applies a fallback through ToolsText.getText on each
 * read. The total amount falls back to "0.00", while the withdrawable, yesterday and today values
 * fall back to "0".
 */
package com.velnemex.earnings.info;

import com.velnemex.base.tools.ToolsText;

public class InfoEarningsIndexIncome {

    private String total_amount;// 账户总资金
    private String withdraw;// 可提现金额
    private String yesterday;// 昨日收益
    private String today;// 今日收益

    public String getTotal_amount() {
        return ToolsText.getText(total_amount, "0.00");
    }

    /**
     * Setters keep the raw value, so the fallback is applied anew on each read.
     */
    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getWithdraw() {
        return ToolsText.getText(withdraw, "0");
    }

    public void setWithdraw(String withdraw) {
        this.withdraw = withdraw;
    }

    public String getYesterday() {
        return ToolsText.getText(yesterday, "0");
    }

    public void setYesterday(String yesterday) {
        this.yesterday = yesterday;
    }

    public String getToday() {
        return ToolsText.getText(today, "0");
    }

    public void setToday(String today) {
        this.today = today;
    }
}
