/*
 * Read-only content block. block_id selects the layout, and content holds its items. content is an
 * ArrayList and may be null if never set.
 */
package com.velnemex.index.info;

import java.util.ArrayList;

/**
 * 首页内容块：blocks 的一项。block_id 1001 到 1009 选排版 body1 到 body9。
 */
public class InfoIndexBody {

    private int block_id;
    private String block_name;
    private String block_subname;
    private ArrayList<InfoIndexBodyContent> content;

    public int getBlock_id() {
        return block_id;
    }

    public String getBlock_name() {
        return block_name;
    }

    public String getBlock_subname() {
        return block_subname;
    }

    public ArrayList<InfoIndexBodyContent> getContent() {
        return content;
    }
}
