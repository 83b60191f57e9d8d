/*
 * Holds the data for the earnings home screen: an income summary, a button block, a banner list
 * and a recommendation list. Each one is stored by its setter and returned by its getter.
 */
package com.velnemex.earnings.info;

import java.util.ArrayList;
import java.util.List;

public class InfoEarnings {

    private InfoEarningsIndexIncome income;// 我的收益
    private InfoEarningsIndexButton button;// 功能按钮
    private List<InfoEarningsIndexBanner> banner;// 图片列表
    private List<InfoEarningsIndexRecommend> recom;// 推荐收款

    public InfoEarningsIndexIncome getIncome() {
        return income;
    }

    public void setIncome(InfoEarningsIndexIncome income) {
        this.income = income;
    }

    public InfoEarningsIndexButton getButton() {
        return button;
    }

    public void setButton(InfoEarningsIndexButton button) {
        this.button = button;
    }

    public List<InfoEarningsIndexBanner> getBanner() {
        // A null list, whether never set or set to null, is swapped for a new empty list that is
        // kept, so the caller always gets a live list it can fill.
        if (banner == null) {
            banner = new ArrayList<>();
        }
        return banner;
    }

    public void setBanner(List<InfoEarningsIndexBanner> banner) {
        this.banner = banner;
    }

    public List<InfoEarningsIndexRecommend> getRecom() {
        if (recom == null) {
            recom = new ArrayList<>();
        }
        return recom;
    }

    public void setRecom(List<InfoEarningsIndexRecommend> recom) {
        this.recom = recom;
    }
}
