/*
 * Two-string entry of a title and a remark that can be written to an Android Parcel and rebuilt
 * from one. With no setters, the Parcel constructor is the only code here that assigns the two
 * fields.
 */
package com.velnemex.mall.info;

import android.os.Parcel;
import android.os.Parcelable;

public class InfoMallGoodsService implements Parcelable {

    private String title;
    private String remark;

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Parcel readers use this to rebuild an entry, reading title and then remark through the
     * protected constructor.
     */
    public static final Parcelable.Creator<InfoMallGoodsService> CREATOR = new Parcelable.Creator<InfoMallGoodsService>() {
        @Override
        public InfoMallGoodsService createFromParcel(Parcel source) {
            return new InfoMallGoodsService(source);
        }

        @Override
        public InfoMallGoodsService[] newArray(int size) {
            return new InfoMallGoodsService[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.remark);
    }

    /**
     * Public, so any code can create an instance; both fields stay null, and so do both getters'
     * results.
     */
    public InfoMallGoodsService() {
    }

    protected InfoMallGoodsService(Parcel in) {
        this.title = in.readString();
        this.remark = in.readString();
    }
}
