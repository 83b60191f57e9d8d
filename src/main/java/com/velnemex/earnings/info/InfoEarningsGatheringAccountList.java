/*
 * One channel's binding to a settlement card. It holds the channel's id, icon and name, whether
 * the card can be changed, its review status as a code plus display text, and the bound card's
 * bank and number.
 */
package com.velnemex.earnings.info;

/**
 * 一个渠道绑定的结算卡
 */
public class InfoEarningsGatheringAccountList {

    private String id;// 渠道id
    private String img;// 图标
    private String name;// 渠道名称
    /**
     * Despite the name, this is a boolean, read through getRebind_type rather than an is-prefixed
     * getter.
     */
    private boolean rebind_type;// 支持变更结算卡
    private String audit_msg;// 审核状态文字
    /**
     * Numeric review state; the text to display comes separately in audit_msg.
     */
    private int audit_status;// 审核状态
    private String bank_name;// 银行
    private String acc_no;// 卡号

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getRebind_type() {
        return rebind_type;
    }

    public void setRebind_type(boolean rebind_type) {
        this.rebind_type = rebind_type;
    }

    public String getAudit_msg() {
        return audit_msg;
    }

    public void setAudit_msg(String audit_msg) {
        this.audit_msg = audit_msg;
    }

    public int getAudit_status() {
        return audit_status;
    }

    public void setAudit_status(int audit_status) {
        this.audit_status = audit_status;
    }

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
