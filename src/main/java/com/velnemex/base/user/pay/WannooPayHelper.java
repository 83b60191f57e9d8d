/*
 * Holds the broadcast keys and codes shared with WannooPayActivity, and starts that activity for a
 * result that later calls can recognise.
 */
package com.velnemex.base.user.pay;

import android.app.Activity;
import android.content.Intent;

import com.velnemex.base.R;
import com.velnemex.base.info.InfoPayList;
import com.velnemex.base.tools.skip.SkipResult;

import java.util.ArrayList;

/**
 * 支付辅助类
 */

public class WannooPayHelper {

    public static final String BROADCAST_ACTION = "payAction";
    public static final String BROADCAST_RESULT_CODE = "resultCode";
    public static final String BROADCAST_RESULT_MSG = "resultMessage";

    protected static final int SDK_PAY_AlIPAY = 1;//支付宝
    protected static final WannooPayMode DEF_PAY_MODE = WannooPayMode.ALIPAY;//默认支付宝

    /**
     * Extras go under the keys initData reads, and request code 307 is what isPayBack later
     * matches.
     */
    public static void toPayActivity(Activity activity, WannooPayExtra extra,
                                     ArrayList<InfoPayList> list) {
        Intent intent = new Intent(activity, WannooPayActivity.class);
        intent.putExtra("wannooData", extra);
        intent.putParcelableArrayListExtra("infoPayList", list);
        activity.startActivityForResult(intent, 307);
        activity.overridePendingTransition(R.anim.in_from_bottom, 0);
    }

    public static boolean isPayBack(int requestCode) {
        return 307 == requestCode;
    }

    /**
     * Success needs both the pay request code and a result code that SkipResult.isSuccess accepts.
     */
    public static boolean isPaySucess(int requestCode, int resultCode) {
        return isPayBack(requestCode) && SkipResult.isSuccess(resultCode);
    }

}
