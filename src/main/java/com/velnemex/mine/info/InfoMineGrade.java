/*
 * Holds a user's level page data: nickname, image, current level name and logo, a growth
 * description, the level count and current level, a link, and the list of all levels. The two
 * numeric fields are stored as strings and converted with ToolsText.getInt each time they are
 * read.
 */
package com.velnemex.mine.info;

import com.velnemex.base.tools.ToolsText;

import java.util.ArrayList;
import java.util.List;

public class InfoMineGrade {

    private String user_nickname;
    private String user_headimgurl;
    private String level_name;
    private String level_logo;
    private String grow_desc;
    private String level_count;
    private String current_level;
    private String url;
    private List<InfoMineGradeList> level_list;

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_headimgurl() {
        return user_headimgurl;
    }

    public void setUser_headimgurl(String user_headimgurl) {
        this.user_headimgurl = user_headimgurl;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getLevel_logo() {
        return level_logo;
    }

    public void setLevel_logo(String level_logo) {
        this.level_logo = level_logo;
    }

    public String getGrow_desc() {
        return grow_desc;
    }

    public void setGrow_desc(String grow_desc) {
        this.grow_desc = grow_desc;
    }

    public int getLevel_count() {
        // Set as a string, returned as an int; getCurrent_level converts the same way.
        return ToolsText.getInt(level_count);
    }

    public void setLevel_count(String level_count) {
        this.level_count = level_count;
    }

    public int getCurrent_level() {
        return ToolsText.getInt(current_level);
    }

    public void setCurrent_level(String current_level) {
        this.current_level = current_level;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<InfoMineGradeList> getLevel_list() {
        // The empty list is stored in the field, so later calls return the same instance and
        // anything added to it stays.
        if (level_list == null) {
            level_list = new ArrayList<>();
        }
        return level_list;
    }

    public void setLevel_list(List<InfoMineGradeList> level_list) {
        this.level_list = level_list;
    }
}
