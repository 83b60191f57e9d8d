package com.velnemex.mall.UI;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.velnemex.base.BaseActivity;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.mall.R;

/**
 * Bottom sheet that asks before an order is cancelled. Confirming answers 8937, which the order
 * screens (request 9937) take as the go-ahead to send order/cancel; backing out answers nothing.
 */
public class OrderCancelDialog extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_cancel);

        Window window = this.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        findViewById(R.id.buy9580_cancel_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(SkipResult.ORDER_CANCEL);
                finish();
            }
        });
        findViewById(R.id.buy9580_cancel_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
