package com.velnemex.index.adapter.index;

import android.content.Context;

/**
 * 首页各行的点击，由 AdapterIndex 转成 OnItemClickListenerIndex 的回调。
 */
interface OnIndexHolderClickListener {

    /**
     * mode 0 广告，1 按钮；position 是它们在各自列表里的序号。
     */
    void onHeadClick(Context context, int mode, int position);

    /**
     * bodyPosition 是行的位置，contentPosition 是块里的序号，"更多"为 995。
     */
    void onBodyClick(Context context, int bodyPosition, int contentPosition);

    void onFootClick(Context context, int footPosition);
}
