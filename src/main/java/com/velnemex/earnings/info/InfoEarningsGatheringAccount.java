/*
 * Data of channel/bind_channel_list: the settlement card plus one binding entry per channel. Both
 * fields are returned as stored, so either is null if never set.
 */
package com.velnemex.earnings.info;

import java.util.List;

/**
 * 结算卡和各渠道的绑定：channel/bind_channel_list
 */
public class InfoEarningsGatheringAccount {

    private InfoEarningsGatheringAccountBank bank;// 结算卡
    private List<InfoEarningsGatheringAccountList> list;// 渠道绑定列表

    public InfoEarningsGatheringAccountBank getBank() {
        return bank;
    }

    public void setBank(InfoEarningsGatheringAccountBank bank) {
        this.bank = bank;
    }

    public List<InfoEarningsGatheringAccountList> getList() {
        return list;
    }

    public void setList(List<InfoEarningsGatheringAccountList> list) {
        this.list = list;
    }
}
