/*
 * Holds one banner: its image, its page url and a nested share block, which may be null when not
 * filled in.
 */
package com.velnemex.mine.info;

/**
 * 推广轮播图：图片、网页和分享内容。
 */
public class InfoMineGeneralizeBanner {

    private String img;
    private String url;
    private InfoMineGeneralizeListShare share;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public InfoMineGeneralizeListShare getShare() {
        return share;
    }
}
