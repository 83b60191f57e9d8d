/*
 * Carries the junior list screen's arguments between activities as a Parcelable: three Strings and
 * the int time type. Unlike the reply classes it has setters and a public no-arg constructor, so a
 * caller can build it field by field.
 */
package com.velnemex.mine.activity.team;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 下级人员界面的参数：成员的名字和ID、人数，以及时间类型（1 累计，2 本日，3 本月）。
 */
public class ExtraMineTeamJunior implements Parcelable {

    private String userName;
    private String userId;
    private String number;
    /**
     * Time type as an int; the class comment lists 1, 2 and 3, and nothing here checks the range,
     * so any int passes through.
     */
    private int time;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes userName, userId, number, then time; the Parcel constructor reads in this same order,
     * so both must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userName);
        dest.writeString(this.userId);
        dest.writeString(this.number);
        dest.writeInt(this.time);
    }

    public ExtraMineTeamJunior() {
    }

    protected ExtraMineTeamJunior(Parcel in) {
        this.userName = in.readString();
        this.userId = in.readString();
        this.number = in.readString();
        this.time = in.readInt();
    }

    public static final Parcelable.Creator<ExtraMineTeamJunior> CREATOR = new Parcelable.Creator<ExtraMineTeamJunior>() {
        @Override
        public ExtraMineTeamJunior createFromParcel(Parcel source) {
            return new ExtraMineTeamJunior(source);
        }

        @Override
        public ExtraMineTeamJunior[] newArray(int size) {
            return new ExtraMineTeamJunior[size];
        }
    };
}
