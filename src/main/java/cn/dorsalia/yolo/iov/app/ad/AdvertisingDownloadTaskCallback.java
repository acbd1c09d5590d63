/*
 * Hears how the download of a start-ad picture ended; the picture is shown at the next launch.
 */
package cn.dorsalia.yolo.iov.app.ad;

import cn.dorsalia.yolo.iov.app.util.Log;

import java.io.File;

public class AdvertisingDownloadTaskCallback {

    private static final String TAG = "AdDownload";

    public void onSuccess(File file) {
        Log.i(TAG, "start ad saved: " + file);
    }

    public void onFailure(Exception e) {
        Log.e(TAG, "start ad not saved", e);
    }
}
