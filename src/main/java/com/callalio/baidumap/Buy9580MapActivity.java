/*
 * Lets the user pan a map so that its centre marks the store, and type the address by hand. The
 * confirm button reads the map's current centre, not a tapped point, and hands latitude, longitude
 * and the typed text back to the caller as string extras before closing.
 */
package com.callalio.baidumap;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.velnemex.base.BaseActivity;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.base.tools.statusbar.StatusbarColorUtils;
import com.velnemex.juhuitong.R;

/**
 * 店铺位置：地图中心点是店铺的位置，地址手填。以 0x22e1 带回 mCurrentLat、mCurrentLon 和 addrStr（都是字符串）
 */
public class Buy9580MapActivity extends BaseActivity {

    private MapView mMapView;
    private EditText buy9580MapAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy9580_activity_map);
        // Status bar colour and light icons are only set on Android 6.0 and later; older devices
        // keep the theme's bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.parseColor("#0d2034"));
            StatusbarColorUtils.setBarDark(this, false);
        }
        mMapView = findViewById(R.id.buy9580_map_view);
        buy9580MapAddress = findViewById(R.id.buy9580_map_address);

        findViewById(R.id.buy9580_map_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The centre is read from the map status at tap time, so whatever the user last
                // panned to is sent. The address field is not checked, so an empty string can be
                // returned.
                LatLng target = mMapView.getMap().getMapStatus().target;
                Intent intent = new Intent();
                intent.putExtra("mCurrentLat", String.valueOf(target.latitude));
                intent.putExtra("mCurrentLon", String.valueOf(target.longitude));
                intent.putExtra("addrStr", buy9580MapAddress.getText().toString());
                // CustomerRegisterActivity pairs this result with its request 0x26ca.
                setResult(SkipResult.CUSTOMER_MAP, intent);
                finish();
            }
        });
    }
}
