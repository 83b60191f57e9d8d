/*
 * Binds each InfoInterior row to an image view for a RecyclerView, with BaseQuickAdapter calling
 * convert once per row. The last row shows a bundled drawable, and every earlier row loads its
 * picture from a URL.
 */
package com.callalio.customer.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.callalio.customer.Info.InfoInterior;
import com.callalio.customer.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.base.tools.ToolsImage;

import java.util.List;

/**
 * @Use   用户中心写实内景
 */
public class Buy9580InteriorAdapter extends BaseQuickAdapter<InfoInterior,BaseViewHolder> {

    public Buy9580InteriorAdapter(@LayoutRes int layoutResId, @Nullable List<InfoInterior> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InfoInterior item) {
        ImageView image = helper.getView(R.id.buy9580_interior_image);
        // The layout position is compared with the last data index. With four items, position 3
        // takes the drawable from getInteriorImage, and positions 0 to 2 go through
        // ToolsImage.loader.
        if (helper.getLayoutPosition() == getData().size() - 1){
            image.setImageResource(item.getInteriorImage());
        }else{
            ToolsImage.loader(mContext,item.getInteriorImageUrl(),image);
        }
    }
}
