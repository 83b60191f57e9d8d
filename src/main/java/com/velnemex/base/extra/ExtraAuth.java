/*
 * Carries a user's verification state between Android components as a Parcelable. Certificate and
 * image status, each with its message, go in and out as one JSON string through setString and
 * getString. The name and identity number use a second JSON form through setName and getName. The
 * approval flag travels only through the parcel and its own setter, and the parcel writes and
 * reads all seven fields in one fixed order.
 */
package com.velnemex.base.extra;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.velnemex.base.info.InfoLoginAuth;

import org.json.JSONObject;

public class ExtraAuth implements Parcelable {

    private boolean isApprove;

    public boolean isApprove() {
        return isApprove;
    }

    public void setApprove(boolean approve) {
        isApprove = approve;
    }

    // 认证信息
    private int certStatus;
    private String certMsg;
    private int imgStatus;
    private String imgMsg;

    /**
     * Any failure is only logged. This includes null input, where Gson returns no object, and JSON
     * that lacks a cert or img section. Fields are assigned in order, so if the img part is
     * missing, certStatus and certMsg are already replaced while the img values keep their old
     * contents.
     */
    public void setString(String approveInfo) {
        try {
            InfoLoginAuth details = new Gson().fromJson(approveInfo, InfoLoginAuth.class);
            certStatus = details.getCert().getStatus();
            certMsg = details.getCert().getMsg();
            imgStatus = details.getImg().getStatus();
            imgMsg = details.getImg().getMsg();
        } catch (Exception e) {
            Log.e("认证状态", "用户认证信息出错", e);
        }
    }

    public String getString() {
        // Builds the same shape that setString reads. For example, cert 1/"ok" and img 0/"no" give
        // {"cert":{"status":1,"msg":"ok"},"img":{"status":0,"msg":"no"}}. A null message becomes
        // the text null inside quotes; quotes and backslashes in a message are escaped.
        String approveInfo = "{\"cert\":"
                + "{\"status\":" + certStatus + ",\"msg\":" + JSONObject.quote(String.valueOf(certMsg)) + "},"
                + "\"img\":"
                + "{\"status\":" + imgStatus + ",\"msg\":" + JSONObject.quote(String.valueOf(imgMsg)) + "}"
                + "}";
        return approveInfo;

    }

    private String userName;// 用户名
    private String userIdentity;// 身份id

    /**
     * Both values must be non-empty. A name with an empty identity gives the empty string, not
     * partial JSON. Each value is quoted and escaped by JSONObject.quote.
     */
    public String getName() {
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userIdentity)) {
            return "{\"name\":" + JSONObject.quote(userName) + ",\"cert_no\":" + JSONObject.quote(userIdentity) + "}";
        }

        return "";
    }

    /**
     * Accepts the form that getName builds. Missing keys become empty strings through optString.
     * Text that does not parse, such as the empty string getName returns, clears both fields to
     * empty.
     */
    public void setName(String userNameInfo) {
        try {
            JSONObject obj = new JSONObject(userNameInfo);
            setName(obj.optString("name"), obj.optString("cert_no"));
        } catch (Exception e) {
            setName("", "");
        }
    }

    /**
     * 设置用户名
     *
     * @param userName     用户名
     * @param userIdentity 身份id
     */
    public void setName(String userName, String userIdentity) {
        this.userName = userName;
        this.userIdentity = userIdentity;
    }

    public int getCertStatus() {
        return certStatus;
    }

    public void setCertStatus(int certStatus) {
        this.certStatus = certStatus;
    }

    public String getCertMsg() {
        return certMsg;
    }

    public void setCertMsg(String certMsg) {
        this.certMsg = certMsg;
    }

    public int getImgStatus() {
        return imgStatus;
    }

    public void setImgStatus(int imgStatus) {
        this.imgStatus = imgStatus;
    }

    public String getImgMsg() {
        return imgMsg;
    }

    public void setImgMsg(String imgMsg) {
        this.imgMsg = imgMsg;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly. A field
        // added in only one of the two places shifts every later read.
        dest.writeByte(this.isApprove ? (byte) 1 : (byte) 0);
        dest.writeString(this.userName);
        dest.writeString(this.userIdentity);
        dest.writeInt(this.certStatus);
        dest.writeString(this.certMsg);
        dest.writeInt(this.imgStatus);
        dest.writeString(this.imgMsg);
    }

    /**
     * Fields start as false, 0 and null, so getString on a new object reports both statuses as 0
     * and both messages as the text null.
     */
    public ExtraAuth() {
    }

    protected ExtraAuth(Parcel in) {
        // Any non-zero byte reads back as true.
        this.isApprove = in.readByte() != 0;
        this.userName = in.readString();
        this.userIdentity = in.readString();
        this.certStatus = in.readInt();
        this.certMsg = in.readString();
        this.imgStatus = in.readInt();
        this.imgMsg = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<ExtraAuth> CREATOR = new Parcelable.Creator<ExtraAuth>() {
        @Override
        public ExtraAuth createFromParcel(Parcel source) {
            return new ExtraAuth(source);
        }

        @Override
        public ExtraAuth[] newArray(int size) {
            return new ExtraAuth[size];
        }
    };
}
