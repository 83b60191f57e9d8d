/*
 * Read-only holder of Mall/index data with getters only. Unlike the earnings holders, lists are
 * not created lazily, so each is null if never set.
 */
package com.velnemex.index.info;

import java.util.List;

/**
 * 首页：Mall/index 的 data。swipes 是广告，nav 是按钮，blocks 是内容块。
 */
public class InfoIndex {

    private List<InfoIndexBanner> swipes;
    private List<InfoIndexButton> nav;
    private List<InfoIndexBody> blocks;

    public List<InfoIndexBanner> getSwipes() {
        return swipes;
    }

    public List<InfoIndexButton> getNav() {
        return nav;
    }

    public List<InfoIndexBody> getBlocks() {
        return blocks;
    }
}
