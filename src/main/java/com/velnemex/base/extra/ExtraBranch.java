/*
 * Carries the bank and city picked so far between screens as a parcelable. isQualified tells
 * whether both are set. The parcel constructor reads bankId then cityId, the order in which
 * writeToParcel writes them.
 */
package com.velnemex.base.extra;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 支行选择的条件：银行和城市。
 */
public class ExtraBranch implements Parcelable {

    private String bankId;
    private String cityId;

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    /**
     * 银行和城市都有才能查支行。
     */
    public boolean isQualified() {
        // TextUtils.isEmpty treats null and the empty string alike, so an unset or cleared id
        // fails the check; for example, bankId set with cityId empty gives false.
        return !TextUtils.isEmpty(bankId) && !TextUtils.isEmpty(cityId);
    }

    public ExtraBranch() {
    }

    protected ExtraBranch(Parcel in) {
        bankId = in.readString();
        cityId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankId);
        dest.writeString(cityId);
    }

    public static final Creator<ExtraBranch> CREATOR = new Creator<ExtraBranch>() {
        @Override
        public ExtraBranch createFromParcel(Parcel source) {
            return new ExtraBranch(source);
        }

        @Override
        public ExtraBranch[] newArray(int size) {
            return new ExtraBranch[size];
        }
    };
}
