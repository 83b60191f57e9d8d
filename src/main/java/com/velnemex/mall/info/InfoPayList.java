package com.velnemex.mall.info;

/**
 * One pay way of the order pay dialog: its title, its code and its icon (a drawable resource).
 */
public class InfoPayList {

    private String payTitle;
    private String payCode;
    private int payImage;

    public InfoPayList(String payTitle, String payCode, int payImage) {
        this.payTitle = payTitle;
        this.payCode = payCode;
        this.payImage = payImage;
    }

    public String getPayTitle() {
        return payTitle;
    }

    public int getPayImage() {
        return payImage;
    }
}
