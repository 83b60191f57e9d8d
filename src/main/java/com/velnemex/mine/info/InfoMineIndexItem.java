/*
 * Holds one personal-center entry; remark is the only field with a setter, so a screen can replace
 * the right-hand text after loading.
 */
package com.velnemex.mine.info;

import com.velnemex.base.tools.ToolsText;

/**
 * 个人中心的条目：图标、标题、右侧说明、跳转链接，以及条目上方是否留空（space：1留空）。
 */
public class InfoMineIndexItem {

    private String title;
    private String title_img;
    private String remark;
    private String link_url;
    private String space;

    public String getTitle() {
        return title;
    }

    public String getTitle_img() {
        return title_img;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getLink_url() {
        return link_url;
    }

    /**
     * True only when space parses to 1; any other value reads as no gap.
     */
    public boolean getSpace() {
        return 1 == ToolsText.getInt(space);
    }
}
