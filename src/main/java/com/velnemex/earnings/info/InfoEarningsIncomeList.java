/*
 * Holds one withdrawal record as raw strings from the server. Bank, card, name, amounts and fee
 * come back exactly as stored, while the apply and paid times are converted by
 * ToolsTime.getTimeByPhp on each read. The state is turned into an int by getCsbr_state, and
 * getCsbr_state_str builds its label from that int, so the two always agree.
 */
package com.velnemex.earnings.info;

import com.velnemex.base.tools.ToolsText;
import com.velnemex.base.tools.ToolsTime;

public class InfoEarningsIncomeList {

    private String csbr_no;//	提现单号
    private String csbr_bank;//	开户银行
    private String csbr_bankcard;//	银行卡号
    private String csbr_realname;//	真实姓名
    /**
     * Unlike the bill detail amounts, these amount getters have no fallback, so an amount that was
     * never set is returned as null.
     */
    private String csbr_amount;//	提现金额
    private String csbr_realamount;//	实际到账
    private String csbr_fee;//	手续费
    private String csbr_applytime;//	申请时间
    private String csbr_paidtime;//	打款时间
    private String csbr_state;//	状态

    public String getCsbr_no() {
        return csbr_no;
    }

    public void setCsbr_no(String csbr_no) {
        this.csbr_no = csbr_no;
    }

    public String getCsbr_bank() {
        return csbr_bank;
    }

    public void setCsbr_bank(String csbr_bank) {
        this.csbr_bank = csbr_bank;
    }

    public String getCsbr_bankcard() {
        return csbr_bankcard;
    }

    public void setCsbr_bankcard(String csbr_bankcard) {
        this.csbr_bankcard = csbr_bankcard;
    }

    public String getCsbr_realname() {
        return csbr_realname;
    }

    public void setCsbr_realname(String csbr_realname) {
        this.csbr_realname = csbr_realname;
    }

    public String getCsbr_amount() {
        return csbr_amount;
    }

    public void setCsbr_amount(String csbr_amount) {
        this.csbr_amount = csbr_amount;
    }

    public String getCsbr_realamount() {
        return csbr_realamount;
    }

    public void setCsbr_realamount(String csbr_realamount) {
        this.csbr_realamount = csbr_realamount;
    }

    public String getCsbr_fee() {
        return csbr_fee;
    }

    public void setCsbr_fee(String csbr_fee) {
        this.csbr_fee = csbr_fee;
    }

    public String getCsbr_applytime() {
        return ToolsTime.getTimeByPhp(csbr_applytime);
    }

    public void setCsbr_applytime(String csbr_applytime) {
        this.csbr_applytime = csbr_applytime;
    }

    public String getCsbr_paidtime() {
        return ToolsTime.getTimeByPhp(csbr_paidtime);
    }

    public void setCsbr_paidtime(String csbr_paidtime) {
        this.csbr_paidtime = csbr_paidtime;
    }

    public int getCsbr_state() {
        //						1申请2支付中3支付失败4提现成功5驳回
        return ToolsText.getInt(csbr_state);
    }

    public String getCsbr_state_str() {
        // 1 and 2 (paying) show as in progress and only 4 as success. 3, 5 and any other value
        // all show as failed.
        int state = getCsbr_state();
        // For example, state 2 matches the first test and gives the in-progress label, while state
        // 5 fails both tests and falls through to the failed label.
        return (1 == state || 2 == state)? "提现中" : ((4 == state)? "成功" : "失败");
    }

    public void setCsbr_state(String csbr_state) {
        this.csbr_state = csbr_state;
    }

}
