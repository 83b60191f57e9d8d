/*
 * Keeps the numeric code beside the message, which Exception's getMessage returns.
 */
package com.velnemex.base.http;

/**
 * 服务端返回的非 0 code 和它的 msg。
 */
public class HttpException extends Exception {

    private final int code;

    public HttpException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
