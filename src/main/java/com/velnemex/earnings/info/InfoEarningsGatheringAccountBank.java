/*
 * Settlement card shown on the bindings screen: bank name and card number, both kept as plain
 * text.
 */
package com.velnemex.earnings.info;

/**
 * 结算卡
 */
public class InfoEarningsGatheringAccountBank {

    private String bank_name;// 银行
    private String acc_no;// 卡号

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getAcc_no() {
        return acc_no;
    }

    public void setAcc_no(String acc_no) {
        this.acc_no = acc_no;
    }
}
