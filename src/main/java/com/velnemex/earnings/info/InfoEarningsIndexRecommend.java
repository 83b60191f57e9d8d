/*
 * One recommended collection option on the earnings home page: icon, title, remark and the link it
 * opens. All are plain strings with getters and setters.
 */
package com.velnemex.earnings.info;

/**
 * 收益首页推荐收款
 */
public class InfoEarningsIndexRecommend {

    private String title_img;// 图标
    private String title;// 名称
    private String remark;// 说明
    private String link_url;// 链接

    public String getTitle_img() {
        return title_img;
    }

    public void setTitle_img(String title_img) {
        this.title_img = title_img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }
}
