package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's error, written for this project because the SDK is not served here.
 * Only the message the share screen shows.
 */
public class UiError {

    public final String errorMessage;

    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
