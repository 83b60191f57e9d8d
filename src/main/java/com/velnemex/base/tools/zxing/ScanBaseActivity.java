/*
 * Activity that takes one frame from ScanCamera, decodes a QR code or barcode from it with zxing
 * and finishes at once without showing a view. On success it returns SkipResult.SUCCESS with an
 * ExtraScan under "wannooData". With no frame, or when nothing can be decoded, it shows a toast
 * and finishes without setting a result.
 */
package com.velnemex.base.tools.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.host.ScanCamera;

/**
 * 扫码界面。摄像头是设备，这台机器上没有：扫的那一帧来自摄像头的替身 ScanCamera，
 * 用 zxing 解出码来，以 SkipResult.SUCCESS 带 "wannooData"(ExtraScan) 返回；没有图或解不出时提示并关闭。
 */
public class ScanBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap frame = ScanCamera.frame();
        if (frame == null) {
            ToolsToast.showToast("没有可用的摄像头");
            finish();
            // Return so no decoding runs after finish has been requested.
            return;
        }
        try {
            Result result = decode(frame);
            ExtraScan scan = new ExtraScan();
            // Every format other than QR is reported as BAR_CODE.
            scan.setScanMode(result.getBarcodeFormat() == BarcodeFormat.QR_CODE ? ScanMode.QR_CODE : ScanMode.BAR_CODE);
            scan.setScanStr(result.getText());
            setResult(SkipResult.SUCCESS, new Intent().putExtra("wannooData", scan));
        } catch (NotFoundException e) {
            ToolsToast.showToast("没有扫到二维码或条码");
        }
        // Finishes in both decoding outcomes; any result set above is delivered to the caller when
        // the activity closes.
        finish();
    }

    private static Result decode(Bitmap frame) throws NotFoundException {
        int width = frame.getWidth();
        int height = frame.getHeight();
        // One ARGB int per pixel; e.g. a 640 by 480 frame needs 307200 ints.
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        // HybridBinarizer turns luminance into black and white, then MultiFormatReader tries its
        // formats and throws NotFoundException when none match.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
    }
}
