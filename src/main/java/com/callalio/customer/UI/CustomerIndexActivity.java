/*
 * Shows one screen whose register button opens customer registration and finishes this one, so
 * going back from registration does not return here.
 */
package com.callalio.customer.UI;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.callalio.customer.R;
import com.velnemex.base.BaseActivity;
import com.velnemex.base.tools.statusbar.StatusbarColorUtils;

/**
 * 客户首页：还没注册为客户时打开，去注册
 */

public class CustomerIndexActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_index);
        // On Android 6.0 and later the status bar is tinted dark blue with light icons, as on the
        // other customer screens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.parseColor("#0d2034"));
            StatusbarColorUtils.setBarDark(this, false);
        }
        findViewById(R.id.buy9580_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, CustomerRegisterActivity.class));
                finish();
            }
        });
    }
}
