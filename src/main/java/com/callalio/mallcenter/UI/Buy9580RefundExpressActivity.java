/*
 * Opens the screen for entering a return shipment number for one order. It sets the status bar
 * colour on Android M and later, then posts the order id from the intent to the refund express
 * endpoint. The success callback is empty, so the response does not change the screen.
 */
package com.callalio.mallcenter.UI;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import com.callalio.mallcenter.R;
import com.velnemex.base.BaseActivity;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.tools.statusbar.StatusbarColorUtils;

/**@Use  退货物流单号填写
 */
public class Buy9580RefundExpressActivity extends BaseActivity {

    private String order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy9580_activity_refund_express);

        initView();
        initRefundExpress();
    }

    private void initView() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            getWindow().setStatusBarColor(Color.parseColor("#DD4F4B"));
            StatusbarColorUtils.setBarDark(this, false);
        }
    }


    // 退货物流
    private void initRefundExpress() {

        // The order id comes from the extra that the refund detail screen puts in the intent when
        // its express button is tapped.
        order_id = getIntent().getStringExtra("order_id");

        ToolsHttpMap httpMap = new ToolsHttpMap();
        httpMap.put("order_id",order_id);
        ToolsHttp.post(context,"https://oem.mall.example/Api/refund/express", httpMap, new HttpCallback<Object>() {
            @Override
            public void onSuccess(int code, String msg, Object data) {

            }
        });
    }
}
