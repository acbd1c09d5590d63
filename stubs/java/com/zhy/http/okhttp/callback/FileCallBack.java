/*
 * Stand-in for the okhttputils library: the callback of a file download. The body is written to
 * destDir/fileName; progress (0..1 of the total bytes) is posted to the main looper.
 */
package com.zhy.http.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallBack {

    private final String mDestDir;
    private final String mDestFileName;

    public FileCallBack(String destDir, String destFileName) {
        mDestDir = destDir;
        mDestFileName = destFileName;
    }

    /** Called on the main looper before the request is sent. */
    public void onBefore(Request request, int id) {
    }

    /** Download progress: progress runs from 0 to 1; total is the size in bytes (-1 if unknown). */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(File response, int id);

    /** Writes the response body to the destination file (called by OkHttpUtils on OkHttp's thread). */
    public File saveFile(Response response, final int id) throws IOException {
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty response body");
        }
        File dir = new File(mDestDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, mDestFileName);
        Handler handler = new Handler(Looper.getMainLooper());
        final long total = body.contentLength();
        InputStream in = body.byteStream();
        FileOutputStream out = new FileOutputStream(file);
        boolean ok = false;
        try {
            byte[] buf = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                if (total > 0) {
                    int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        postProgress(handler, done / (float) total, total, id);
                    }
                }
            }
            out.flush();
            if (total <= 0) {
                postProgress(handler, 1f, done, id);
            }
            ok = true;
        } finally {
            out.close();
            in.close();
            if (!ok) {
                file.delete();
            }
        }
        return file;
    }

    private void postProgress(Handler handler, final float progress, final long total, final int id) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                inProgress(progress, total, id);
            }
        });
    }
}
