/*
 * Shows cart entries as rows with an image, name, spec, a price prefixed by the app currency, the
 * quantity as "X" plus the count, and a check box. Selection is kept on the InfoCart objects
 * themselves. selPosition flips one entry's flag and redraws all rows, so the state survives
 * rebinding and can be read back from getData().
 */
package com.velnemex.mall.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.base.BaseApplication;
import com.velnemex.base.tools.ToolsImage;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.mall.R;
import com.velnemex.mall.info.InfoCart;

import java.util.List;

public class Buy9580CartAdapter extends BaseQuickAdapter<InfoCart, BaseViewHolder> {

    /**
     * Toggled by isEditModel; each call inverts it and redraws the rows.
     */
    private boolean isEdit = false;

    public Buy9580CartAdapter(@LayoutRes int layoutResId, @Nullable List<InfoCart> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InfoCart item) {
        initText(helper, item);
        initSingleCheck(helper, item);
    }

    private void initSingleCheck(BaseViewHolder helper, InfoCart item) {
        // The check box is set on every bind, not only when the entry is selected, so a recycled
        // row drops the previous entry's state.
        helper.setChecked(R.id.buy9580_sel, item.isSelect()); // 设置是否选择
    }

    private void initText(BaseViewHolder helper, InfoCart item) {
        TextView buy9580Quantity = helper.getView(R.id.buy9580_quantity);
        buy9580Quantity.setText("X" + item.getQuantity());
        helper.setText(R.id.buy9580_price, BaseApplication.CURRENCY + item.getPrice());
        helper.setText(R.id.buy9580_name, item.getGood_name());
        helper.setText(R.id.buy9580_spec, item.getSpec());
        ImageView tbImage = helper.getView(R.id.buy9580_tb_image);
        ToolsImage.loader(mContext, item.getTbimage(), tbImage);
    }

    /**
     * 单选
     */
    public void selPosition(int position) {
        // position indexes getData() directly, so it must lie within 0 to size-1.
        InfoCart infoCart = getData().get(position);
        infoCart.setSelect(!infoCart.isSelect());
        notifyDataSetChanged();
    }

    /**
     * 编辑模式
     */
    public void isEditModel() {
        isEdit = !isEdit;
        notifyDataSetChanged();
    }

    /**
     * 全选
     */
    public void selAll() {
        // Only redraws. The check boxes show whatever select flags the entries already hold.
        notifyDataSetChanged();
    }

    /**
     * 数量 递减
     */
    public void setReduce() {
        ToolsToast.showLongToast("这里控制数量递减_会出现一些问题暂不开放");
    }

    /**
     * 数量 递增
     */
    public void setAdd() {
        ToolsToast.showLongToast("这里控制数量递增_会出现一些问题暂不开放");
    }
}
