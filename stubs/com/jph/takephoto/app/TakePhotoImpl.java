package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the TakePhoto library's implementation, written for this project because the
 * library is not served here and this host has no camera or album. A pick hands back, at once,
 * the image file the run names in the system property {@code takephoto.image} (compressed to
 * the configured size when compression is on); without it the pick fails. No camera or picker
 * activity is started, so there is no result to wait for.
 */
public class TakePhotoImpl implements TakePhoto {

    /**
     * System property naming the image file a pick hands back.
     */
    private static final String IMAGE_PROPERTY = "takephoto.image";

    private final Activity activity;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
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
     * With compression on, the compressed file is reported: the supplied file itself when it is
     * within the size limit, else a JPEG copy of lower quality that is (or the lowest quality
     * tried).
     */
    private void deliver() {
        String path = System.getProperty(IMAGE_PROPERTY);
        if (path == null || path.isEmpty()) {
            listener.takeFail(TResult.of(null), "no camera or album on this host");
            return;
        }
        try {
            listener.takeSuccess(TResult.of(new TImage(compressConfig != null ? compress(path) : null)));
        } catch (IOException e) {
            listener.takeFail(TResult.of(null), "the picture cannot be compressed: " + e.getMessage());
        }
    }

    private String compress(String path) throws IOException {
        int maxSize = compressConfig.getMaxSize();
        if (maxSize <= 0 || new File(path).length() <= maxSize) return path;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) throw new IOException("not a picture: " + path);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int quality = 90; quality >= 10; quality -= 10) {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            if (out.size() <= maxSize) break;
        }
        File file = new File(activity.getExternalCacheDir(), "takephoto_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fileOut = new FileOutputStream(file)) {
            out.writeTo(fileOut);
        }
        return file.getPath();
    }
}
