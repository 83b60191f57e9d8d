/*
 * Carries the edit screen's settings through an intent as a Parcelable, with getters that supply
 * fallbacks: DEF when no mode is set and a default title when the title is empty. The hint and the
 * starting text are returned as stored and may be null.
 */
package com.velnemex.base.user.edit;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class WannooEditExtra implements Parcelable {

    private WannooEditMode editMode;
    // 编辑内容
    private String strEdit;
    // 标题
    private String strTitle;
    // 提示信息
    private String strHint;

    public WannooEditMode getEditMode() {
        return null == editMode ? WannooEditMode.DEF : editMode;
    }

    public void setEditMode(WannooEditMode editMode) {
        this.editMode = editMode;
    }

    public String getStrEdit() {
        return strEdit;
    }

    public void setStrEdit(String strEdit) {
        this.strEdit = strEdit;
    }

    public String getStrTitle() {
        return TextUtils.isEmpty(strTitle) ? "内容修改" : strTitle;
    }

    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public String getStrHint() {
        return strHint;
    }

    public void setStrHint(String strHint) {
        this.strHint = strHint;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The mode travels as its ordinal, with -1 for null; the reader maps it back through
        // values(), so both sides must share the enum's constant order.
        dest.writeInt(this.editMode == null ? -1 : this.editMode.ordinal());
        dest.writeString(this.strEdit);
        dest.writeString(this.strTitle);
        dest.writeString(this.strHint);
    }

    public WannooEditExtra() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: mode, edit text, title, hint.
     * Reordering either side shifts every string into the wrong field.
     */
    protected WannooEditExtra(Parcel in) {
        int tmpEditMode = in.readInt();
        this.editMode = tmpEditMode == -1 ? null : WannooEditMode.values()[tmpEditMode];
        this.strEdit = in.readString();
        this.strTitle = in.readString();
        this.strHint = in.readString();
    }

    public static final Parcelable.Creator<WannooEditExtra> CREATOR = new Parcelable.Creator<WannooEditExtra>() {
        @Override
        public WannooEditExtra createFromParcel(Parcel source) {
            return new WannooEditExtra(source);
        }

        @Override
        public WannooEditExtra[] newArray(int size) {
            return new WannooEditExtra[size];
        }
    };

}
