/*
 * Copies the reply body into the named file in 8 KB chunks, posting progress to the main thread at
 * most every 100 ms and once at the end, where an unknown (negative) length becomes the bytes
 * read.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.utils.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * Stand-in for OkGo's FileCallback, written for this project. Writes the reply body to
 * destFileDir/destFileName (the folder is made if needed) and reports downloadProgress on the main
 * thread, at most every 100 ms and once more when done. The body of the Response is the file.
 */
public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        File dir = new File(destFileDir);
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IllegalStateException("cannot make " + dir);
        File file = new File(dir, destFileName);

        ResponseBody body = response.body();
        long total = body.contentLength();
        long current = 0;
        long lastPost = 0;

        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                long now = System.currentTimeMillis();
                if (now - lastPost >= 100) {
                    lastPost = now;
                    postProgress(current, total, false);
                }
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
        postProgress(current, total, true);
        return file;
    }

    private void postProgress(long current, long total, boolean done) {
        final Progress progress = new Progress();
        progress.currentSize = current;
        progress.totalSize = done && total < 0 ? current : total;
        progress.fraction = done ? 1f : total > 0 ? (float) current / total : 0f;
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                downloadProgress(progress);
            }
        });
    }
}
