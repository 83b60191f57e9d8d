/*
 * Holds the result of an image upload, an image id and its url, and can travel between components
 * as a Parcelable.
 */
package com.velnemex.base.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 上传结果：file/upload 返回的图片 id 和地址。
 */
public class InfoUpload implements Parcelable {

    private String image_id;
    private String image_url;

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public InfoUpload() {
    }

    /**
     * Must read the strings in the same order writeToParcel writes them, id then url; swapping
     * either side would put the url into the id.
     */
    protected InfoUpload(Parcel in) {
        image_id = in.readString();
        image_url = in.readString();
    }

    @Override
    public int describeContents() {
        // Nothing written contains file descriptors, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image_id);
        dest.writeString(image_url);
    }

    /**
     * The Parcelable contract looks up this static CREATOR to rebuild single objects and arrays
     * from a Parcel.
     */
    public static final Creator<InfoUpload> CREATOR = new Creator<InfoUpload>() {
        @Override
        public InfoUpload createFromParcel(Parcel source) {
            return new InfoUpload(source);
        }

        @Override
        public InfoUpload[] newArray(int size) {
            return new InfoUpload[size];
        }
    };
}
