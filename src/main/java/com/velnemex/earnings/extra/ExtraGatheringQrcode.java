/*
 * Parcelable carrying everything the collection QR code screen shows: payment type and name,
 * price, the QR content, and the share title and description. The fields are written as one int
 * followed by five strings. The Parcel constructor reads them back in the same sequence, and
 * CREATOR uses that constructor to rebuild the object.
 */
package com.velnemex.earnings.extra;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收款二维码界面的数据：收款方式、金额、二维码内容和分享文字。
 */
public class ExtraGatheringQrcode implements Parcelable {

    /**
     * The payment type number, carried alongside its display name payTypeName.
     */
    private int payType;
    private String payTypeName;
    /**
     * Text as given; no numeric parsing or formatting happens here.
     */
    private String price;
    private String url;// 二维码内容，也是分享链接
    private String shareTitle;
    private String shareDesc;

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public ExtraGatheringQrcode() {
    }

    /**
     * Reads in the same order writeToParcel writes: payType, payTypeName, price, url, shareTitle,
     * shareDesc. Reordering either side swaps values between fields.
     */
    protected ExtraGatheringQrcode(Parcel in) {
        payType = in.readInt();
        payTypeName = in.readString();
        price = in.readString();
        url = in.readString();
        shareTitle = in.readString();
        shareDesc = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field needs a matching read at the same position in the Parcel constructor.
        dest.writeInt(payType);
        dest.writeString(payTypeName);
        dest.writeString(price);
        dest.writeString(url);
        dest.writeString(shareTitle);
        dest.writeString(shareDesc);
    }

    /**
     * Parcelable requires this public static CREATOR to rebuild instances and arrays.
     */
    public static final Creator<ExtraGatheringQrcode> CREATOR = new Creator<ExtraGatheringQrcode>() {
        @Override
        public ExtraGatheringQrcode createFromParcel(Parcel source) {
            return new ExtraGatheringQrcode(source);
        }

        @Override
        public ExtraGatheringQrcode[] newArray(int size) {
            return new ExtraGatheringQrcode[size];
        }
    };
}
