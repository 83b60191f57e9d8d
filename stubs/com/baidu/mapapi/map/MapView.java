package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map view, written for this project because the SDK is not served here
 * and its renderer (native code) is not on this host. It draws a plain ground with a pin at the
 * centre; dragging moves the map under the pin, 10000 pixels to a degree, as on a map.
 */
public class MapView extends View {

    private static final double PIXELS_PER_DEGREE = 10000;

    private final BaiduMap map = new BaiduMap();
    private final Paint pin = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX, lastY;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
        pin.setColor(Color.rgb(0xDD, 0x4F, 0x4B));
    }

    public BaiduMap getMap() {
        return map;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // The map follows the finger, so its centre moves the other way.
            LatLng target = map.getMapStatus().target;
            map.moveTo(new LatLng(target.latitude + (event.getY() - lastY) / PIXELS_PER_DEGREE,
                    target.longitude - (event.getX() - lastX) / PIXELS_PER_DEGREE));
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, 12 * getResources().getDisplayMetrics().density, pin);
    }
}
