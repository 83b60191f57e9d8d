package com.velnemex.earnings.info;

import java.util.ArrayList;
import java.util.List;

/**
 * 成交分类：channel/order_category 的一项，list 是下一级分类
 */
public class InfoEarningsIncomeBillCategory {

    private String id;
    private String name;
    private String showName;// 选中后显示的名称
    private List<InfoEarningsIncomeBillCategory> list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Falls back to the name for categories the server sent, which carry no show name.
     */
    public String getShowName() {
        return showName == null ? name : showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    /**
     * Same lazy empty list as InfoEarnings.getRecom; an empty list marks a leaf.
     */
    public List<InfoEarningsIncomeBillCategory> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(List<InfoEarningsIncomeBillCategory> list) {
        this.list = list;
    }
}
