package com.velnemex.base.http.callback;

/**
 * 不关心 data 的接口：data 按原文字符串给出，没有 data 时为 null。
 */
public abstract class HttpCallbackNull extends HttpCallback<String> {
}
