/*
 * Parcelable row of the message list, holding the server fields as strings. The count, content and
 * time getters convert the stored text through ToolsText and ToolsTime. The parcel carries the raw
 * strings, so a round trip keeps exactly what the server sent.
 */
package com.velnemex.base.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.velnemex.base.tools.ToolsText;
import com.velnemex.base.tools.ToolsTime;

/**
 * 消息列表
 */
public class InfoMessage implements Parcelable {

    private String type;//消息类型
    private String mt_name;//消息名称
    private String mt_img;//消息图标
    private String num;//未读消息数
    private String last_content;//消息内容
    private String last_time;//php时间戳

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMt_name() {
        return mt_name;
    }

    public void setMt_name(String mt_name) {
        this.mt_name = mt_name;
    }

    public String getMt_img() {
        return mt_img;
    }

    public void setMt_img(String mt_img) {
        this.mt_img = mt_img;
    }

    /**
     * The count is kept as text, and ToolsText.getInt turns it into an int on each call.
     */
    public int getNum() {
        return ToolsText.getInt(num);
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * Passes ToolsText.getText a placeholder saying there are no messages yet as its fallback
     * text.
     */
    public String getLast_content() {
        return ToolsText.getText(last_content, "还没有任何消息");
    }

    public void setLast_content(String last_content) {
        this.last_content = last_content;
    }

    /**
     * Returns a display string that ToolsTime builds from the stored PHP timestamp, not the raw
     * value.
     */
    public String getLast_time() {
        return ToolsTime.getTimeStampStringByPhp(last_time);
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public InfoMessage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor.
        dest.writeString(this.type);
        dest.writeString(this.mt_name);
        dest.writeString(this.mt_img);
        dest.writeString(this.num);
        dest.writeString(this.last_content);
        dest.writeString(this.last_time);
    }

    protected InfoMessage(Parcel in) {
        this.type = in.readString();
        this.mt_name = in.readString();
        this.mt_img = in.readString();
        this.num = in.readString();
        this.last_content = in.readString();
        this.last_time = in.readString();
    }

    public static final Parcelable.Creator<InfoMessage> CREATOR = new Parcelable.Creator<InfoMessage>() {
        @Override
        public InfoMessage createFromParcel(Parcel source) {
            return new InfoMessage(source);
        }

        @Override
        public InfoMessage[] newArray(int size) {
            return new InfoMessage[size];
        }
    };
}
