package com.oliveapp.liveness.sample.liveness;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velnemex.host.FaceCamera;

/**
 * Stand-in for the liveness check screen (its engine and the front camera are not on this
 * machine): a face the camera stand-in FaceCamera supplies passes the check, and the screen
 * answers success (523) at once; with no face it answers failure (522) with the reason under
 * "wannooData".
 */
public class SampleLivenessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (FaceCamera.frame() != null) {
            setResult(523);
        } else {
            setResult(522, new Intent().putExtra("wannooData", "no camera on this host"));
        }
        finish();
    }
}
