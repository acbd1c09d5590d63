/*
 * The start ad: an ad can be shown once its picture is saved locally (as md5Hex(picUrl).png in
 * the ad folder); a picture not yet saved is downloaded for the next launch.
 */
package cn.dorsalia.yolo.iov.app.sys;

import android.os.Handler;
import android.os.Looper;

import cn.dorsalia.yolo.iov.app.ad.AdvertisingDownloadTaskCallback;
import cn.dorsalia.yolo.iov.app.config.LocalFliePathConfig;
import cn.dorsalia.yolo.iov.app.util.MyTextUtils;
import cn.dorsalia.yolo.iov.app.webserver.OkHttpManager;
import cn.dorsalia.yolo.iov.app.webserver.result.StartAd;

import com.cc680.http.utils.FileUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * The main-thread Handler carries download results back to the caller. getAdFile is static so
 * other code can find a saved picture without an instance.
 */
public class AdvertisingController {

    /**
     * Bound to the main looper at construction, so the callback runs on the main thread whichever
     * OkHttp thread finished the call.
     */
    private final Handler mMain = new Handler(Looper.getMainLooper());

    /**
     * The name is the 32-character MD5 hex of the URL plus ".png". The same URL always maps to the
     * same file, and a changed URL maps to a new one.
     */
    public static File getAdFile(String picUrl) {
        return new File(LocalFliePathConfig.getADSavePath(), DigestUtils.md5Hex(picUrl) + ".png");
    }

    /**
     * File.length() is 0 for a missing file, so an unsaved or empty picture fails the check. A
     * null ad or an empty picUrl also gives false.
     */
    public boolean isDisplayAD(StartAd ad) {
        return ad != null && MyTextUtils.isNotEmpty(ad.picUrl) && getAdFile(ad.picUrl).length() > 0;
    }

    /**
     * Downloads the picture at url into the ad folder, reporting to the callback on the main thread.
     */
    public void savePicToFile(String url, final AdvertisingDownloadTaskCallback callback) {
        final File file = getAdFile(url);
        // Bytes go to a ".part" sibling first, and only a successful rename produces the real
        // name. isDisplayAD therefore never sees a half-written picture.
        final File part = new File(file.getPath() + ".part");
        OkHttpManager.getInstance().getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mMain.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Short-circuit order: the body is written only for a 2xx response, and the rename
                // happens only after the write reported success. Any false step makes saved false.
                final boolean saved = response.isSuccessful() && FileUtils.writeResponseBodyToDisk(response.body(), part.getPath())
                        && part.renameTo(file);
                // Closed before posting, since the outcome is already held in saved and the
                // response is not needed on the main thread.
                response.close();
                mMain.post(new Runnable() {
                    @Override
                    public void run() {
                        if (saved) {
                            callback.onSuccess(file);
                        } else {
                            // A non-2xx response, a failed write and a failed rename all end here
                            // with the same generic IOException.
                            callback.onFailure(new IOException("ad picture not saved"));
                        }
                    }
                });
            }
        });
    }
}
