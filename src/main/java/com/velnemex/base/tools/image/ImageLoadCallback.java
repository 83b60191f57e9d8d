/*
 * A no-op ImageLoadListener that keeps the target view, so subclasses override only the callbacks
 * they need and read the view back through getView.
 */
package com.velnemex.base.tools.image;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;

public class ImageLoadCallback<T extends View, R> implements ImageLoadListener<T, R> {

    T v;

    public ImageLoadCallback(T v) {
        this.v = v;
    }

    public T getView() {
        return v;
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {

    }

    @Override
    public void onLoadSuccess(T view, R resource) {

    }

    @Override
    public void onLoadFailed(@Nullable Drawable placeholder) {

    }

}
