/*
 * Holds one bank entry, an id and a name, and can be passed between Android components inside
 * Intents or Bundles as a Parcelable.
 */
package com.velnemex.base.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 银行：bank/bank_list 的一项。
 */
public class InfoBank implements Parcelable {

    private String bank_id;
    private String bank_name;

    public String getBank_id() {
        return bank_id;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public InfoBank() {
    }

    /**
     * Must read the strings in the same order writeToParcel writes them, id then name; swapping
     * either side would put the name into the id.
     */
    protected InfoBank(Parcel in) {
        bank_id = in.readString();
        bank_name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bank_id);
        dest.writeString(bank_name);
    }

    /**
     * The Parcelable contract looks up this static CREATOR to rebuild single objects and arrays
     * from a Parcel.
     */
    public static final Creator<InfoBank> CREATOR = new Creator<InfoBank>() {
        @Override
        public InfoBank createFromParcel(Parcel source) {
            return new InfoBank(source);
        }

        @Override
        public InfoBank[] newArray(int size) {
            return new InfoBank[size];
        }
    };
}
