/*
 * Where the app keeps its local files.
 */
package cn.dorsalia.yolo.iov.app.config;

import android.content.Context;

import cn.dorsalia.yolo.iov.app.sys.AppHelper;

import java.io.File;

public final class LocalFliePathConfig {

    private LocalFliePathConfig() {
    }

    /**
     * The folder of saved start-ad pictures, created when missing.
     */
    public static String getADSavePath() {
        Context context = AppHelper.getInstance().getContext();
        File dir = new File(context.getFilesDir(), "ad");
        dir.mkdirs();
        return dir.getPath();
    }
}
