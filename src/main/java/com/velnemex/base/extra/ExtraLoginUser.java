/*
 * Carries a phone number and a password as two plain strings in a parcelable, written and read in
 * the same order: phone, then password.
 */
package com.velnemex.base.extra;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 注册或找回密码成功后带回登录界面的手机号和密码。
 */
public class ExtraLoginUser implements Parcelable {

    private String phone;
    private String password;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Both fields stay null until set, and a null string comes back from the parcel as null.
     */
    public ExtraLoginUser() {
    }

    /**
     * Reading must follow writeToParcel's order; swapping the two reads would put the password
     * into phone.
     */
    protected ExtraLoginUser(Parcel in) {
        phone = in.readString();
        password = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phone);
        dest.writeString(password);
    }

    public static final Creator<ExtraLoginUser> CREATOR = new Creator<ExtraLoginUser>() {
        @Override
        public ExtraLoginUser createFromParcel(Parcel source) {
            return new ExtraLoginUser(source);
        }

        @Override
        public ExtraLoginUser[] newArray(int size) {
            return new ExtraLoginUser[size];
        }
    };
}
