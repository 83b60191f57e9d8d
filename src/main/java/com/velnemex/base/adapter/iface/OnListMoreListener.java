/*
 * Called with the tapped text view and the footer's state at the moment of the tap.
 */
package com.velnemex.base.adapter.iface;

import android.widget.TextView;

import com.velnemex.base.enu.EnumListMore;

/**
 * 列表底部"加载更多"条目的点击，带着点击时的状态。
 */
public interface OnListMoreListener {
    void onClick(TextView v, EnumListMore mode);
}
