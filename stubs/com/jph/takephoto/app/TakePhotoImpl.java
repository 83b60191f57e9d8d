package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

/**
 * Stand-in for the TakePhoto library's implementation, written for this project because the
 * library is not served here and this host has no camera or album. A pick hands back, at once,
 * the image file the run names in the system property {@code takephoto.image}; without it the
 * pick fails. No camera or picker activity is started, so there is no result to wait for.
 */
public class TakePhotoImpl implements TakePhoto {

    /**
     * System property naming the image file a pick hands back.
     */
    private static final String IMAGE_PROPERTY = "takephoto.image";

    private final TakeResultListener listener;
    private CompressConfig compressConfig;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Nothing pending to restore: no pick ever leaves this process.
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing pending to save.
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No camera or picker was started, so no result of theirs arrives here.
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        deliver();
    }

    @Override
    public void onPickFromDocuments() {
        deliver();
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
    }

    /**
     * The supplied file is used as it is: with compression on it is also reported as the
     * compressed file (nothing here shrinks it).
     */
    private void deliver() {
        String path = System.getProperty(IMAGE_PROPERTY);
        if (path == null || path.isEmpty()) {
            listener.takeFail(TResult.of(null), "no camera or album on this host");
            return;
        }
        listener.takeSuccess(TResult.of(new TImage(compressConfig != null ? path : null)));
    }
}
