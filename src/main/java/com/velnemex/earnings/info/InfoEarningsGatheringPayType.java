/*
 * One entry of channel/pay_type: the payment type code, its name, a normal icon and a selected
 * icon, plus two booleans. One marks the default selection and the other marks whether the type
 * can be used.
 */
package com.velnemex.earnings.info;

/**
 * 收款方式：channel/pay_type 的一项
 */
public class InfoEarningsGatheringPayType {

    private int pay_type;// 1信用卡、2微信、3支付宝
    private String word;// 名称
    private String img;// 图标
    /**
     * Used instead of img once this type is selected.
     */
    private String img_s;// 选中后显示的小图标
    private boolean recom;// 默认选中
    private boolean usable;// 可用

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg_s() {
        return img_s;
    }

    public void setImg_s(String img_s) {
        this.img_s = img_s;
    }

    public boolean getRecom() {
        return recom;
    }

    public void setRecom(boolean recom) {
        this.recom = recom;
    }

    public boolean getUsable() {
        return usable;
    }

    public void setUsable(boolean usable) {
        this.usable = usable;
    }
}
