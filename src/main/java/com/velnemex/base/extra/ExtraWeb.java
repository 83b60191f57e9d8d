/*
 * Describes what a web screen should show, as a parcelable: a title, either an address or markup,
 * and an optional share payload. Neither content setter clears the other field, so both may hold
 * values while the flag picks which one counts.
 */
package com.velnemex.base.extra;

import android.os.Parcel;
import android.os.Parcelable;

import com.velnemex.base.user.share.WannooShareExtra;

/**
 * 网页界面的数据：链接或 html 二选一，另有标题和可选的分享。后设的那个决定 isXml。
 */
public class ExtraWeb implements Parcelable {

    private String title;
    private String url;
    private String xml;
    private Boolean isXml; // null: 链接和 html 都没有设
    private WannooShareExtra share;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
        this.isXml = false;
    }

    public String getXml() {
        return xml;
    }

    public void setXml(String xml) {
        this.xml = xml;
        this.isXml = true;
    }

    /**
     * Returns a boxed Boolean; testing it directly as a boolean throws NullPointerException when
     * neither content setter has run.
     */
    public Boolean isXml() {
        return isXml;
    }

    public WannooShareExtra getShare() {
        return share;
    }

    public void setShare(WannooShareExtra share) {
        this.share = share;
    }

    public ExtraWeb() {
    }

    protected ExtraWeb(Parcel in) {
        title = in.readString();
        url = in.readString();
        xml = in.readString();
        // isXml goes through writeValue and readValue, so a null flag survives the parcel as null
        // rather than turning into false.
        isXml = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // share is read with its own class loader and comes back null if none was set.
        share = in.readParcelable(WannooShareExtra.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(xml);
        dest.writeValue(isXml);
        dest.writeParcelable(share, flags);
    }

    public static final Creator<ExtraWeb> CREATOR = new Creator<ExtraWeb>() {
        @Override
        public ExtraWeb createFromParcel(Parcel source) {
            return new ExtraWeb(source);
        }

        @Override
        public ExtraWeb[] newArray(int size) {
            return new ExtraWeb[size];
        }
    };
}
