/*
 * Fills rows, each with an image resource and a title taken from an InfoMallContext, plus a
 * divider line under the row.
 */
package com.velnemex.mall.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.mall.R;
import com.velnemex.mall.info.InfoMallContext;

import java.util.List;

public class Buy9580ContextAdapter extends BaseQuickAdapter<InfoMallContext, BaseViewHolder> {

    public Buy9580ContextAdapter(@LayoutRes int layoutResId, @Nullable List<InfoMallContext> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InfoMallContext item) {
        // getMallContextImage is passed as a drawable resource id, so entries carry bundled images
        // rather than addresses to load.
        helper.setImageResource(R.id.buy9580_context_image, item.getMallContextImage());
        helper.setText(R.id.buy9580_context_title, item.getMallContextTitle());
        // Hides the divider under the last row only, and shows it again on any other row.
        if (helper.getLayoutPosition() == getData().size() - 1) {
            helper.setVisible(R.id.buy9580_line, false);
        } else {
            helper.setVisible(R.id.buy9580_line, true);
        }
    }
}
