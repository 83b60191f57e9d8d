/*
 * Holds the parsed refund detail: the status heading and text, and a list of step strings like
 * those the detail adapter shows one per row. It also holds the last replier's name and image, the
 * seller's name and phone, and a list of action buttons.
 */
package com.callalio.mallcenter.info;

import java.util.List;

/**
 * What refund/detail answers: the state, its steps, who answered last, the seller and the
 * buttons (btnlink cancel, apply, express or viewexp).
 */
public class Buy9580InfoRefundDetail {

    private String status_title;
    private String status_body;
    private List<String> status_details;
    private String last_replier;
    private String last_replier_img;
    private String supplier_name;
    private String supplier_phone;
    private List<BtnsBean> btns;

    public String getStatus_title() {
        return status_title;
    }

    public String getStatus_body() {
        return status_body;
    }

    public List<String> getStatus_details() {
        return status_details;
    }

    public String getLast_replier() {
        return last_replier;
    }

    public String getLast_replier_img() {
        return last_replier_img;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public String getSupplier_phone() {
        return supplier_phone;
    }

    public List<BtnsBean> getBtns() {
        return btns;
    }

    /**
     * One action button: btntext is its label, and btnlink is a keyword naming the action rather
     * than an address to open.
     */
    public static class BtnsBean {

        private String btntext;
        private String btnlink;

        public String getBtntext() {
            return btntext;
        }

        public String getBtnlink() {
            return btnlink;
        }
    }
}
