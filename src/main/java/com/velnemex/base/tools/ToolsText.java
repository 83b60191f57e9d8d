/*
 * Text helpers for parsing strings with fallbacks, treating the literal text "null" like an empty
 * value, adding a currency prefix and reading trimmed text from views. getEditString flags an
 * empty field with an error and gives it focus. saveByTxt appends a line to a fixed file path: it
 * first creates the directory and file, then opens the file for appending. copyText puts a string
 * on the clipboard and confirms with a toast.
 */
package com.velnemex.base.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.RandomAccessFile;
import java.math.BigInteger;

public class ToolsText {

    public static int getInt(String str) {
        return getInt(str, 0);
    }

    /**
     * Any parse failure, including null, leaves def unchanged: "12" gives 12, while " 12" and
     * "1.5" give def because the string is not trimmed.
     */
    public static int getInt(String str, int def) {
        try {
            def = Integer.valueOf(str);
        } catch (Exception e) {

        }
        return def;
    }

    public static boolean isEqualsInt(String str, int i) {
        // An unparsable string counts as 0, so isEqualsInt("abc", 0) is true.
        return getInt(str) == i;
    }

    public static boolean isEmpty(String str) {
        // null, "" and the four-letter text "null" all count as empty.
        return TextUtils.isEmpty(str) || TextUtils.equals("null", str);
    }

    public static String getText(String str) {
        return getText(str, "");
    }

    public static String getTextAddCurrencySymbol(String str) {
        // Empty input becomes "￥0.00" and "12.5" becomes "￥12.5". The check looks for the symbol
        // anywhere, so "5￥" is left unchanged.
        String text = getText(str, "0.00");
        if (!text.contains("￥")) {
            text = "￥" + text;
        }
        return text;
    }

    public static String getText(String str, String def) {
        return TextUtils.isEmpty(str) || TextUtils.equals("null", str) ? def : str;
    }

    // 判断奇偶数
    public static boolean isOdd(int position) {
       // Tests the lowest bit, which also works for negatives in two's complement: -3 & 1 is 1, so
       // the result is true.
       return (position & 0x01) != 0;
    }

    public static String getText(TextView text) {
        return text.getText().toString().trim();
    }

    public static String getText(EditText text) {
        return text.getText().toString().trim();
    }

    /**
     * Returns null after showing hint as the field's error and moving focus there, so callers must
     * check for null. On success it clears any earlier error.
     */
    public static String getEditString(EditText edit, String hint) {
        String text = getText(edit);
        if (TextUtils.isEmpty(text)) {
            edit.setError(hint);
            edit.requestFocus();
            return null;
        }
        edit.setError(null);
        return text;
    }

    /**
     * null, non-numeric text and "NaN" all end up false, because either the exception is swallowed
     * or the comparison fails. "0.01" gives true.
     */
    public static boolean isGreaterZero(String str) {
        boolean onoff = false;
        try {
            onoff = Double.valueOf(str) > 0 ? true : false;
        } catch (Exception e) {

        }
        return onoff;
    }

    public static String toBinary(byte[] imgdata, int radix) {
        // Signum 1 reads the bytes as an unsigned magnitude, and leading zero bits are dropped:
        // {0x01, 0xFF} in radix 2 gives "111111111", and an empty array gives "0".
        return new BigInteger(1, imgdata).toString(radix);
    }

    /**
     * 将输入的内容保存到一个txt文档中
     */
    public static void saveByTxt(String str) {
        // Every call appends to this single fixed file instead of creating a new one.
        String filePath = "/sdcard/Wannoo/";
        String fileName = "wannoo.txt";
        writeTxtToFile(str, filePath, fileName);
    }

    // 将字符串写入到文本文件中
    private static void writeTxtToFile(String strcontent, String filePath, String fileName) {
        //生成文件夹之后，再生成文件，不然会出错
        makeFilePath(filePath, fileName);

        String strFilePath = filePath + fileName;
        // 每次写入时，都换行写
        String strContent = strcontent + "\r\n";
        try {
            File file = new File(strFilePath);
            // Normally the file already exists after makeFilePath. This branch uses mkdirs, which
            // also creates missing parents that the single-level mkdir did not.
            if (!file.exists()) {
                Log.d("TestFile", "Create the file:" + strFilePath);
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // Mode "rwd" writes content to storage synchronously, and seeking to the current
            // length makes each write an append.
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            raf.seek(file.length());
            // getBytes uses the platform default charset.
            raf.write(strContent.getBytes());
            raf.close();
        } catch (Exception e) {
            Log.e("TestFile", "Error on write File:" + e);
        }
    }

    /**
     * Creates the directory, then an empty file. It prints any failure and returns the File, or
     * null if construction threw.
     */
    private static File makeFilePath(String filePath, String fileName) {
        File file = null;
        makeRootDirectory(filePath);
        try {
            file = new File(filePath + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    private static void makeRootDirectory(String filePath) {
        File file;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                // mkdir creates only the last path segment, so it does nothing when a parent
                // directory is missing.
                file.mkdir();
            }
        } catch (Exception e) {
            Log.i("error:", e + "");
        }
    }

    public static void copyText(Context context, String str) {
        ClipboardManager c = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "order" is only the clip's descriptive label; the copied content is str.
        c.setPrimaryClip(ClipData.newPlainText("order", str));
        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
    }

}
