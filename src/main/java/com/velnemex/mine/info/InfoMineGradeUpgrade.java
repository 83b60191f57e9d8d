/*
 * Holds the pay-to-upgrade screen data; price stays a String, so this class does no money
 * arithmetic.
 */
package com.velnemex.mine.info;

/**
 * 充值升级：等级名称、说明网页、价格和提示。
 */
public class InfoMineGradeUpgrade {

    private String title;
    private String url;
    private String price;
    private String tip;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getPrice() {
        return price;
    }

    public String getTip() {
        return tip;
    }
}
