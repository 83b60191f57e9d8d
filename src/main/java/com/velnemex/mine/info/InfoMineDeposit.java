/*
 * Holds the settlement card details as read-only Strings; the ID number and card number stay whole
 * text, with no formatting done here.
 */
package com.velnemex.mine.info;

/**
 * 结算信息：银行卡背景图、户名、身份证号和银行卡号。
 */
public class InfoMineDeposit {

    private String bank_bgimg;
    private String acc_name;
    private String cert_no;
    private String bank_number;

    public String getBank_bgimg() {
        return bank_bgimg;
    }

    public String getAcc_name() {
        return acc_name;
    }

    public String getCert_no() {
        return cert_no;
    }

    public String getBank_number() {
        return bank_number;
    }
}
