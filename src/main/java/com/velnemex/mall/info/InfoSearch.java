/*
 * Holds one goods row of a search list as read-only Strings, with both dbgd_price and
 * dbgd_old_price as text; nothing here compares or parses them.
 */
package com.velnemex.mall.info;

/**
 * One goods row of goods/more, as the search list shows it.
 */
public class InfoSearch {

    private String dbgd_id;
    private String dbgd_name;
    private String dbgd_tbimage;
    private String dbgd_price;
    private String dbgd_old_price;

    public String getDbgd_id() {
        return dbgd_id;
    }

    public String getDbgd_name() {
        return dbgd_name;
    }

    public String getDbgd_tbimage() {
        return dbgd_tbimage;
    }

    public String getDbgd_price() {
        return dbgd_price;
    }

    public String getDbgd_old_price() {
        return dbgd_old_price;
    }
}
