/*
 * Parcelable bundle of search mode, hint and initial query, used to pass settings to the search
 * screen. writeToParcel and the Parcel constructor must handle the fields in the same order, an
 * int then two Strings. If one side changes alone, later fields are read from the wrong positions.
 */
package com.velnemex.base.user.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.velnemex.base.tools.ToolsText;

public class WannooSearchExtra implements Parcelable {

    // 这里属性的 get、set方法
    private int searchMode;
    public int getSearchMode() {
        return searchMode;
    }
    public void setSearchMode(int searchMode) {
        this.searchMode = searchMode;
    }

    private String searchHint;
    public String getSearchHint() {
        // Reads pass through ToolsText.getText rather than returning the stored field as is.
        return ToolsText.getText(searchHint);
    }
    public void setSearchHint(String searchHint) {
        this.searchHint = searchHint;
    }

    private String searchStr;
    public String getSearchStr() {
        return ToolsText.getText(searchStr);
    }
    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must stay in step with the reads in the Parcel constructor.
        dest.writeInt(this.searchMode);
        dest.writeString(this.searchHint);
        dest.writeString(this.searchStr);
    }

    public WannooSearchExtra() {}

    protected WannooSearchExtra(Parcel in) {
        this.searchMode = in.readInt();
        this.searchHint = in.readString();
        this.searchStr = in.readString();
    }

    /**
     * Android looks up this public static field by name to rebuild the object, for example when
     * the activity calls getParcelableExtra.
     */
    public static final Parcelable.Creator<WannooSearchExtra> CREATOR =
            new Parcelable.Creator<WannooSearchExtra>() {
                @Override
                public WannooSearchExtra createFromParcel(Parcel source) {
                    return new WannooSearchExtra(source);
                }

                @Override
                public WannooSearchExtra[] newArray(int size) {
                    return new WannooSearchExtra[size];
                }
            };
}
