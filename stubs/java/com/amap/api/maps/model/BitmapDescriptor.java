/*
 * Stand-in for AMap's BitmapDescriptor (com.amap.api.maps.model.BitmapDescriptor): the bitmap a
 * marker is drawn with, made by BitmapDescriptorFactory.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap mBitmap;

    BitmapDescriptor(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    /** The bitmap, or null when the source had nothing to draw (the map then draws a dot). */
    public Bitmap getBitmap() {
        return mBitmap;
    }
}
