/*
 * Listener for loading an image into a view of type T that produces a resource of type R; the
 * start and failure calls may receive a null placeholder.
 */
package com.velnemex.base.tools.image;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * 图片加载的过程：开始、成功（给出 view 和加载到的资源）、失败。
 */
public interface ImageLoadListener<T extends View, R> {

    void onLoadStarted(@Nullable Drawable placeholder);

    void onLoadSuccess(T view, R resource);

    void onLoadFailed(@Nullable Drawable placeholder);
}
