package com.velnemex.base.user.share;

/**
 * 分享方式。DEF: 弹出分享面板让用户选；OTHER: 不分享，只保存。Parcel 里存 ordinal，顺序不能变。
 */
public enum WannooShareMode {
    DEF, WECHAT, WECHAT_MOMENTS, QQ, QQ_QZONE, ALIPAY, ALIPAY_TIMELINE, URL, OTHER
}
