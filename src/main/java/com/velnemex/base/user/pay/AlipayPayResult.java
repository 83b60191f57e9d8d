/*
 * Turns the raw result map returned by Alipay into a WannooPayResult and a message to show. The
 * constructor copies the resultStatus, result and memo entries, then maps resultStatus to OK,
 * CANCEL, ERROR or FAILED. Each message comes from getMemo, which combines the returned memo with
 * a default text. Both results are computed once in the constructor, and the getters simply return
 * them.
 */
package com.velnemex.base.user.pay;

import android.text.TextUtils;

import com.velnemex.base.tools.L;
import com.velnemex.base.tools.ToolsText;

import java.util.Map;

/**
 * function: 支付宝支付结果类
 */
class AlipayPayResult {

    private String resultStatus;
    private String result;
    private String memo;

    private WannooPayResult payResult;
    private String payResultMessage;

    public AlipayPayResult(Map<String, String> rawResult) {
        // A null map counts as FAILED. The memo field is still null when getMemo is called here.
        if (null == rawResult) {
            payResult = WannooPayResult.FAILED;
            payResultMessage = getMemo("支付结果获取异常");
            return;
        }

        L.e(rawResult.toString());
        // Keys are matched exactly and any other keys are ignored. A key that is missing leaves
        // its field null.
        for (String key : rawResult.keySet()) {
            L.e("遍历:__" + key + "__" + rawResult.get(key));
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }

        // A missing resultStatus stays null, matches none of the checks, and ends up as FAILED.
        if (isEqualsStatus("9000")) {
            // 代表支付成功
            payResult = WannooPayResult.OK;
            payResultMessage = getMemo("支付成功");
        } else if (isEqualsStatus("6001")) {
            // 代表用户中途取消
            payResult = WannooPayResult.CANCEL;
            payResultMessage = getMemo("用户取消");
        } else if (isEqualsStatus("6002")) {
            // 代表网络连接出错
            payResult = WannooPayResult.ERROR;
            payResultMessage = getMemo("网络连接异常");
        } else {
            // 其它值就可以判断为支付失败
            payResult = WannooPayResult.FAILED;
            payResultMessage = getMemo("支付失败");
        }
    }

    private boolean isEqualsStatus(String status) {
        return TextUtils.equals(resultStatus, status);
    }

    @Override
    public String toString() {
        // This prints only the three raw fields, not the mapped payResult or its message.
        return "resultStatus={" + resultStatus + "};memo={" + memo
                + "};result={" + result + "}";
    }

    private String getMemo(String memo) {
        // this.memo is the memo returned by Alipay, while the parameter is the default text. Both
        // are passed to ToolsText.getText.
        return ToolsText.getText(this.memo, memo);
    }

    public WannooPayResult getPayResult() {
        return payResult;
    }

    public String getPayResultMessage() {
        return payResultMessage;
    }
}
