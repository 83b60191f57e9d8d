/*
 * Seven footer states, passed to OnListMoreListener with each footer tap.
 */
package com.velnemex.base.enu;

/**
 * 列表底部"加载更多"的状态。OTHER: 列表为空，由列表自己显示提示。
 */
public enum EnumListMore {
    HIDE, LOADING, SUCCEED, NONE, FAILED, ERROR, OTHER
}
