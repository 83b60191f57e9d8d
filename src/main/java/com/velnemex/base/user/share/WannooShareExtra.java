/*
 * Carries share parameters from a caller into the share activity as a parcelable extra. The text
 * getters chain fallbacks: an empty URL gives a built-in address, an empty title gives the URL, an
 * empty description gives the title, so title and description are never empty. The mode defaults
 * to DEF, which makes the activity show its picker. writeToParcel and the Parcel constructor must
 * keep the same field order.
 */
package com.velnemex.base.user.share;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class WannooShareExtra implements Parcelable {

    /**
     * A null mode survives parcelling as -1.
     */
    private WannooShareMode shareMode = WannooShareMode.DEF; // 分享类型,默认显示分享弹出窗
    private boolean isShareImage; // 是否为分享图片
    // 图片
    private String shareImagePath; // 图片路径（isShareImage 为 true 时有效）
    private String shareUrl; // 分享链接,为空时使用内置地址
    // 内容
    private String shareTitle; // 默认: shareUrl
    private String shareDesc; // 默认: shareTitle
    // 缩略图网络地址,可选 (为空时使用内置图标)
    private String shareThumbImage;

    protected WannooShareExtra(Parcel in) {
        int tmpShareMode = in.readInt();
        // The mode travels as its ordinal, so both ends depend on the same enum constant order; -1
        // restores null.
        shareMode = tmpShareMode == -1 ? null : WannooShareMode.values()[tmpShareMode];
        shareUrl = in.readString();
        shareTitle = in.readString();
        shareDesc = in.readString();
        shareThumbImage = in.readString();
        isShareImage = in.readByte() != 0;
        shareImagePath = in.readString();
    }

    public WannooShareMode getShareMode() {
        return shareMode;
    }

    public void setShareMode(WannooShareMode shareMode) {
        this.shareMode = shareMode;
    }

    public String getShareUrl() {
        return TextUtils.isEmpty(shareUrl) ? "http://wap.shop.example/" : shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTitle() {
        return TextUtils.isEmpty(shareTitle) ? getShareUrl() : shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDesc() {
        // Example: URL set, title and description empty, so the description resolves to the URL.
        return TextUtils.isEmpty(shareDesc) ? getShareTitle() : shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getShareThumbImage() {
        return shareThumbImage;
    }

    public void setShareThumbImage(String shareThumbImage) {
        this.shareThumbImage = shareThumbImage;
    }

    public boolean isShareImage() {
        return isShareImage;
    }

    public void setShareImage(boolean shareImage) {
        isShareImage = shareImage;
    }

    public String getShareImagePath() {
        return shareImagePath;
    }

    public void setShareImagePath(String shareImagePath) {
        this.shareImagePath = shareImagePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is mirrored exactly by the Parcel constructor; a new field has to
        // be added to both in the same position. The boolean travels as byte 1 or 0.
        dest.writeInt(shareMode == null ? -1 : shareMode.ordinal());
        dest.writeString(this.shareUrl);
        dest.writeString(this.shareTitle);
        dest.writeString(this.shareDesc);
        dest.writeString(this.shareThumbImage);
        dest.writeByte(this.isShareImage ? (byte) 1 : (byte) 0);
        dest.writeString(this.shareImagePath);
    }

    public static final Parcelable.Creator<WannooShareExtra> CREATOR = new Parcelable.Creator<WannooShareExtra>() {
        @Override
        public WannooShareExtra createFromParcel(Parcel source) {
            return new WannooShareExtra(source);
        }

        @Override
        public WannooShareExtra[] newArray(int size) {
            return new WannooShareExtra[size];
        }
    };

    /**
     * Leaves the mode at DEF and the other fields null or false for callers that fill it through
     * setters.
     */
    public WannooShareExtra() {
    }
}
