/*
 * Holds one bound card as Strings; cb_id and bank_name have setters, so a screen can change them
 * on an existing object, while the image and card number stay read-only.
 */
package com.velnemex.mine.info;

/**
 * 绑定的信用卡：卡的ID、银行名称、银行卡背景图和卡号。
 */
public class InfoMineCredit {

    private String cb_id;
    private String bank_name;
    private String bank_bgimg;
    private String cb_number;

    public String getCb_id() {
        return cb_id;
    }

    public void setCb_id(String cb_id) {
        this.cb_id = cb_id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_bgimg() {
        return bank_bgimg;
    }

    public String getCb_number() {
        return cb_number;
    }
}
