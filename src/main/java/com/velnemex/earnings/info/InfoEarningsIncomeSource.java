/*
 * Holds one income source: a channel, that channel's total money and a remark, all as strings. It
 * implements Android Parcelable so it can travel in an Intent or Bundle. writeToParcel writes the
 * three fields, the Parcel constructor reads them back, and CREATOR wires that constructor to the
 * framework.
 */
package com.velnemex.earnings.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收益来源
 */

public class InfoEarningsIncomeSource implements Parcelable {

    private String channel;// 来源
    private String total_money;// 该渠道总收入
    private String channel_remark;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getChannel_remark() {
        return channel_remark;
    }

    public void setChannel_remark(String channel_remark) {
        this.channel_remark = channel_remark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order channel, total_money, channel_remark must match the read order in the
        // Parcel constructor. A new field has to be added at the same position in both.
        dest.writeString(this.channel);
        dest.writeString(this.total_money);
        dest.writeString(this.channel_remark);
    }

    public InfoEarningsIncomeSource() {
    }

    protected InfoEarningsIncomeSource(Parcel in) {
        this.channel = in.readString();
        this.total_money = in.readString();
        this.channel_remark = in.readString();
    }

    public static final Parcelable.Creator<InfoEarningsIncomeSource> CREATOR = new Parcelable.Creator<InfoEarningsIncomeSource>() {
        @Override
        public InfoEarningsIncomeSource createFromParcel(Parcel source) {
            return new InfoEarningsIncomeSource(source);
        }

        @Override
        public InfoEarningsIncomeSource[] newArray(int size) {
            return new InfoEarningsIncomeSource[size];
        }
    };

}
