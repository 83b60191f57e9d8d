/*
 * Holds one product comment as plain fields with getters and setters: the author's id, nickname
 * and avatar URL, the comment text, a reply, a spec string, a creation date and a list of image
 * strings. No accessor validates or converts anything. Each value is returned exactly as it was
 * set, and a field that was never set reads as null.
 */
package com.velnemex.mall.info;

import java.util.List;

public class InfoGoodsComment {

    /**
     * The date is kept as a string and is not parsed here, so its format is whatever the caller
     * supplies.
     */
    private String gdc_create_date;
    private String gdc_spec_str;
    private String gdc_user_id;
    private String user_nickname;
    private String user_headimgurl;
    private String gdc_contents;
    private String gdc_reply;
    /**
     * The getter and setter pass the same list reference in and out without copying it. A caller
     * that changes the list it passed in or got back changes this object's images too.
     */
    private List<String> gdc_images;

    public String getGdc_user_id() {
        return gdc_user_id;
    }

    public void setGdc_user_id(String gdc_user_id) {
        this.gdc_user_id = gdc_user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_headimgurl() {
        return user_headimgurl;
    }

    public void setUser_headimgurl(String user_headimgurl) {
        this.user_headimgurl = user_headimgurl;
    }

    public String getGdc_spec_str() {
        return gdc_spec_str;
    }

    public void setGdc_spec_str(String gdc_spec_str) {
        this.gdc_spec_str = gdc_spec_str;
    }

    public String getGdc_contents() {
        return gdc_contents;
    }

    public void setGdc_contents(String gdc_contents) {
        this.gdc_contents = gdc_contents;
    }

    public String getGdc_reply() {
        return gdc_reply;
    }

    public void setGdc_reply(String gdc_reply) {
        this.gdc_reply = gdc_reply;
    }

    public String getGdc_create_date() {
        return gdc_create_date;
    }

    public void setGdc_create_date(String gdc_create_date) {
        this.gdc_create_date = gdc_create_date;
    }

    public List<String> getGdc_images() {
        return gdc_images;
    }

    public void setGdc_images(List<String> gdc_images) {
        this.gdc_images = gdc_images;
    }
}
