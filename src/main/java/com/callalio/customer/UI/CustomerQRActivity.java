/*
 * Shows the image named by the "qr_url" intent extra in a single ImageView on a screen with a
 * recoloured status bar.
 */
package com.callalio.customer.UI;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;

import com.callalio.customer.R;
import com.velnemex.base.BaseActivity;
import com.velnemex.base.tools.ToolsImage;
import com.velnemex.base.tools.statusbar.StatusbarColorUtils;

/**
 * 二维码
 */

public class CustomerQRActivity extends BaseActivity {

    private ImageView buy9580QrUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy9580_activity_custome_qr);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.parseColor("#0d2034"));
            StatusbarColorUtils.setBarDark(this, false);
        }
        initView();
    }

    private void initView() {
        buy9580QrUrl = findViewById(R.id.buy9580_qr_url);
        // The extra is passed to the loader unchecked, whatever the caller supplied.
        ToolsImage.loader(this, getIntent().getStringExtra("qr_url"), buy9580QrUrl);
    }
}
