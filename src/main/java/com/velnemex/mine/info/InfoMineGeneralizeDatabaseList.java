/*
 * Holds one entry of text content, image URLs, a download count and an update time sent as a PHP
 * seconds timestamp. The getters cover missing values and turn the time into display text on each
 * read.
 */
package com.velnemex.mine.info;

import com.velnemex.base.tools.ToolsText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InfoMineGeneralizeDatabaseList {

    private String id;
    private String type;
    private String text_content;
    private List<String> imgs;
    private String down_counts;
    private String update_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText_content() {
        return ToolsText.getText(text_content);
    }

    public void setText_content(String text_content) {
        this.text_content = text_content;
    }

    public List<String> getImgs() {
        // A null list yields a new empty list on each call that is not stored, so adding to it
        // changes nothing here.
        return imgs == null ? new ArrayList<String>() : imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public String getDown_counts() {
        return down_counts;
    }

    public void setDown_counts(String down_counts) {
        this.down_counts = down_counts;
    }

    public String getUpdate_time() {
        // Formatted anew on each call; the raw seconds value stays in the field.
        return getTimeByPhp(update_time);
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    private String getTimeByPhp(String time) {
        try {
            // An empty value gets a fixed display time instead of a formatted one.
            if (ToolsText.isEmpty(time)) {
                // 如果为空，显示固定时间
                time = "2017-11-7 14:54";
            } else {
                // 接口返回的是php的时间戳，需要 毫秒
                String str = time + "000";
                // Appending three zeros turns seconds into milliseconds, e.g. "1500" becomes
                // 1500000.
                long timeLong = Long.valueOf(str);
                // A zero timestamp displays as an empty string.
                if (0 == timeLong) {
                    time = "";
                } else {
                    Date date = new Date(timeLong);
                    // Formats in the device's default time zone.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    time = sdf.format(date);
                }
            }
        } catch (Exception e) {
            // A value that is not a number ends up here, and the raw input is returned unchanged.
            e.printStackTrace();
        }
        return time;
    }
}
