/*
 * Parcelable carrier for one scan result, a ScanMode and the scanned text, so it can travel inside
 * an Intent extra between screens.
 */
package com.velnemex.base.tools.zxing;

import android.os.Parcel;
import android.os.Parcelable;

public class ExtraScan implements Parcelable {

    private ScanMode scanMode;
    private String scanStr;

    public ScanMode getScanMode() {
        return scanMode;
    }

    public void setScanMode(ScanMode scanMode) {
        this.scanMode = scanMode;
    }

    public String getScanStr() {
        return scanStr;
    }

    public void setScanStr(String scanStr) {
        this.scanStr = scanStr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The mode is written as its ordinal, with -1 for null, followed by the text; the Parcel
        // constructor must read them in this same order.
        dest.writeInt(this.scanMode == null ? -1 : this.scanMode.ordinal());
        dest.writeString(this.scanStr);
    }

    public ExtraScan() {
    }

    protected ExtraScan(Parcel in) {
        int tmpScanMode = in.readInt();
        // Maps -1 back to null and any other ordinal to the constant at that position, so writer
        // and reader depend on ScanMode keeping the same constant order.
        this.scanMode = tmpScanMode == -1 ? null : ScanMode.values()[tmpScanMode];
        this.scanStr = in.readString();
    }

    public static final Parcelable.Creator<ExtraScan> CREATOR = new Parcelable.Creator<ExtraScan>() {
        @Override
        public ExtraScan createFromParcel(Parcel source) {
            return new ExtraScan(source);
        }

        @Override
        public ExtraScan[] newArray(int size) {
            return new ExtraScan[size];
        }
    };
}
