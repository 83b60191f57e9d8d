package com.velnemex.mall.info;

/**
 * One tap in the spec dialog: the spec row (itemClick) and the value picked in it (itemSelector).
 */
public class InfoSelector {

    private int itemClick;
    private int itemSelector;

    public InfoSelector(int itemClick, int itemSelector) {
        this.itemClick = itemClick;
        this.itemSelector = itemSelector;
    }

    public int getItemClick() {
        return itemClick;
    }

    public int getItemSelector() {
        return itemSelector;
    }
}
