/*
 * Generic server response envelope; of its three fields only the data payload is exposed.
 */
package com.velnemex.base.info;

/**
 * 服务端的统一返回：{code, msg, data}。
 */
public class InfoBase<T> {

    private int code;
    private String msg;
    private T data;

    public T getData() {
        return data;
    }
}
