/*
 * Renders a QR code, a Code 128 barcode or a blank picture to a PNG and names the file in the
 * scan.image system property. It then runs the scan screen the way ScanHelper launches it and
 * parses the result with ScanHelper.getScanData. The property must be set before scan() builds the
 * screen, and it is cleared after each test.
 */
package com.velnemex.base.tools.zxing;

import android.app.Activity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanBaseActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void takeAwayPicture() {
        System.clearProperty("scan.image");
    }

    /** Puts a picture of this code in front of the camera stand-in. */
    private void inFrontOfCamera(String text, BarcodeFormat format) throws Exception {
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        // The code is drawn at 260 by 260; null text leaves the matrix null, so the picture is all
        // white.
        BitMatrix matrix = text == null ? null : new MultiFormatWriter().encode(text, format, 260, 260);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // The matrix is offset by 20 pixels, leaving a white margin of 20 on every side of
                // the 300-pixel image, so x = 20 reads matrix column 0.
                boolean dark = matrix != null && x >= 20 && y >= 20 && x < 280 && y < 280 && matrix.get(x - 20, y - 20);
                image.setRGB(x, y, dark ? 0 : 0xFFFFFF);
            }
        }
        File file = folder.newFile();
        ImageIO.write(image, "png", file);
        System.setProperty("scan.image", file.getPath());
    }

    /** Scans from a screen of the app the way it asks for a scan, and reads what comes back. */
    private static ExtraScan scan() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // toScanActivity starts the scan screen for a result, and its intent and request code are
        // read back from the host's shadow.
        ScanHelper.toScanActivity(host);
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        ScanBaseActivity screen = Robolectric.buildActivity(ScanBaseActivity.class, asked.intent).setup().get();
        ShadowActivity result = shadowOf(screen);
        // The request code, result code and result intent reach getScanData just as
        // onActivityResult would receive them.
        return ScanHelper.getScanData(asked.requestCode, result.getResultCode(), result.getResultIntent());
    }

    @Test
    public void scanHandsBackTheDecodedCode() throws Exception {
        inFrontOfCamera("http://wap.shop.example/invite/42", BarcodeFormat.QR_CODE);
        ExtraScan qr = scan();
        assertEquals(ScanMode.QR_CODE, qr.getScanMode());
        assertEquals("http://wap.shop.example/invite/42", qr.getScanStr());

        inFrontOfCamera("6901234567892", BarcodeFormat.CODE_128);
        ExtraScan bar = scan();
        // A CODE_128 picture is reported with the BAR_CODE mode.
        assertEquals(ScanMode.BAR_CODE, bar.getScanMode());
        assertEquals("6901234567892", bar.getScanStr());

        inFrontOfCamera(null, null);
        assertNull(scan());
        // A blank picture gives a null result at once, but its toast is only checked after the
        // main looper runs.
        ShadowLooper.idleMainLooper();
        assertEquals("没有扫到二维码或条码", ShadowToast.getTextOfLatestToast());
    }
}
