/*
 * Opens the share screen, copies text to the clipboard and writes bitmaps to PNG files for sharing
 * or saving. Every bitmap route ends in saveBitmap, which creates the parent folder, writes the
 * PNG and returns its path, or null when the bitmap is null or writing fails. Only the
 * pictures-folder route of saveView also asks the media scanner to index the file and shows a
 * toast.
 */
package com.velnemex.base.user.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.velnemex.base.BaseApplication;
import com.velnemex.base.R;
import com.velnemex.base.tools.ToolsToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 分享：打开分享面板，复制链接，把图片或界面存成文件。
 */
public class WannooShareHelper {

    /**
     * 打开分享面板；shareExtra 的 shareMode 不是 DEF 时直接分享到那个渠道。
     */
    public static void toShare(Context context, WannooShareExtra shareExtra) {
        Intent intent = new Intent(context, WannooShareActivity.class);
        intent.putExtra("wannooData", shareExtra);
        context.startActivity(intent);
        // The slide-in animation needs an Activity; other contexts open the share screen with the
        // default transition.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.in_from_bottom, 0);
        }
    }

    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is fixed; only the text is what gets pasted.
        cm.setPrimaryClip(ClipData.newPlainText("wannoo", text));
        ToolsToast.showToast("已复制到剪贴板");
    }

    /**
     * 应用图标存成文件（QQ 分享的缩略图用），返回路径；存不了时为 null。
     */
    public static String getIconSavePath(Context context) {
        File file = new File(context.getExternalCacheDir(), "share_icon.png");
        // An existing file is returned as is without checking its content, so the icon is written
        // only once per cache.
        if (file.exists()) return file.getPath();
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.wannoo_ic_launcher);
        // decodeResource can return null, and saveBitmap then returns null.
        return saveBitmap(icon, file, false);
    }

    /**
     * 图片存成 PNG 临时文件，返回路径；存不了时为 null。
     */
    public static String saveBitmapLight(Bitmap bitmap) {
        Context context = BaseApplication.getAppContext();
        // The millisecond timestamp in the name gives each call its own file in the external
        // cache.
        File file = new File(context.getExternalCacheDir(), "share_" + System.currentTimeMillis() + ".png");
        return saveBitmap(bitmap, file, false);
    }

    /**
     * 把界面画成图片存下，返回路径。OTHER 只存成临时文件供分享用；其它方式存到图片目录并提示。
     */
    public static String saveView(Context context, View view, WannooShareMode shareMode) {
        // At least 1 by 1 because createBitmap throws on a zero size, as with a view that has not
        // been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // OTHER skips the pictures folder, the media scan and the toast.
        if (shareMode == WannooShareMode.OTHER) {
            return saveBitmapLight(bitmap);
        }
        // Saved in the app's own pictures folder on external storage.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "wannoo_" + System.currentTimeMillis() + ".png");
        String path = saveBitmap(bitmap, file, true);
        ToolsToast.showToast(path == null ? "图片保存失败！" : "图片已保存到" + path);
        return path;
    }

    private static String saveBitmap(Bitmap bitmap, File file, boolean toGallery) {
        if (bitmap == null) return null;
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return null;
        }
        if (toGallery) {
            Context context = BaseApplication.getAppContext();
            // Asks the media scanner to index the new file.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        return file.getPath();
    }
}
