package com.idcard;

/**
 * Stand-in for the recognition engine's status codes (the engine is not served here).
 */
public enum TStatus {
    TR_OK, TR_FAIL, TR_TIME_OUT, TR_BUILD_ERR, TR_NO_SUPPOR
}
