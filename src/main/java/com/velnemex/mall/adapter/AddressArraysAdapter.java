/*
 * Binds each address entry into a row with name, masked phone and address, and registers the edit,
 * delete and set-default views so taps reach the host's child-click listener. Which row shows as
 * default follows each entry's flag until setDefault stores a position, and setNewData clears that
 * position again.
 */
package com.velnemex.mall.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.mall.R;
import com.velnemex.mall.info.InfoMallAddress;

import java.util.List;

public class AddressArraysAdapter extends BaseQuickAdapter<InfoMallAddress.AddressListBean, BaseViewHolder> {

    /**
     * Position chosen through setDefault. A value of -1 means none is chosen, so rows fall back to
     * their is_default_address flag.
     */
    private int defaultPosition = -1;

    public AddressArraysAdapter(@LayoutRes int layoutResId, @Nullable List<InfoMallAddress.AddressListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InfoMallAddress.AddressListBean item) {

        helper.setText(R.id.text_address_username, item.getName());

        String user_phone = item.getMobile();
        // Numbers of 11 or more characters keep the first three characters and everything from
        // index 7 on, with four stars between; e.g. "01234567890" becomes "012****7890". Shorter
        // numbers are shown whole.
        if (user_phone.length() >= 11) {
            String result = user_phone.substring(0,3) + "****" + user_phone.substring(7,user_phone.length());
            helper.setText(R.id.text_address_phone, result);
        } else {
            helper.setText(R.id.text_address_phone, user_phone);
        }

        helper.setText(R.id.text_address_address, item.getAddress());

        RadioButton radioDefault = helper.getView(R.id.radio_set_default);
        TextView textDefault = helper.getView(R.id.text_set_default);

        helper.addOnClickListener(R.id.text_address_edit);
        helper.addOnClickListener(R.id.text_address_delete);
        helper.addOnClickListener(R.id.layout_set_default);
        //判断是否默认地址
        // A row set with setDefault is marked at once, until the list is loaded anew.
        boolean isDefault = defaultPosition < 0 ? "1".equals(item.getIs_default_address())
                : helper.getLayoutPosition() == defaultPosition;
        if(isDefault){
            radioDefault.setChecked(true);
            textDefault.setText("默认地址");
            textDefault.setTextColor(mContext.getResources().getColor(R.color.wannoo_blue));
        } else {
            radioDefault.setChecked(false);
            textDefault.setText("设为默认");
            textDefault.setTextColor(mContext.getResources().getColor(R.color.wannoo_grey_text));
        }
    }

    @Override
    public void setNewData(@Nullable List<InfoMallAddress.AddressListBean> data) {
        // Cleared before the base call, so rows bound from the new list read their own flag and
        // not a position left over from the old list.
        defaultPosition = -1;
        super.setNewData(data);
    }

    /**
     * Redraws every row against the stored position. The entries' own default flags are left
     * unchanged.
     */
    public void setDefault(int position) {
        this.defaultPosition = position;
        notifyDataSetChanged();
    }
}
