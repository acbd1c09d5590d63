/*
 * Stand-in for the Baidu OCR UI crop view: shows an image file fitted and centred in the view,
 * rotates and mirrors it, and cuts out the part under a rectangle given in view coordinates (the
 * FrameOverlayView lies over this view with the same bounds).
 */
package com.baidu.ocr.ui.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;

public class CropView extends View {
    /** Longest side an image is decoded to, to bound memory. */
    private static final int MAX_SIDE = 2048;

    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix mDrawMatrix = new Matrix();
    private Bitmap mBitmap;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the image at path, turned upright by its EXIF orientation; a missing or unreadable
     * file leaves the view empty.
     */
    public void setFilePath(String path) {
        mBitmap = null;
        if (path != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null) {
                mBitmap = transform(bitmap, exifMatrix(path));
            }
        }
        invalidate();
    }

    /** Turns the image by degrees, clockwise for positive values. */
    public void rotate(int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        mBitmap = transform(mBitmap, matrix);
        invalidate();
    }

    /** Flips the image left to right. */
    public void toHorizontalMirror() {
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        mBitmap = transform(mBitmap, matrix);
        invalidate();
    }

    /** Flips the image top to bottom. */
    public void toVerticalMirror() {
        Matrix matrix = new Matrix();
        matrix.postScale(1, -1);
        mBitmap = transform(mBitmap, matrix);
        invalidate();
    }

    /**
     * The part of the image under frame (view coordinates), at the image's own resolution; null
     * when no image is shown or the frame misses it.
     */
    public Bitmap crop(Rect frame) {
        if (mBitmap == null || frame == null || getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        Matrix inverse = new Matrix();
        if (!updateDrawMatrix().invert(inverse)) {
            return null;
        }
        RectF area = new RectF(frame);
        inverse.mapRect(area);
        Rect region = new Rect();
        area.round(region);
        if (!region.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight())
                || region.width() <= 0 || region.height() <= 0) {
            return null;
        }
        return Bitmap.createBitmap(mBitmap, region.left, region.top, region.width(), region.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, updateDrawMatrix(), mPaint);
        }
    }

    /** Scales the image to fit inside the padded view and centres it. */
    private Matrix updateDrawMatrix() {
        RectF src = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        RectF dst = new RectF(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        mDrawMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        return mDrawMatrix;
    }

    private static Bitmap transform(Bitmap bitmap, Matrix matrix) {
        if (bitmap == null || matrix.isIdentity()) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static Matrix exifMatrix(String path) {
        Matrix matrix = new Matrix();
        int orientation;
        try {
            orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            return matrix;
        }
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.postScale(1, -1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.postRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.postRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(-90);
                break;
            default:
                break;
        }
        return matrix;
    }
}
