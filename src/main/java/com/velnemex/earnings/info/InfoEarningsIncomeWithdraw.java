/*
 * Data of income/withdraw_before: the withdrawable amount as text and a tip.
 */
package com.velnemex.earnings.info;

/**
 * 申请提现前：income/withdraw_before
 */
public class InfoEarningsIncomeWithdraw {

    private String amount;// 可提现金额
    private String tip;// 提示

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
