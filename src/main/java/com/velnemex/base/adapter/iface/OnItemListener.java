package com.velnemex.base.adapter.iface;

import android.view.View;

/**
 * 列表条目点击；position 为 -1、data 为 null 时表示点的是提示或底部条目。
 */
public interface OnItemListener<E> {
    void click(View v, int position, E data);
}
