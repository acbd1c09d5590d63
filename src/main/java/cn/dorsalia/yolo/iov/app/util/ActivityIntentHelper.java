/*
 * Intents to other apps: the camera, which writes its photo to a new file in the app's cache
 * (shared through the app's FileProvider); the path of the last such file is kept for the result.
 */
package cn.dorsalia.yolo.iov.app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

public final class ActivityIntentHelper {

    private static final String PREFS = "capture_image";
    private static final String KEY_PATH = "path";

    private ActivityIntentHelper() {
    }

    public static Intent getCaptureImageIntent(Context context) {
        File file = new File(context.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_PATH, file.getPath()).apply();
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * The file the last camera intent asked for.
     */
    public static String getCaptureImagePath(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_PATH, null);
    }
}
