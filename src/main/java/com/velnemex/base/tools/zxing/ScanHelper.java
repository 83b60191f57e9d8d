/*
 * Starts ScanBaseActivity with request code 304 and later unpacks the ExtraScan that screen
 * returns under the wannooData extra.
 */
package com.velnemex.base.tools.zxing;

import android.app.Activity;
import android.content.Intent;

import com.velnemex.base.tools.skip.SkipResult;

public class ScanHelper {

    /**
     * 跳转摄像头扫描收条码
     */
    public static void toScanActivity(Activity activity) {
        Intent data = new Intent();
        data.setClass(activity, ScanBaseActivity.class);
        activity.startActivityForResult(data, 304);
    }

    /**
     * 获取返回的扫描条码值
     *
     * @return 扫描结果，不是扫描界面的成功返回时为null
     */
    public static ExtraScan getScanData(int requestCode, int resultCode, Intent data) {
        // Returns null unless the request is 304, the result code is SkipResult.SUCCESS (523) and
        // an Intent came back.
        if (requestCode != 304 || !SkipResult.isSuccess(resultCode) || data == null) {
            return null;
        }
        return data.getParcelableExtra("wannooData");
    }

}
