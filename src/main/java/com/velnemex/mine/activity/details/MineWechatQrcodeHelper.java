/*
 * Starts the WeChat QR screen either to view a link or to change it for a result, and reads the
 * uploaded QR data back from that result.
 */
package com.velnemex.mine.activity.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velnemex.base.info.InfoUpload;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.base.tools.skip.SkipResult;

public class MineWechatQrcodeHelper {

    public static final String IS_CHANGE = "isChange";

    /**
     * An empty or null link shows a toast and opens nothing, so this helper never opens the screen
     * for viewing without a link.
     */
    public static void toShowQrcode(Context context, String url) { // 查看二维码
        if (TextUtils.isEmpty(url)) {
            ToolsToast.showToast("没有二维码数据!");
        } else {
            Intent intent = new Intent(context, MineWechatQrcodeActivity.class);
            intent.putExtra("wannooData", url);
            context.startActivity(intent);
        }
    }

    public static void toChangeQrcode(Activity context, String url) { // 修改二维码
        Intent intent = new Intent(context, MineWechatQrcodeActivity.class);
        intent.putExtra("wannooData", url);
        intent.putExtra(IS_CHANGE, true);
        // 299 is the request code that isQrcodeBack checks; changing one without the other would
        // leave the results unread.
        context.startActivityForResult(intent, 299);
    }

    static boolean isQrcodeBack(int requestCode) {
        return 299 == requestCode;
    }

    public static InfoUpload getQrcodeData(int requestCode, int resultCode, Intent data) { // 接收修改二维码后的返回值
        // Returns null unless the request code is 299, the result is a success and an intent came
        // back; otherwise it casts the wannooData extra to InfoUpload.
        return isQrcodeBack(requestCode) && SkipResult.isSuccess(resultCode) && data != null
                ? (InfoUpload) data.getParcelableExtra("wannooData")
                : null;
    }

}
