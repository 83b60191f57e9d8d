/*
 * Renders text as a QR code bitmap close to 512 pixels a side with no quiet zone and shows it in
 * an ImageView. Encoding uses UTF-8, and any failure yields a null bitmap, which clears the view.
 */
package com.velnemex.base.tools.zxing;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片
 */
public class ToolsQrcode {

    private static final int SIZE = 512;// 图片的大约边长（像素）

    /**
     * 把内容画成没有白边的二维码放进 imageView；内容为空或画不出时清空图片。
     */
    public static void imageViewSetQRCodeNoPading(ImageView imageView, String content) {
        imageView.setImageBitmap(createQRCodeNoPading(content));
    }

    /**
     * One pixel block per module and no quiet zone: the matrix is taken at its smallest size and
     * every module is drawn as a square of whole pixels.
     */
    private static Bitmap createQRCodeNoPading(String content) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 0);
            // Width and height 0 ask for the matrix at its natural size, one cell per module,
            // because MARGIN 0 adds no border.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 0, 0, hints);

            int modules = matrix.getWidth();
            // A whole-number scale keeps module edges crisp; e.g. 25 modules give 512 / 25 = 20,
            // so the image is 500 pixels a side. Above 512 modules the scale stays 1.
            int scale = Math.max(1, SIZE / modules);
            int size = modules * scale;
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Integer division maps each pixel back to the module it lies in.
                    pixels[y * size + x] = matrix.get(x / scale, y / scale) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
