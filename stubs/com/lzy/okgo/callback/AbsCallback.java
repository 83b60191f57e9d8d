package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Stand-in for OkGo's AbsCallback, written for this project. The life cycle of one request:
 * onStart on the main thread before the call, convertResponse on a background thread, then
 * onSuccess or onError and last onFinish, all on the main thread.
 */
public abstract class AbsCallback<T> {

    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<T> response);

    /**
     * Runs for a failed call (cancel included), a non-2xx reply, or when convertResponse throws.
     */
    public void onError(Response<T> response) {
    }

    public void onFinish() {
    }

    /**
     * Only file downloads report progress.
     */
    public void downloadProgress(Progress progress) {
    }

    /**
     * Runs on the background thread with the raw reply; what it returns becomes the body of the
     * Response given to onSuccess. A throw makes onError run with the thrown exception.
     */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;
}
