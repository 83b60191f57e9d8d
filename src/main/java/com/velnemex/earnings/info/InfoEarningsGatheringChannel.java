/*
 * One entry of channel/channel_list. It holds the channel's id, icon and name, review status as
 * text, five free description lines and a trade type code. All fields are plain values with
 * getters and setters.
 */
package com.velnemex.earnings.info;

/**
 * 收款渠道：channel/channel_list 的一项
 */
public class InfoEarningsGatheringChannel {

    private String id;// 渠道id
    private String img;// 图标
    private String name;// 名称
    /**
     * Unlike the binding entries, the status here is a string rather than a numeric code.
     */
    private String audit_status;// 状态文字
    /**
     * desc1 to desc5 are separate text lines with no shared structure; each is read on its own.
     */
    private String desc1;
    private String desc2;
    private String desc3;
    private String desc4;
    private String desc5;
    /**
     * The values listed are 1, 2 and 4; other values are not interpreted here.
     */
    private int trade_type;// 1二维码、2App、4网页

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAudit_status() {
        return audit_status;
    }

    public void setAudit_status(String audit_status) {
        this.audit_status = audit_status;
    }

    public String getDesc1() {
        return desc1;
    }

    public void setDesc1(String desc1) {
        this.desc1 = desc1;
    }

    public String getDesc2() {
        return desc2;
    }

    public void setDesc2(String desc2) {
        this.desc2 = desc2;
    }

    public String getDesc3() {
        return desc3;
    }

    public void setDesc3(String desc3) {
        this.desc3 = desc3;
    }

    public String getDesc4() {
        return desc4;
    }

    public void setDesc4(String desc4) {
        this.desc4 = desc4;
    }

    public String getDesc5() {
        return desc5;
    }

    public void setDesc5(String desc5) {
        this.desc5 = desc5;
    }

    public int getTrade_type() {
        return trade_type;
    }

    public void setTrade_type(int trade_type) {
        this.trade_type = trade_type;
    }
}
