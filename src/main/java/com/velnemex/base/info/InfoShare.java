/*
 * An immutable entry in the share panel: a drawable resource id for the icon, the name shown under
 * it and the WannooShareMode used when that entry is picked.
 */
package com.velnemex.base.info;

import com.velnemex.base.user.share.WannooShareMode;

/**
 * 分享面板里的一个渠道：图标、名称和分享方式。
 */
public class InfoShare {

    private final int imageIds;
    private final String shareName;
    private final WannooShareMode shareMode;

    public InfoShare(int imageIds, String shareName, WannooShareMode shareMode) {
        this.imageIds = imageIds;
        this.shareName = shareName;
        this.shareMode = shareMode;
    }

    public int getImageIds() {
        return imageIds;
    }

    public String getShareName() {
        return shareName;
    }

    public WannooShareMode getShareMode() {
        return shareMode;
    }
}
