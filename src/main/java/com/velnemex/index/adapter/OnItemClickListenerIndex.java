/*
 * Callbacks the index adapter raises for goods, web links and numbered modes such as search and
 * retry.
 */
package com.velnemex.index.adapter;

import com.velnemex.base.extra.ExtraWeb;
import com.velnemex.index.extra.ExtraCommodity;

public interface OnItemClickListenerIndex {
    void onCommodityClick(ExtraCommodity commodity);

    void onWebClick(ExtraWeb web);

    void onOtherClick(int mode, int position, String message);
}
