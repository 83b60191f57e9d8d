/*
 * Holds one region entry: its id, its name and a parent region id, all kept as strings. It
 * implements Parcelable so entries can be put into Intents and Bundles and rebuilt on the other
 * side.
 */
package com.velnemex.base.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地区：region/index 的一项。
 */
public class InfoRegion implements Parcelable {

    private String region_id;
    private String region_name;
    private String region_parent_id;

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public String getRegion_parent_id() {
        return region_parent_id;
    }

    public void setRegion_parent_id(String region_parent_id) {
        this.region_parent_id = region_parent_id;
    }

    public InfoRegion() {
    }

    /**
     * Must read the three strings in exactly the order writeToParcel writes them, id, name, parent
     * id; any mismatch shifts values into the wrong fields.
     */
    protected InfoRegion(Parcel in) {
        region_id = in.readString();
        region_name = in.readString();
        region_parent_id = in.readString();
    }

    @Override
    public int describeContents() {
        // Nothing written contains file descriptors, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(region_id);
        dest.writeString(region_name);
        dest.writeString(region_parent_id);
    }

    /**
     * The Parcelable contract looks up this static CREATOR to rebuild single objects and arrays
     * from a Parcel.
     */
    public static final Creator<InfoRegion> CREATOR = new Creator<InfoRegion>() {
        @Override
        public InfoRegion createFromParcel(Parcel source) {
            return new InfoRegion(source);
        }

        @Override
        public InfoRegion[] newArray(int size) {
            return new InfoRegion[size];
        }
    };
}
