package com.alipay.share.sdk.openapi;

/**
 * Stand-in for the Alipay share SDK's response base, written for this project because the SDK is
 * not served here. The codes are the ones the app's share entries test.
 */
public abstract class BaseResp {

    public int errCode;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }
}
