/*
 * A memory cache of the thumbnails of car-video files, sized to an eighth of the app's memory.
 */
package cn.dorsalia.yolo.iov.app.carvideo.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

public final class ThumbnailCacheManager {

    private static LruCache<String, Bitmap> sCache;

    private ThumbnailCacheManager() {
    }

    public static synchronized void initialize(Context context) {
        if (sCache == null) {
            int kb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
            sCache = new LruCache<String, Bitmap>(kb) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount() / 1024;
                }
            };
        }
    }
}
