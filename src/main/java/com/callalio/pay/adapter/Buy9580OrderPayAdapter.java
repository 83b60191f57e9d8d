/*
 * Fills one pay-way row from its id: ids 1 to 4 set the icon and title for WeChat, Alipay,
 * UnionPay and the cross-border channel. The cross-border row reuses the UnionPay icon. For any
 * other id, neither the icon nor the title is set, so the row keeps whatever its layout or a
 * reused view already shows. The dialog's click handler relies on the same ids.
 */
package com.callalio.pay.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.callalio.pay.R;
import com.callalio.pay.info.Buy9580InfoOrderGetPayWay;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class Buy9580OrderPayAdapter extends BaseQuickAdapter<Buy9580InfoOrderGetPayWay.PaywayBean, BaseViewHolder> {

    public Buy9580OrderPayAdapter(@LayoutRes int layoutResId, @Nullable List<Buy9580InfoOrderGetPayWay.PaywayBean> list) {
        super(layoutResId, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Buy9580InfoOrderGetPayWay.PaywayBean item) {

        // The ids are the ones the server returns in the payway list; the dialog treats 1 as
        // WeChat and 4 as cross-border.
        switch (item.getId()) {
            case 1:
                helper.setImageResource(R.id.buy9580_pay_image, R.drawable.buy9580_pay_wepay);
                helper.setText(R.id.buy9580_pay_title, "微信");
                break;
            case 2:
                helper.setImageResource(R.id.buy9580_pay_image, R.drawable.buy9580_pay_alipay);
                helper.setText(R.id.buy9580_pay_title, "支付宝");
                break;
            case 3:
                helper.setImageResource(R.id.buy9580_pay_image, R.drawable.buy9580_pay_union);
                helper.setText(R.id.buy9580_pay_title, "银联");
                break;
            case 4:
                helper.setImageResource(R.id.buy9580_pay_image, R.drawable.buy9580_pay_union);
                helper.setText(R.id.buy9580_pay_title, "跨境通道");
                break;
        }

    }
}
