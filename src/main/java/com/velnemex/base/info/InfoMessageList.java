/*
 * Parcelable single message with content, a link field holding a JSON array as text, and a
 * creation time as a PHP timestamp string. Getters parse these on demand: getLink builds a list of
 * strings, and the two time getters format the timestamp in different ways.
 */
package com.velnemex.base.info;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.velnemex.base.tools.ToolsText;
import com.velnemex.base.tools.ToolsTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

/**
 * 消息
 */
public class InfoMessageList implements Parcelable {

    private String content;//内容
    private String link;//链接（JSON数组）
    private String create_time;//发送时间

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Always returns a new list, empty for a null or empty link. Any failure stops parsing but
     * keeps what was already added. ["a","b"] gives [a, b], ["a",1] gives [a] because casting 1 to
     * String throws, and text that is not an array gives [].
     */
    public List<String> getLink() {
        List<String> strings = new ArrayList<>();

        if (!TextUtils.isEmpty(link)) {
            try {
                JSONArray jsonArray = new JSONArray(link);

                for (int i = 0; i < jsonArray.length(); i++) {
                    strings.add((String) jsonArray.get(i));
                }

            } catch (Exception e) {
            }
        }

        return strings;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getCreate_time() {
        return ToolsText.getText(create_time);
    }

    /**
     * 获取指定格式时间
     */
    public String getTime0() {
        String date;

        try {
            // A time of 0 gives an empty string. Any other time is shown as month-day hour:minute
            // in the device's default time zone, for example 03-05 14:07. Any exception falls back
            // to the raw creation time text.
            long sendTime = ToolsTime.getTimeLongByPhp(getCreate_time());

            if (0 == sendTime) {
                date = "";
            } else {
                Date simple = new Date(sendTime);
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
                date = sdf.format(simple);
            }
        } catch (Exception e) {
            e.printStackTrace();
            date = getCreate_time();
        }

        return date;
    }

    /**
     * 获取指定格式时间
     */
    public String getTime1() {
        // Formatting here is left entirely to ToolsTime.getTimeByPhp.
        return ToolsTime.getTimeByPhp(getCreate_time());
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public InfoMessageList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same three fields, in the same order the Parcel constructor reads them.
        dest.writeString(this.content);
        dest.writeString(this.link);
        dest.writeString(this.create_time);
    }

    protected InfoMessageList(Parcel in) {
        this.content = in.readString();
        this.link = in.readString();
        this.create_time = in.readString();
    }

    public static final Parcelable.Creator<InfoMessageList> CREATOR = new Parcelable.Creator<InfoMessageList>() {
        @Override
        public InfoMessageList createFromParcel(Parcel source) {
            return new InfoMessageList(source);
        }

        @Override
        public InfoMessageList[] newArray(int size) {
            return new InfoMessageList[size];
        }
    };
}
