package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's map controller, written for this project because the SDK is
 * not served here. It holds the centre of its MapView; the SDK's default centre is Beijing.
 */
public class BaiduMap {

    private MapStatus mapStatus = new MapStatus(new LatLng(39.915, 116.404));

    BaiduMap() {
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    void moveTo(LatLng target) {
        mapStatus = new MapStatus(target);
    }
}
