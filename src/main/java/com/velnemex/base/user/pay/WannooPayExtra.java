/*
 * Carries an order's number, payment amount and name between screens as a Parcelable. The amount
 * is kept as the string it was given, with no parsing or rounding here.
 */
package com.velnemex.base.user.pay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付界面的订单数据，作为 "wannooData" 传给 WannooPayActivity。
 */
public class WannooPayExtra implements Parcelable {

    private String order_sn; // 订单号
    private String pay_amount; // 支付金额
    private String order_name; // 订单名称

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public void setOrder_name(String order_name) {
        this.order_name = order_name;
    }

    public WannooPayExtra() {
    }

    /**
     * Must read the three strings in the order writeToParcel writes them: number, amount, name;
     * any mismatch moves values into the wrong fields.
     */
    protected WannooPayExtra(Parcel in) {
        order_sn = in.readString();
        pay_amount = in.readString();
        order_name = in.readString();
    }

    @Override
    public int describeContents() {
        // Nothing written contains file descriptors, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(order_sn);
        dest.writeString(pay_amount);
        dest.writeString(order_name);
    }

    /**
     * The Parcelable contract looks up this static CREATOR to rebuild single objects and arrays
     * from a Parcel.
     */
    public static final Creator<WannooPayExtra> CREATOR = new Creator<WannooPayExtra>() {
        @Override
        public WannooPayExtra createFromParcel(Parcel source) {
            return new WannooPayExtra(source);
        }

        @Override
        public WannooPayExtra[] newArray(int size) {
            return new WannooPayExtra[size];
        }
    };
}
