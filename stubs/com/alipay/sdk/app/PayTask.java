package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay payment SDK's PayTask, written for this project because the SDK is not
 * served here and the Alipay app is absent on this host. Billing: every payment answers unpaid,
 * resultStatus 6001 (cancelled), and no payment is made.
 */
public class PayTask {

    private static final String RESULT_STATUS = "6001";
    private static final String MEMO = "本机未安装支付宝，未支付";

    public PayTask(Activity activity) {
    }

    /**
     * The result as a map with the keys resultStatus, result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", RESULT_STATUS);
        result.put("result", "");
        result.put("memo", MEMO);
        return result;
    }

    /**
     * The result as one string: resultStatus={…};memo={…};result={…}.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={" + RESULT_STATUS + "};memo={" + MEMO + "};result={}";
    }
}
