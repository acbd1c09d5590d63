/*
 * Reads a local video through MediaMetadataRetriever: its first frame serves as its thumbnail.
 */
package cn.dorsalia.yolo.iov.app.video;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import cn.dorsalia.yolo.iov.app.util.Log;

public class ExtractVideoInfoUtil {

    private final String mVideoPath;

    public ExtractVideoInfoUtil(String videoPath) {
        mVideoPath = videoPath;
    }

    /**
     * The video's first frame, or null when the file can't be read.
     */
    public Bitmap extractFrame() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mVideoPath);
            return retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            Log.e("ExtractVideoInfoUtil", "no frame of " + mVideoPath, e);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to free
            }
        }
    }
}
