/*
 * Holds the intent key shared with ApproveOcrActivity and builds the prompt for the first
 * incomplete item of the first verification step.
 */
package com.velnemex.approve;

import android.text.TextUtils;

/** 认证工具
 * */
class ApproveOcrHelper {

    static final String PUT_EXTRA_NAME = "approveWannoo";

    static final String SAVE_NAME_FIRST = "approveFirst";
    static final String SAVE_NAME_SECOND = "approveSecond";

    static String getFirstHint(InfoApproveFirst first) {
        // Checks six fields in a fixed order and returns the prompt for the first empty one; when
        // all six are set, the result is an empty string.
        return TextUtils.isEmpty(first.getUserName()) ?
                "请先填写姓名"
                : TextUtils.isEmpty(first.getUserIdcard()) ?
                "请先填写身份证号"
                : TextUtils.isEmpty(first.getFrontImageId()) ?
                "请拍摄身份证正面"
                : TextUtils.isEmpty(first.getUserPeriod()) ?
                "请先填写有效期"
                : TextUtils.isEmpty(first.getBackImageId()) ?
                "请拍摄身份证背面"
                : TextUtils.isEmpty(first.getHandImageId()) ?
                "请先拍摄手持证件照"
                : "";
    }

}
