/*
 * Store registration form that also acts as a hub for the sub-screens: business licence,
 * doorplate, interior photos, category and map location. Each sub-screen is started with its own
 * request code, and onActivityResult acts only when both that code and the expected result code
 * match. The category and map results store values that the submit request sends. The licence,
 * doorplate and interior results only relabel their rows, because those screens post their own
 * data. Submit posts the form fields to the register endpoint and closes the screen on success.
 */
package com.callalio.customer.UI;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.callalio.customer.R;
import com.velnemex.base.BaseActivity;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.tools.Tools;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.base.tools.statusbar.StatusbarColorUtils;

/**
 * 客户注册
 */

public class CustomerRegisterActivity extends BaseActivity {

    private TextView buy9580StoreAddress, buy9580StoreCate;
    private EditText buy9580StoreName;
    private EditText buy9580StoreTel;
    private TextView buy9580Entity, buy9580Interior, buy9580Doorplate;
    /**
     * All three stay null until the category or map result arrives, and they are posted as they
     * are.
     */
    private String mLatitude, mLongitude, store_cate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_register);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.parseColor("#0d2034"));
            StatusbarColorUtils.setBarDark(this, false);
        }
        initView();
    }

    private void initCustomerRegister() {
        ToolsHttpMap httpMap = new ToolsHttpMap();
        httpMap.put("store_address", buy9580StoreAddress.getText().toString());
        httpMap.put("store_name", buy9580StoreName.getText().toString());
        httpMap.put("store_tel", buy9580StoreTel.getText().toString());
        httpMap.put("store_cate", store_cate);
        httpMap.put("store_lng", mLongitude);
        httpMap.put("store_lat", mLatitude);
        ToolsHttp.post(context, "https://api.market.example/Api/customer/register", httpMap, new HttpCallback<Object>() {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                ToolsToast.showLongToast("资料提交成功，等待审核。。。");
                finish();
            }
        });
    }

    private void initView() {
        buy9580StoreName = findViewById(R.id.buy9580_store_name);
        buy9580StoreTel = findViewById(R.id.buy9580_store_tel);
        buy9580StoreAddress = findViewById(R.id.buy9580_store_address);
        buy9580StoreCate = findViewById(R.id.buy9580_store_cate);
        buy9580Entity = findViewById(R.id.buy9580_entity);
        buy9580Interior = findViewById(R.id.buy9580_interior);
        buy9580Doorplate = findViewById(R.id.buy9580_doorplate);

        // All six views share one listener, which branches on the clicked view's id.
        findViewById(R.id.layout_store_lng_lat).setOnClickListener(Click);
        findViewById(R.id.layout_store_cate).setOnClickListener(Click);
        findViewById(R.id.to_activity3).setOnClickListener(Click);
        findViewById(R.id.to_activity4).setOnClickListener(Click);
        findViewById(R.id.to_activity5).setOnClickListener(Click);
        findViewById(R.id.buy9580_take).setOnClickListener(Click);
    }

    /**
     * Initialised as a field, so it already exists when onCreate calls initView.
     */
    private View.OnClickListener Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This Intent is used only by the map branch; the other branches build their own.
            Intent intent = new Intent();
            if (v.getId() == R.id.to_activity3) {
                startActivityForResult(new Intent(context, CustomerEntityActivity.class), 0x26cd);
            } else if (v.getId() == R.id.to_activity4) {
                startActivityForResult(new Intent(context, CustomerDoorplateActivity.class), 0x26cc);
            } else if (v.getId() == R.id.to_activity5) {
                startActivityForResult(new Intent(context, CustomerInteriorActivity.class), 0x26cb);
            } else if (v.getId() == R.id.layout_store_cate) {
                startActivityForResult(new Intent(context, CustomerCategoryActivity.class), 0x26ce);
            } else if (v.getId() == R.id.layout_store_lng_lat) {
                // The map screen is addressed by class name under the id from
                // Tools.getApplicationId(), not by a class reference.
                intent.setClassName(Tools.getApplicationId(), "com.callalio.baidumap.Buy9580MapActivity");
                startActivityForResult(intent, 0x26ca);
            } else if (v.getId() == R.id.buy9580_take) {
                initCustomerRegister();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The category screen returns a display label ("category") and a separate value
        // ("store_cate"). Only the value is posted.
        if (requestCode == 0x26ce && resultCode == SkipResult.REGISTER) {
            buy9580StoreCate.setTextColor(getResources().getColor(R.color.wannoo_black_text));
            buy9580StoreCate.setText(data.getStringExtra("category"));
            store_cate = data.getStringExtra("store_cate");
        } else if (requestCode == 0x26ca && resultCode == SkipResult.CUSTOMER_MAP) {
            // The map returns latitude, longitude and address text as strings. The coordinates are
            // posted, and the address fills the address row.
            mLatitude = data.getStringExtra("mCurrentLat");
            mLongitude = data.getStringExtra("mCurrentLon");
            buy9580StoreAddress.setText(data.getStringExtra("addrStr"));
            buy9580StoreAddress.setTextColor(getResources().getColor(R.color.wannoo_black_text));
        } else if (requestCode == 0x26cd && resultCode == SkipResult.CUSTOMER_ENTITY) {
            buy9580Entity.setTextColor(getResources().getColor(R.color.wannoo_black_text));
            buy9580Entity.setText("营业执照上传成功");
        } else if (requestCode == 0x26cc && resultCode == SkipResult.CUSTOMER_DOORPLATE) {
            buy9580Doorplate.setTextColor(getResources().getColor(R.color.wannoo_black_text));
            buy9580Doorplate.setText("门头照上传成功");
        } else if (requestCode == 0x26cb && resultCode == SkipResult.CUSTOMER_INTERIOR) {
            buy9580Interior.setTextColor(getResources().getColor(R.color.wannoo_black_text));
            buy9580Interior.setText("内景照上传成功");
        }
    }
}
