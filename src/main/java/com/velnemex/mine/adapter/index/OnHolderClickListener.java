/*
 * One callback serves header and items alike, told apart only by position.
 */
package com.velnemex.mine.adapter.index;

import android.view.View;

/**
 * 个人中心列表行的点击：头部为 -1，条目为去掉头部后的下标。
 */
interface OnHolderClickListener {
    void onClick(View v, int position);
}
