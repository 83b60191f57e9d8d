/*
 * Loads remote images into ImageViews with Glide, either as plain images or circle-cropped. Public
 * overloads accept an Activity, a Fragment, a Context or only the view. Each turns its argument
 * into a RequestManager through Glide.with and hands off to private helpers, which skip empty URLs
 * and apply shared placeholder and error drawables.
 */
package com.velnemex.base.tools;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.velnemex.base.R;

public class ToolsImage {

    public static void loader(Context context, String imageUrl, ImageView imageView) {
        loader(Glide.with(context), imageUrl, imageView);
    }

    /**
     * Takes the context from the view itself, for callers that hold no Context.
     */
    public static void loader(String imageUrl, ImageView imageView) {
        loader(imageView.getContext(), imageUrl, imageView);
    }

    /**
     * The Activity and Fragment overloads let Glide bind the request to that component's
     * lifecycle, so loads pause and clear with it.
     */
    public static void loader(Activity context, String imageUrl, ImageView imageView) {
        loader(Glide.with(context), imageUrl, imageView);
    }

    public static void loader(Fragment context, String imageUrl, ImageView imageView) {
        loader(Glide.with(context), imageUrl, imageView);
    }

    /**
     * 加载圆形头像图片
     */
    public static void loaderUser(Context context, String imageUrl, ImageView imageView) {
        // Unlike the other loaders, this one passes empty URLs on to Glide. Failed loads show a
        // user-specific error drawable, while the placeholder is the circle one.
        Glide.with(context)
                .load(imageUrl)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.wannoo_ic_image_circle)
                        .error(R.drawable.wannoo_ic_image_user)
                        .transform(new CircleCrop()))
                .into(imageView);
    }

    /**
     * 加载 圆形图片
     */
    public static void loaderCircle(Activity context, String imageUrl, ImageView imageView) {
        loaderCircle(Glide.with(context), imageUrl, imageView);
    }

    public static void loaderCircle(String imageUrl, ImageView imageView) {
        loaderCircle(imageView.getContext(), imageUrl, imageView);
    }

    public static void loaderCircle(Fragment context, String imageUrl, ImageView imageView) {
        loaderCircle(Glide.with(context), imageUrl, imageView);
    }

    public static void loaderCircle(Context context, String imageUrl, ImageView imageView) {
        loaderCircle(Glide.with(context), imageUrl, imageView);
    }

    private static void loader(RequestManager requestManager,
                               String imageUrl,
                               ImageView imageView) {
        // An empty or null URL starts no request at all, so the ImageView keeps whatever it
        // already shows and no placeholder is applied.
        if (!TextUtils.isEmpty(imageUrl)) {
            requestManager.load(imageUrl).apply(getGlideOptions()).into(imageView);
        }
    }

    /**
     * The same drawable serves as both placeholder and error image.
     */
    private static RequestOptions getGlideOptions() {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.wannoo_ic_image)
                .error(R.drawable.wannoo_ic_image);
        return options;
    }

    private static void loaderCircle(RequestManager requestManager,
                                     String imageUrl,
                                     ImageView imageView) {
        if (!TextUtils.isEmpty(imageUrl)) {
            requestManager.load(imageUrl).apply(getGlideCircleOptions()).into(imageView);
        }
    }

    /**
     * The circle placeholder doubles as the error image, and CircleCrop crops the loaded bitmap to
     * a circle.
     */
    private static RequestOptions getGlideCircleOptions() {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.wannoo_ic_image_circle)
                .error(R.drawable.wannoo_ic_image_circle)
                .transform(new CircleCrop());
        return options;
    }

    /**
     * errorId lets callers choose the error drawable per call.
     */
    public static void loader(Context context, String imageUrl, ImageView imageView, int errorId) {
        loader(Glide.with(context), imageUrl, imageView, errorId);
    }

    private static void loader(RequestManager requestManager,
                               String imageUrl,
                               ImageView imageView, int errorId) {

        if (!TextUtils.isEmpty(imageUrl)) {
            requestManager.load(imageUrl).apply(getGlideOptions(errorId)).into(imageView);
        }
    }

    /**
     * For example, errorId 0 resolves to the default image drawable, while any non-zero id passes
     * to Glide unchanged; the placeholder is fixed either way.
     */
    private static RequestOptions getGlideOptions(int errorId) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.wannoo_ic_image)
                .error(errorId == 0 ? R.drawable.wannoo_ic_image : errorId);
        return options;
    }

}
