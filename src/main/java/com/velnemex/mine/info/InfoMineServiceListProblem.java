/*
 * Holds one FAQ entry; share may be null, since its class comment calls it optional and nothing
 * here fills a default.
 */
package com.velnemex.mine.info;

/**
 * 常见问题：标题、网页地址和可选的分享数据。
 */
public class InfoMineServiceListProblem {

    private String title;
    private String url;
    private InfoMineServiceListProblemShare share;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public InfoMineServiceListProblemShare getShare() {
        return share;
    }
}
