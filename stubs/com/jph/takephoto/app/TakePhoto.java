package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;

/**
 * Stand-in for the TakePhoto library's entry interface, written for this project because the
 * library is not served here and a camera or album is a device this host does not have. Only the
 * calls the upload screen makes.
 */
public interface TakePhoto {

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Takes a picture into outPutUri.
     */
    void onPickFromCapture(Uri outPutUri);

    /**
     * Picks a picture from the documents / album.
     */
    void onPickFromDocuments();

    /**
     * Turns on compression of the picked picture.
     */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
