/*
 * Callback for an image request: subclasses must handle the decoded Bitmap, while the start, error
 * and finish hooks do nothing unless overridden.
 */
package com.velnemex.base.http.callback;

import android.graphics.Bitmap;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * 获取图片的回调，ConverterBitmap 转交给它。
 */
public abstract class HttpCallbackBitmap {

    public abstract void onSuccess(Bitmap data);

    public void onStart(Request<Bitmap, ? extends Request> request) {
    }

    public void onError(Response<Bitmap> response) {
    }

    public void onFinish() {
    }
}
