/*
 * Splits taps into three kinds so the screen gets typed data for each; click also carries the
 * tapped View, and its negative positions stand for actions rather than rows.
 */
package com.velnemex.mine.adapter.iface;

import android.view.View;

import com.velnemex.mine.info.InfoMineGeneralizeBanner;
import com.velnemex.mine.info.InfoMineGeneralizeItem;
import com.velnemex.mine.info.InfoMineGeneralizeList;

/**
 * 拓客列表的点击：轮播图、头部入口和文章条目（position 为 -1 重新加载，-2 分享）。
 */
public interface OnMineGeneralizeItemClickListener {

    void onBannerClick(InfoMineGeneralizeBanner banner, int pos);

    void onHeadClick(InfoMineGeneralizeItem head, int pos);

    void click(View v, int position, InfoMineGeneralizeList e);
}
