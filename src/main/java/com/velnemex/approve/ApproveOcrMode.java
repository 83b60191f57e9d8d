package com.velnemex.approve;

/**
 * 识别界面的模式：身份证正面、身份证反面、手持身份证照片、银行卡、预留手机号。
 * 模式以序号传给 ApproveOcrActivity，序号 0（正面）是默认。
 */
enum ApproveOcrMode {
    FRONT, BACK, IMAGE, BANK, PHONE
}
