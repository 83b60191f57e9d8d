/*
 * Shows one promotional page: a background image from the server with a QR code for the page's
 * link laid over it, at a position and size given by the same record. The record must be set
 * through setInfo before the view is built, because init reads it once; when it is null the page
 * stays blank.
 */
package com.velnemex.mine.activity.generalize;

import android.support.percent.PercentFrameLayout;
import android.support.percent.PercentLayoutHelper;
import android.view.View;
import android.widget.ImageView;

import com.velnemex.base.BaseFragment;
import com.velnemex.base.tools.ToolsImage;
import com.velnemex.base.tools.zxing.ToolsQrcode;
import com.velnemex.mine.R;
import com.velnemex.mine.info.InfoMineGeneralizeQrcode;

/**
 * 名称：推广-个人二维码2
 */
public class MineGeneralizeQrcodeFragment extends BaseFragment {

    public InfoMineGeneralizeQrcode info;

    @Override
    protected int getLayoutId() {
        return R.layout.wannoo_fragment_mine_generalize_qrcode;
    }

    @Override
    protected void init() {
        initView(inflate);
    }

    private void initView(View inflate) {
        if (info != null) {
            final ImageView imageBg = inflate.findViewById(R.id.wannoo_mine_generalize_qrcode_bg);
            ToolsImage.loader(this, info.getImg(), imageBg);

            ImageView imageCode = inflate.findViewById(R.id.wannoo_mine_generalize_qrcode_code);

            // The percent fields are fractions of the parent, so a width of 0.3 in a
            // 1000-pixel-wide parent gives 300 pixels, and they replace the 0,0 base size.
            PercentFrameLayout.LayoutParams lpMouth = new PercentFrameLayout.LayoutParams(0, 0);
            PercentLayoutHelper.PercentLayoutInfo mouthInfo = lpMouth.getPercentLayoutInfo();
            mouthInfo.widthPercent = info.getWidth();
            mouthInfo.heightPercent = info.getHeight();
            mouthInfo.leftMarginPercent = info.getLeft_distance();
            mouthInfo.topMarginPercent = info.getTop_distance();
            imageCode.setLayoutParams(lpMouth);

            ToolsQrcode.imageViewSetQRCodeNoPading(imageCode, info.getUrl());
        }
    }

    public void setInfo(InfoMineGeneralizeQrcode info) {
        this.info = info;
    }

}
