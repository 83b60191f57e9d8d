/*
 * Holds one promotion page reply: a title, a banner list, four named entry items and a page of
 * articles. Only the banner list gets a null guard, so callers can iterate it directly, while
 * getList and the entry items may return null.
 */
package com.velnemex.mine.info;

import java.util.ArrayList;
import java.util.List;

/**
 * 推广赚钱：标题、轮播图、四个入口（个人二维码、办卡、贷款、图文资料库）和一页文章。
 */
public class InfoMineGeneralize {

    private String title;
    private List<InfoMineGeneralizeBanner> banner;
    private InfoMineGeneralizeItem qrcode;
    private InfoMineGeneralizeItem card;
    private InfoMineGeneralizeItem loan;
    private InfoMineGeneralizeItem repository;
    private List<InfoMineGeneralizeList> list;

    public String getTitle() {
        return title;
    }

    /**
     * A reply without banners reads as an empty list.
     */
    public List<InfoMineGeneralizeBanner> getBanner() {
        // Builds a fresh empty list on each call when null, so adding to it does not change this
        // object.
        return banner == null ? new ArrayList<InfoMineGeneralizeBanner>() : banner;
    }

    public InfoMineGeneralizeItem getQrcode() {
        return qrcode;
    }

    public InfoMineGeneralizeItem getCard() {
        return card;
    }

    public InfoMineGeneralizeItem getLoan() {
        return loan;
    }

    public InfoMineGeneralizeItem getRepository() {
        return repository;
    }

    public List<InfoMineGeneralizeList> getList() {
        return list;
    }
}
