/*
 * Wraps OkGo to send GET and POST requests, fetch images and upload files. Each request is tagged
 * with the caller's context, so cancel can drop all of them at once. GET and POST carry a
 * ToolsHttpMap of shared parameters, while uploads put appid and token in the query string
 * instead. Replies to get, post and uploads pass through ConverterInfoBase to the given
 * HttpCallback, which receives the context and progress-dialog flag before the request is sent.
 */
package com.velnemex.base.http;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.http.callback.HttpCallbackBitmap;
import com.velnemex.base.http.converter.ConverterBitmap;
import com.velnemex.base.http.converter.ConverterInfoBase;

import java.io.File;

public class ToolsHttp {

    // get 请求
    public static <T> void get(Context context, String url, HttpCallback<T> callback) {
        get(context, url, null, callback, true);
    }

    /**
     * Overloads without the flag show the progress dialog. Overloads without params pass null, and
     * the full version then fills in the shared map.
     */
    public static <T> void get(Context context, String url, ToolsHttpMap params, HttpCallback<T> callback) {
        get(context, url, params, callback, true);
    }

    public static <T> void get(Context context, String url, HttpCallback<T> callback, boolean isShowProgressDialog) {
        get(context, url, null, callback, isShowProgressDialog);
    }

    /**
     * Null params are replaced by a fresh ToolsHttpMap, so appid and any saved token are still
     * sent.
     */
    public static <T> void get(Context context, String url, ToolsHttpMap params, HttpCallback<T> callback, boolean isShowProgressDialog) {
        params = null == params ? new ToolsHttpMap() : params;
        callback.setContext(context);
        callback.setShowProgressDialog(isShowProgressDialog);
        ((GetRequest) ((GetRequest) OkGo.get(url).
                tag(context)).
                params(params)).
        execute(new ConverterInfoBase<T>(callback){});
    }

    // post 请求
    public static <T> void post(Context context, String url, HttpCallback<T> callback) {
        post(context, url, null, callback, true);
    }
    public static <T> void post(Context context, String url, HttpCallback<T> callback, boolean isShowProgressDialog) {
        post(context, url, null, callback, isShowProgressDialog);
    }

    public static <T> void post(Context context, String url, ToolsHttpMap params, HttpCallback<T> callback) {
        post(context, url, params, callback, true);
    }

    /**
     * Works like the full get: null params become a fresh ToolsHttpMap, and the callback is set up
     * before the request is sent.
     */
    public static <T> void post(Context context, String url, ToolsHttpMap params, HttpCallback<T> callback, boolean isShowProgressDialog) {
        params = null == params ? new ToolsHttpMap() : params;
        callback.setContext(context);
        callback.setShowProgressDialog(isShowProgressDialog);
        ((PostRequest) ((PostRequest) OkGo.post(url).
                tag(context)).
                params(params)).
        execute(new ConverterInfoBase<T>(callback){});
    }

    // 取消请求
    public static void cancel(Context context) {
        // Cancels every request tagged with this context, whichever method started it.
        OkGo.getInstance().cancelTag(context);
    }

    // 获取图片
    public static void getBitmap(Context context, String url, HttpCallbackBitmap callback) {
        ((GetRequest) ((GetRequest) OkGo.get(url)
                .tag(context))
                .params("appid", ToolsRequest.VALUE.APPID)
        ).execute(new ConverterBitmap(callback));
    }


    //上传图片
    public static <T> void postImage(Context context, String url, String filePath, HttpCallback<T> callback) {
        // The file goes as a form part under an empty name, so the shared values go in the query
        // string instead. For example, a url ending in upload becomes upload?appid=A&token=T. The
        // progress dialog is always shown.
        url += ToolsRequest.getBaseString();
        callback.setContext(context);
        callback.setShowProgressDialog(true);
        ((PostRequest) ((PostRequest) OkGo.post(url).
                tag(context)).
                params("", new File(filePath))).
        execute(new ConverterInfoBase<T>(callback){});
    }

    /**
     * upBytes sends the data as the raw body, so appid and token reach the server only through the
     * appended query string.
     */
    public static <T> void postImage(Context context, String url, byte[] data, HttpCallback<T> callback) {
        url += ToolsRequest.getBaseString();
        callback.setContext(context);
        callback.setShowProgressDialog(true);
        ((PostRequest) ((PostRequest) OkGo.post(url).
                tag(context)).
                upBytes(data)).
        execute(new ConverterInfoBase<T>(callback){});
    }
}
