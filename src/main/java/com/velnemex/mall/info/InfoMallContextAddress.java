package com.velnemex.mall.info;

/**
 * The user block of mall/mallcenter: avatar, nickname and address.
 */
public class InfoMallContextAddress {

    private String headimgurl;
    private String nickname;
    private String address;

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAddress() {
        return address;
    }
}
