/*
 * Provides MD5 hashing, Base64 decoding and file-to-Base64 encoding, treating all text as UTF-8.
 * The password and appkey methods both hash through the private md5 helper, giving 32 lowercase
 * hex characters. The decode and file methods return an empty string instead of throwing on empty
 * or bad input.
 */
package com.velnemex.base.tools.encrypt;

import android.text.TextUtils;
import android.util.Base64;

import com.velnemex.base.http.ToolsRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密和编码：密码只发 MD5，不发原文；图片以 Base64 上传；服务端的网页以 Base64 下发。
 */
public class ToolsEncrypt {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * 密码的 MD5（32 位小写）。
     */
    public static String getPassword(String password) {
        return md5(password);
    }

    /**
     * 登录用的 appkey：系统名加上应用的登录 key 的 MD5。
     */
    public static String getLoginAppkey(String os) {
        // The os name comes first and the key is appended before hashing; reversing the order
        // gives a different appkey.
        return md5(os + ToolsRequest.VALUE.LOGIN_KEY);
    }

    /**
     * Base64 解码成文字；空或不是 Base64 时为空串。
     */
    public static String analysisBase64(String base64) {
        if (TextUtils.isEmpty(base64)) return "";
        try {
            // The decoded bytes are read as UTF-8 whatever they originally were.
            return new String(Base64.decode(base64, Base64.DEFAULT), UTF8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * 图片文件的 Base64；读不出来时为空串。
     */
    public static String getImageBase64(String path) {
        if (TextUtils.isEmpty(path)) return "";
        File file = new File(path);
        // Buffer is sized from the file length; a missing file makes FileInputStream throw, caught
        // below as an empty result.
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            // read may return fewer bytes than asked, so this loops until the buffer is full or
            // the stream ends early.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
            // Encodes only the bytes actually read, without line breaks; a zero-length file yields
            // an empty string.
            return read == 0 ? "" : Base64.encodeToString(data, 0, read, Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }

    private static String md5(String text) {
        try {
            // String.valueOf makes a null input hash the four characters "null".
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(UTF8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from sign-extending, so each of the 16
                // bytes becomes exactly two hex digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
