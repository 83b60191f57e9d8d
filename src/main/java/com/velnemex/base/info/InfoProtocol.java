/*
 * Holds an agreement's title and the address of its web page.
 */
package com.velnemex.base.info;

/**
 * 协议：标题和网页地址。
 */
public class InfoProtocol {

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
