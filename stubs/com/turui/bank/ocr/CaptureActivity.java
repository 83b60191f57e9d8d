package com.turui.bank.ocr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.idcard.CardInfo;
import com.idcard.TRECAPIImpl;
import com.idcard.TengineID;
import com.velnemex.host.CardCamera;

/**
 * Stand-in for the card capture screen of the recognition engine (camera and engine are not on
 * this machine): it takes one frame from the camera stand-in CardCamera, has the engine handed
 * in under "engine" read it, and hands back the result under "cardinfo" at once, the frame in
 * TakeBitmap. No frame: the result's error says there is no camera.
 */
public class CaptureActivity extends Activity {

    public static final int RESULT_SCAN_IDCAD_OK = 1021;
    public static final int RESULT_SCAN_BANK_OK = 1022;

    /** The engine kind the next capture uses. */
    public static TengineID tengineID = TengineID.TIDCARD2;
    public static String ShowCopyRightTxt;
    /** The frame of the last capture. */
    public static Bitmap TakeBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TRECAPIImpl engine = (TRECAPIImpl) getIntent().getSerializableExtra("engine");
        Bitmap frame = CardCamera.frame();
        CardInfo info = engine.recognize(frame);
        TakeBitmap = frame;
        setResult(TengineID.TIDBANK == tengineID ? RESULT_SCAN_BANK_OK : RESULT_SCAN_IDCAD_OK,
                new Intent().putExtra("cardinfo", info));
        finish();
    }
}
