/*
 * Holds the rate page link.
 */
package com.velnemex.earnings.info;

/**
 * 收益首页功能按钮
 */
public class InfoEarningsIndexButton {

    private String rate;// 费率页面链接

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
