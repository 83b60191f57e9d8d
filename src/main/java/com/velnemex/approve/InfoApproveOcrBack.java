/*
 * Carries the result of one recognition screen back to its caller as a parcelable: the uploaded
 * image's id and address, plus up to two text values whose meaning depends on the mode. All four
 * are strings and any may be null. The parcel constructor reads them in the same order
 * writeToParcel writes them.
 */
package com.velnemex.approve;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 识别界面返回的结果：上传的图片 id 和地址，及识别或填写的文字。
 * str0 是姓名（正面）、有效期（反面）、银行卡号（银行卡）或手机号；str1 是身份证号（正面）。
 */
public class InfoApproveOcrBack implements Parcelable {

    private String imageId;
    private String imageUrl;
    private String str0;
    private String str1;

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getStr0() {
        return str0;
    }

    public void setStr0(String str0) {
        this.str0 = str0;
    }

    public String getStr1() {
        return str1;
    }

    public void setStr1(String str1) {
        this.str1 = str1;
    }

    /**
     * Starts with all four fields null; any field left unset stays null through the parcel round
     * trip.
     */
    public InfoApproveOcrBack() {
    }

    /**
     * The order must stay imageId, imageUrl, str0, str1 to match writeToParcel.
     */
    protected InfoApproveOcrBack(Parcel in) {
        imageId = in.readString();
        imageUrl = in.readString();
        str0 = in.readString();
        str1 = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageId);
        dest.writeString(imageUrl);
        dest.writeString(str0);
        dest.writeString(str1);
    }

    public static final Creator<InfoApproveOcrBack> CREATOR = new Creator<InfoApproveOcrBack>() {
        @Override
        public InfoApproveOcrBack createFromParcel(Parcel source) {
            return new InfoApproveOcrBack(source);
        }

        @Override
        public InfoApproveOcrBack[] newArray(int size) {
            return new InfoApproveOcrBack[size];
        }
    };
}
