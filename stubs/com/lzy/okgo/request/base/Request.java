package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;

/**
 * Stand-in for OkGo's base Request, written for this project. Collects url, tag and params and
 * runs the call on the shared OkHttpClient of OkGo.
 *
 * The setting: when the system property api.base is set (e.g. http://127.0.0.1:8866), the call
 * goes to that base with the path and query of the url as written. It is read at each execute.
 */
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected Object tag;
    protected final HttpParams params = new HttpParams();

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        this.params.put(key, value, isReplace);
        return (R) this;
    }

    public HttpParams getParams() {
        return params;
    }

    /**
     * The url as written, before the api.base setting applies.
     */
    public String getUrl() {
        return url;
    }

    /**
     * A builder for the OkHttp request to the given url, with method and body set.
     */
    protected abstract okhttp3.Request.Builder generateRequest(HttpUrl url);

    /**
     * onStart runs first (at once on the main thread, else posted to it), then the call is
     * queued. A url that cannot be parsed ends in onError and onFinish without a call.
     */
    public void execute(final AbsCallback<T> callback) {
        final Request<T, R> request = this;
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onStart(request);
            }
        });

        okhttp3.Request okRequest;
        try {
            okRequest = generateRequest(targetUrl(url)).tag(tag).build();
        } catch (RuntimeException e) {
            deliver(callback, new Response<T>(null, -1, e.getMessage(), e), false);
            return;
        }

        OkGo.getInstance().getOkHttpClient().newCall(okRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, new Response<T>(null, -1, e.getMessage(), e), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                try {
                    if (!raw.isSuccessful()) {
                        IOException e = new IOException("HTTP " + raw.code() + " " + raw.message());
                        deliver(callback, new Response<T>(null, raw.code(), raw.message(), e), false);
                        return;
                    }
                    T body = callback.convertResponse(raw);
                    deliver(callback, new Response<T>(body, raw.code(), raw.message(), null), true);
                } catch (Throwable e) {
                    deliver(callback, new Response<T>(null, raw.code(), raw.message(), e), false);
                } finally {
                    raw.close();
                }
            }
        });
    }

    private static <T> void deliver(final AbsCallback<T> callback, final Response<T> response, final boolean success) {
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }

    /**
     * For example https://x.example/Api/user/login?a=1 with api.base http://127.0.0.1:8866 gives
     * http://127.0.0.1:8866/Api/user/login?a=1.
     */
    private static HttpUrl targetUrl(String url) {
        HttpUrl written = HttpUrl.get(url);
        String base = System.getProperty("api.base");
        if (base == null || base.isEmpty()) return written;

        while (base.endsWith("/")) base = base.substring(0, base.length() - 1);
        String query = written.encodedQuery();
        return HttpUrl.get(base + written.encodedPath() + (query == null ? "" : "?" + query));
    }
}
