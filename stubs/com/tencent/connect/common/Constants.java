package com.tencent.connect.common;

/**
 * Stand-in for the QQ SDK's constants, written for this project because the SDK is not served
 * here. Only the request code the share screen tests; the value is this stand-in's own.
 */
public class Constants {

    public static final int REQUEST_QQ_SHARE = 5101;
}
