/*
 * Turns a JSON envelope of code, msg and data into typed callbacks on a HttpCallback.
 * convertResponse runs off the main thread and throws HttpException for a non-zero code. Otherwise
 * it converts data by the listener's Type, posts onSuccess to the UI thread itself and returns
 * null, so onSuccess here has nothing to do. Errors, including those thrown HttpExceptions, arrive
 * in onError, which routes some codes to dedicated handlers. onStart and onFinish bracket the
 * request with the listener's dialog show and dismiss calls.
 */
package com.velnemex.base.http.converter;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.utils.HttpUtils;
import com.velnemex.base.http.HttpException;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.http.convert.Convert;
import com.velnemex.base.info.InfoBase;
import com.velnemex.base.tools.L;

import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConverterInfoBase<T> extends AbsCallback<InfoBase<T>> {

    private HttpCallback<T> callback;
    private Type type;

    public ConverterInfoBase(HttpCallback<T> callback) {
        super();

        this.callback = callback;
        // The Type is read once here. A null or String Type delivers the data as text.
        this.type = callback.getType();
    }

    @Override
    public void onStart(final Request<InfoBase<T>, ? extends Request> request) {
        super.onStart(request);

        callback.onStart(request);
        callback.onDialogShow();

        try {
            // The URL and parameters are logged on a separate thread. Parameter text of 1024
            // characters or more is left out, so only the URL and separator appear.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpParams params = request.getParams();

                    L.e(request.getUrl() + "__" + (params.toString().length() < 1024 ? params.toString() : ""));
                }
            }).start();
        } catch (Exception e) {
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();

        callback.onDialogDismiss();
        callback.onFinish();
    }

    @Override
    public void onSuccess(Response<InfoBase<T>> response) {
    }

    @Override
    public void onError(Response<InfoBase<T>> response) {
        super.onError(response);

        int code = response.code();
        String msg = response.message();
        Throwable throwable = response.getException();

        // A HttpException thrown by convertResponse carries the server's code and msg, which
        // replace the HTTP status and message.
        if (throwable instanceof HttpException) {
            code = ((HttpException) throwable).getCode();
            msg = throwable.getMessage();
        }

        L.e(code + "异常" + msg + throwable);

        // For example, a body {"code":101002,...} throws HttpException(101002) during conversion
        // and ends in onErrorNeedRefresh. Unlisted codes, including the 123456 used for parse
        // failures, go to onError.
        if (101001 == code) {
            callback.onErrorNeedLogin(code, msg);
        } else if (101002 == code) {
            callback.onErrorNeedRefresh(code, msg);
        } else if (402001 == code) {
            callback.onErrorNeedApprove(code, msg);
        } else if (404001 == code) {
            callback.onErrorNeedWithdrawPassword(code, msg);
        } else {
            callback.onError(code, msg, throwable);
        }
    }

    /**
     * 该方法运行在子线程中，直接在这里解析数据
     */
    @Override
    public InfoBase<T> convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        // The body stream can be read only once, so its text is kept for both logging and parsing.
        final String data = body.string();//只能走一次，获得放到一个字符串里
        L.e(data);

        try {
            if (type != null) {
                L.e("Type类型__" + type.toString());
            }

            JSONObject json = new JSONObject(data);

            int code = json.getInt("code");
            String msg = json.optString("msg", "服务端没返回消息");
            if (code != 0) {
                throw new HttpException(code, msg);
            }

            String dataKey = "data";
            // Without a data field, success is delivered with null data. For example,
            // {"code":0,"msg":"ok"} does this.
            if (!json.has(dataKey)) {
                toSuccess(code, msg, null);
            } else {
                // String uses json.getString, which also returns the text of an object or array.
                // JSONObject and JSONArray take the parsed value. Gson parses any other Type from
                // the data's JSON text, for example {"id":1} into a bean with an id field.
                if (type == null || String.class == type) {
                    toSuccess(code, msg, (T) json.getString(dataKey));
                } else if (JSONObject.class == type) {
                    toSuccess(code, msg, (T) json.getJSONObject(dataKey));
                } else if (JSONArray.class == type) {
                    toSuccess(code, msg, (T) json.getJSONArray(dataKey));
                } else {
                    Gson gson = new Gson();
                    T t = gson.fromJson(json.getString(dataKey), type);
                    toSuccess(code, msg, t);
                }
            }

            // Success has already been posted, so null is returned and the empty onSuccess
            // receives it.
            return null;
        } catch (JSONException e) {
            Log.e("数据处理", "解析出错！", e);
            throw new HttpException(123456, "解析服务端返回的数据出错啦！");
        } catch (JsonSyntaxException e) {
            Log.e("数据处理", "解析出错！", e);
            throw new HttpException(123456, "解析服务端返回的数据出错啦！");
        }

    }

    private void toSuccess(final int code, final String msg, final T data) {
        // convertResponse runs on a worker thread, so the listener's onSuccess is moved to the UI
        // thread.
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(code, msg, data);
            }
        });
    }

    private JsonElement getJsonElement(InfoBase classData) {
        // Serializes the data with Convert.toJson and parses that text back into a Gson tree.
        JsonParser jp = new JsonParser();

        return jp.parse(Convert.toJson(classData.getData()));
    }

}
