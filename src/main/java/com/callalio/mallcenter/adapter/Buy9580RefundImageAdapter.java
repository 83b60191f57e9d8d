/*
 * Shows each refund image item from either a local drawable or a URL. The URL wins when present,
 * and the drawable id is used only when there is no URL.
 */
package com.callalio.mallcenter.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.callalio.mallcenter.R;
import com.callalio.mallcenter.info.Buy9580InfoRefundImage;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.base.tools.ToolsImage;

import java.util.List;

public class Buy9580RefundImageAdapter extends BaseQuickAdapter<Buy9580InfoRefundImage, BaseViewHolder> {

    public Buy9580RefundImageAdapter(@LayoutRes int layoutResId, @Nullable List<Buy9580InfoRefundImage> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Buy9580InfoRefundImage item) {
        ImageView buy9580Image = helper.getView(R.id.buy9580_image);
        // TextUtils.isEmpty counts null and an empty string alike. An item without a URL shows the
        // drawable from getImageId, and the early return keeps the loader from also running on
        // that view.
        if (TextUtils.isEmpty(item.getImageUrl())){
            buy9580Image.setImageResource(item.getImageId());
            return;
        }
        ToolsImage.loader(mContext, item.getImageUrl(), buy9580Image);
    }
}
