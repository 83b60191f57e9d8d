package com.velnemex.base.http.callback;

import org.json.JSONObject;

/**
 * data 为 JSONObject 的接口。
 */
public abstract class HttpCallbackJsonObject extends HttpCallback<JSONObject> {
}
