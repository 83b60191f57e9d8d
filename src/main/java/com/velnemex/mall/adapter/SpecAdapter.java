/*
 * Shows strings as selectable tags, where only the row whose layout position equals the stored
 * index gets the selected background and white text. The host calls setSelector to choose a row,
 * which rebinds the whole list. Taps on the tag view come through the base adapter's child-click
 * callback.
 */
package com.velnemex.mall.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.mall.R;

import java.util.List;

public class SpecAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * No layout position equals -1, so no row is highlighted until setSelector is called.
     */
    private int position = -1;

    public SpecAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView textSpec = helper.getView(R.id.text_spec);
        helper.addOnClickListener(R.id.text_spec);

        textSpec.setText(item);

        if (helper.getLayoutPosition() == position) {
            textSpec.setBackground(mContext.getResources().getDrawable(R.drawable.selector_theme_tran_bg2));
            textSpec.setTextColor(mContext.getResources().getColor(R.color.wannoo_white));
        } else {
            textSpec.setBackground(mContext.getResources().getDrawable(R.drawable.selector_theme_tran_bg1));
            textSpec.setTextColor(mContext.getResources().getColor(R.color.wannoo_grey_text));
        }
    }

    /**
     * Every row is rebound so the previous selection loses its highlight. A value outside the
     * list's range highlights nothing, the same as -1.
     */
    public void setSelector(int position) {
        this.position = position;
        notifyDataSetChanged();
    }


}
