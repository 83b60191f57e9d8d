/*
 * Adapts OkGo's bitmap download callback to a HttpCallbackBitmap listener. Each constructor hands
 * any size limits, decode config and scale type to the parent decoder and keeps the listener.
 * Start, error and finish events run the parent's handling first and then reach the listener,
 * while success passes on only the decoded bitmap. The listener is called without a null check, so
 * one must be supplied.
 */
package com.velnemex.base.http.converter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.velnemex.base.http.callback.HttpCallbackBitmap;

public class ConverterBitmap extends BitmapCallback {

    /**
     * Set once by whichever constructor is used and called on every event.
     */
    private HttpCallbackBitmap callback;

    public ConverterBitmap(HttpCallbackBitmap callback) {
        super();
        this.callback = callback;
    }

    public ConverterBitmap(int maxWidth, int maxHeight, HttpCallbackBitmap callback) {
        super(maxWidth, maxHeight);
        this.callback = callback;
    }

    public ConverterBitmap(int maxWidth, int maxHeight, Bitmap.Config decodeConfig, ImageView.ScaleType scaleType, HttpCallbackBitmap callback) {
        super(maxWidth, maxHeight, decodeConfig, scaleType);
        this.callback = callback;
    }

    @Override
    public void onSuccess(Response<Bitmap> response) {
        callback.onSuccess(response.body());
    }

    @Override
    public void onStart(Request<Bitmap, ? extends Request> request) {
        super.onStart(request);
        callback.onStart(request);
    }

    @Override
    public void onError(Response<Bitmap> response) {
        super.onError(response);
        callback.onError(response);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        callback.onFinish();
    }

}
