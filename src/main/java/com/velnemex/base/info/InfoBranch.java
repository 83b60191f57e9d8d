/*
 * Parcelable holder for a branch's bank number and full name, with getters, setters and a parcel
 * round trip.
 */
package com.velnemex.base.info;

import android.os.Parcel;
import android.os.Parcelable;

public class InfoBranch implements Parcelable {

    private String bank_number;
    private String mech_fullname;

    public String getBank_number() {
        return bank_number;
    }

    public void setBank_number(String bank_number) {
        this.bank_number = bank_number;
    }

    public String getMech_fullname() {
        return mech_fullname;
    }

    public void setMech_fullname(String mech_fullname) {
        this.mech_fullname = mech_fullname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back in the same
        // order. Changing one side without the other swaps the two strings.
        dest.writeString(this.bank_number);
        dest.writeString(this.mech_fullname);
    }

    public InfoBranch() {
    }

    protected InfoBranch(Parcel in) {
        this.bank_number = in.readString();
        this.mech_fullname = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a parcel and to size arrays.
     */
    public static final Parcelable.Creator<InfoBranch> CREATOR = new Parcelable.Creator<InfoBranch>() {
        @Override
        public InfoBranch createFromParcel(Parcel source) {
            return new InfoBranch(source);
        }

        @Override
        public InfoBranch[] newArray(int size) {
            return new InfoBranch[size];
        }
    };
}
