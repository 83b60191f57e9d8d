/*
 * Carries the user fields that the mine page header and grade row show, and can be passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, with the two booleans packed as single bytes.
 */
package com.velnemex.mine.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.velnemex.base.tools.ToolsText;

public class InfoMineIndexUser implements Parcelable {
    private String image;
    private String name;
    private boolean isState;
    private boolean isBusiness;
    private String grade;

    public InfoMineIndexUser() {
    }

    public String getImage() {
        // Returns the field through ToolsText.getText; getName does the same, while getGrade
        // returns the raw value, which may be null.
        return ToolsText.getText(image);
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return ToolsText.getText(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isBusiness() {
        return isBusiness;
    }

    public void setBusiness(boolean business) {
        isBusiness = business;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public boolean isState() {
        return isState;
    }

    public void setState(boolean state) {
        isState = state;
    }

    public String getString() {
        // Joins the raw fields, so unset strings appear as null.
        return image + ", name='" + name + ", isState=" + isState + ", isBusiness=" + isBusiness
                + ", grade='" + grade;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.image);
        dest.writeString(this.name);
        // true is written as 1 and false as 0; reading treats any non-zero byte as true.
        dest.writeByte(this.isState ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isBusiness ? (byte) 1 : (byte) 0);
        dest.writeString(this.grade);
    }

    /**
     * Reads image, name, isState, isBusiness, grade, the exact order writeToParcel writes them;
     * both places must change together when a field is added.
     */
    protected InfoMineIndexUser(Parcel in) {
        this.image = in.readString();
        this.name = in.readString();
        this.isState = in.readByte() != 0;
        this.isBusiness = in.readByte() != 0;
        this.grade = in.readString();
    }

    /**
     * Android rebuilds instances from a Parcel through this field.
     */
    public static final Parcelable.Creator<InfoMineIndexUser> CREATOR = new Parcelable.Creator<InfoMineIndexUser>() {
        @Override
        public InfoMineIndexUser createFromParcel(Parcel source) {
            return new InfoMineIndexUser(source);
        }

        @Override
        public InfoMineIndexUser[] newArray(int size) {
            return new InfoMineIndexUser[size];
        }
    };
}
