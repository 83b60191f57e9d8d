/*
 * Holds a user's team summary (role, level name and total member count, all as strings) and can be
 * passed between Android components as a Parcelable.
 */
package com.velnemex.mine.info;

import android.os.Parcel;
import android.os.Parcelable;

public class InfoMineTeamCount implements Parcelable {
    /**
     * role : 职务
     * level_name : 用户等级名称
     * total_count : 团队总人数
     */
    private String role;
    private String level_name;
    private String total_count;

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor: role, level_name, total_count.
        // Strings are written as they are, so nulls come back as null.
        dest.writeString(this.role);
        dest.writeString(this.level_name);
        dest.writeString(this.total_count);
    }

    /**
     * Creates an empty instance to be filled through the setters.
     */
    public InfoMineTeamCount() {
    }

    protected InfoMineTeamCount(Parcel in) {
        this.role = in.readString();
        this.level_name = in.readString();
        this.total_count = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to size typed arrays.
     */
    public static final Parcelable.Creator<InfoMineTeamCount> CREATOR = new Parcelable.Creator<InfoMineTeamCount>() {
        @Override
        public InfoMineTeamCount createFromParcel(Parcel source) {
            return new InfoMineTeamCount(source);
        }

        @Override
        public InfoMineTeamCount[] newArray(int size) {
            return new InfoMineTeamCount[size];
        }
    };

}
