/*
 * Picture helpers: a drawable turned and scaled, and the temporary file of a cropped picture.
 */
package cn.dorsalia.yolo.iov.app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * The picture res turned by degrees (clockwise) and scaled.
     */
    public static Drawable rotateImage(Resources resources, int res, float degrees, float scale) {
        Bitmap src = BitmapFactory.decodeResource(resources, res);
        Matrix m = new Matrix();
        m.postScale(scale, scale);
        m.postRotate(degrees);
        return new BitmapDrawable(resources, Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true));
    }

    public static String getCropImageTempFilePath(Context context) {
        return new File(context.getCacheDir(), "crop_temp.jpg").getPath();
    }

    /**
     * Saves the cropped picture (JPEG) to the temporary file; false when it can't be written.
     */
    public static boolean saveCropImageToTempFile(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(getCropImageTempFilePath(context))) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e("ImageUtils", "crop not saved", e);
            return false;
        }
    }
}
