/*
 * Stand-in for okhttputils' FileCallBack: streams the body into destFileDir/destFileName (making
 * the folder), reporting progress as a 0..1 fraction of the total on the main thread.
 */
package com.zhy.http.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

public abstract class FileCallBack extends Callback<File> {
    private final String destFileDir;
    private final String destFileName;
    private final Handler main = new Handler(Looper.getMainLooper());

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        File dir = new File(destFileDir);
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dir, destFileName);
        final long total = response.body().contentLength();
        long sum = 0;
        int percent = -1;
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
                sum += read;
                final float progress = total > 0 ? (float) sum / total : 0f;
                // Progress reaches the main thread only when the whole percent changes, and stays
                // 0 when the length is unknown; the library posts it after every buffer read.
                if ((int) (progress * 100) != percent) {
                    percent = (int) (progress * 100);
                    main.post(() -> inProgress(progress, total, id));
                }
            }
        }
        return file;
    }
}
