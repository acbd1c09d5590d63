/*
 * The folders in which car-video files (videos and photos taken from the dash cam) are kept on
 * the phone.
 */
package cn.dorsalia.yolo.iov.app.carvideo.carassist;

import android.content.Context;

import cn.dorsalia.yolo.iov.app.sys.AppHelper;

import java.io.File;

public final class Config {

    public static final String VIDEO_DIR = "carvideo/video";
    public static final String PHOTO_DIR = "carvideo/photo";

    private Config() {
    }

    public static File getDir(String name) {
        Context context = AppHelper.getInstance().getContext();
        return new File(context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir(), name);
    }

    public static void mkDirs() {
        getDir(VIDEO_DIR).mkdirs();
        getDir(PHOTO_DIR).mkdirs();
    }
}
