/*
 * Describes one payment method offered to the user, built from constructor values (icon, label,
 * mode) and server fields (id, name, type). The icon, label and mode getters first match the
 * server name against wxpay, alipay and unionpay and use the built-in choice. For any other name
 * they fall back to the constructor values. The parcel stores all six fields, with the mode as an
 * enum ordinal.
 */
package com.velnemex.base.info;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.velnemex.base.R;
import com.velnemex.base.user.pay.WannooPayMode;

/**
 * 用户支付方式列表
 */
public class InfoPayList implements Parcelable {

    public static final Parcelable.Creator<InfoPayList> CREATOR = new Parcelable.Creator<InfoPayList>() {
        @Override
        public InfoPayList createFromParcel(Parcel source) {
            return new InfoPayList(source);
        }

        @Override
        public InfoPayList[] newArray(int size) {
            return new InfoPayList[size];
        }
    };
    /**
     * These three are the fallbacks given to the constructor. They are used only when name is not
     * one of the three known payment names.
     */
    private int imageIds;
    private String payName;
    private WannooPayMode payMode;

    private String id;//服务端传过来的id
    private String name;//服务端传过来的name
    private String type;//服务端传过来的type，native为原生支付

    /**
     * For example, name "unionpay" returns wannoo_pay_unionpay whatever imageIds holds, while name
     * "card" or null returns imageIds.
     */
    public int getImageIds() {
        return TextUtils.equals(name, "wxpay")
                ? R.drawable.wannoo_pay_wepay
                : (TextUtils.equals(name, "alipay")
                ? R.drawable.wannoo_pay_alipay
                : (TextUtils.equals(name, "unionpay")
                ? R.drawable.wannoo_pay_unionpay : imageIds));
    }

    public void setImageIds(int imageIds) {
        this.imageIds = imageIds;
    }

    public String getPayName() {
        // Same mapping as the icon, but unknown names return the raw name, and with no name the
        // payName given to the constructor.
        return TextUtils.equals(name, "wxpay")
                ? "微信支付"
                : (TextUtils.equals(name, "alipay")
                ? "支付宝支付"
                : (TextUtils.equals(name, "unionpay")
                ? "银联支付" : (name == null ? payName : name)));
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    /**
     * An unknown or null name returns the stored payMode, which may be null.
     */
    public WannooPayMode getPayMode() {
        return TextUtils.equals(name, "wxpay")
                ? WannooPayMode.WEPAY
                : (TextUtils.equals(name, "alipay")
                ? WannooPayMode.ALIPAY
                : (TextUtils.equals(name, "unionpay")
                ? WannooPayMode.UNIONPAY : payMode));
    }

    public void setPayMode(WannooPayMode payMode) {
        this.payMode = payMode;
    }

    public InfoPayList(int imageIds, String payName, WannooPayMode payMode) {
        this.imageIds = imageIds;
        this.payName = payName;
        this.payMode = payMode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * True only when type is exactly "native"; a null type gives false.
     */
    public boolean isNative() {
        return TextUtils.equals("native", getType());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.imageIds);
        dest.writeString(this.payName);
        // A null mode is written as -1 and read back as null. Other modes are stored by ordinal
        // and rebuilt with values(), so writer and reader must share the same order of enum
        // constants.
        dest.writeInt(this.payMode == null ? -1 : this.payMode.ordinal());
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.type);
    }

    protected InfoPayList(Parcel in) {
        this.imageIds = in.readInt();
        this.payName = in.readString();
        int tmpPayMode = in.readInt();
        this.payMode = tmpPayMode == -1 ? null : WannooPayMode.values()[tmpPayMode];
        this.id = in.readString();
        this.name = in.readString();
        this.type = in.readString();
    }
}
