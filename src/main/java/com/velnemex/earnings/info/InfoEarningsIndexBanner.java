/*
 * One banner on the earnings home page: the image and the link it opens.
 */
package com.velnemex.earnings.info;

/**
 * 收益首页轮播图
 */
public class InfoEarningsIndexBanner {

    private String bg_img;// 图片
    private String link_url;// 链接

    public String getBg_img() {
        return bg_img;
    }

    public void setBg_img(String bg_img) {
        this.bg_img = bg_img;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }
}
