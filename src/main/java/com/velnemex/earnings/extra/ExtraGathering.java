/*
 * Parcelable holding the chosen payment type, its name and the entered amount as text.
 * writeToParcel flattens it in the order int, string, string. The Parcel constructor reads back in
 * that same order, and CREATOR calls that constructor to rebuild it.
 */
package com.velnemex.earnings.extra;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 快捷收款：选好的收款方式和输入的金额，带到选通道界面。
 */
public class ExtraGathering implements Parcelable {

    private int payType;// 0未选择、1信用卡、2微信、3支付宝
    private String payName;
    /**
     * Kept as the entered text; nothing here parses or checks it.
     */
    private String payMoney;

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public ExtraGathering() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. A field added to one method without the
     * other shifts every value after it.
     */
    protected ExtraGathering(Parcel in) {
        payType = in.readInt();
        payName = in.readString();
        payMoney = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(payType);
        dest.writeString(payName);
        dest.writeString(payMoney);
    }

    /**
     * Parcelable requires this public static CREATOR to rebuild instances and arrays.
     */
    public static final Creator<ExtraGathering> CREATOR = new Creator<ExtraGathering>() {
        @Override
        public ExtraGathering createFromParcel(Parcel source) {
            return new ExtraGathering(source);
        }

        @Override
        public ExtraGathering[] newArray(int size) {
            return new ExtraGathering[size];
        }
    };
}
