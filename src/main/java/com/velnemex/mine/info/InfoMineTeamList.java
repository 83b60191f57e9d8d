/*
 * Holds one team member row: ID, phone, nickname, image, level name and logo, and the counts of
 * first- and second-level subordinates. It is Parcelable, so members can be passed between Android
 * components. All fields are strings, and only the two count getters substitute a default.
 */
package com.velnemex.mine.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.velnemex.base.tools.ToolsText;

public class InfoMineTeamList implements Parcelable {
    /**
     * user_id : 用户ID
     * user_phone : 手机号
     * user_nickname : 用户昵称
     * user_headimgurl : 用户头像
     * user_level_name : 用户等级
     * user_level_logo : 用户等级logo
     * first_count : 一级下级数量
     * second_count : 二级下级数量
     */
    private String user_id;
    private String user_phone;
    private String user_nickname;
    private String user_headimgurl;
    private String user_level_name;
    private String user_level_logo;
    private String first_count;
    private String second_count;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_headimgurl() {
        return user_headimgurl;
    }

    public void setUser_headimgurl(String user_headimgurl) {
        this.user_headimgurl = user_headimgurl;
    }

    public String getUser_level_name() {
        return user_level_name;
    }

    public void setUser_level_name(String user_level_name) {
        this.user_level_name = user_level_name;
    }

    public String getUser_level_logo() {
        return user_level_logo;
    }

    public void setUser_level_logo(String user_level_logo) {
        this.user_level_logo = user_level_logo;
    }

    public String getFirst_count() {
        // Passes "0" to ToolsText.getText as the fallback for a count missing from the data;
        // getSecond_count does the same.
        return ToolsText.getText(first_count, "0");
    }

    public void setFirst_count(String first_count) {
        this.first_count = first_count;
    }

    public String getSecond_count() {
        return ToolsText.getText(second_count, "0");
    }

    public void setSecond_count(String second_count) {
        this.second_count = second_count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the raw fields, not the getters, so a null count stays null in the parcel and the
        // "0" default is applied again when read.
        dest.writeString(this.user_id);
        dest.writeString(this.user_phone);
        dest.writeString(this.user_nickname);
        dest.writeString(this.user_headimgurl);
        dest.writeString(this.user_level_name);
        dest.writeString(this.user_level_logo);
        dest.writeString(this.first_count);
        dest.writeString(this.second_count);
    }

    /**
     * Creates an empty instance to be filled through the setters.
     */
    public InfoMineTeamList() {
    }

    /**
     * Reads the eight strings in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field in one place without the other shifts every later value into the wrong
     * field.
     */
    protected InfoMineTeamList(Parcel in) {
        this.user_id = in.readString();
        this.user_phone = in.readString();
        this.user_nickname = in.readString();
        this.user_headimgurl = in.readString();
        this.user_level_name = in.readString();
        this.user_level_logo = in.readString();
        this.first_count = in.readString();
        this.second_count = in.readString();
    }

    /**
     * Android rebuilds members from a Parcel through this creator; newArray sizes the typed array
     * for parcelled lists.
     */
    public static final Parcelable.Creator<InfoMineTeamList> CREATOR = new Parcelable.Creator<InfoMineTeamList>() {
        @Override
        public InfoMineTeamList createFromParcel(Parcel source) {
            return new InfoMineTeamList(source);
        }

        @Override
        public InfoMineTeamList[] newArray(int size) {
            return new InfoMineTeamList[size];
        }
    };

}
