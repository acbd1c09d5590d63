/*
 * Stand-in for AMap's Polyline (com.amap.api.maps.model.Polyline): a line the map keeps and draws
 * through its points in its colour and width. Made by AMap.addPolyline; setPoints replaces the
 * points, remove() takes it off the map for good.
 */
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final AMap mMap;
    private final float mWidth;
    private final int mColor;
    private final boolean mDottedLine;
    private List<LatLng> mPoints;
    private boolean mRemoved;

    /** Called by AMap.addPolyline. */
    public Polyline(AMap map, PolylineOptions options) {
        mMap = map;
        mWidth = options.getWidth();
        mColor = options.getColor();
        mDottedLine = options.isDottedLine();
        mPoints = new ArrayList<>(options.getPoints());
    }

    /** Takes a copy of the points, so the caller may keep changing its list. */
    public void setPoints(List<LatLng> points) {
        mPoints = points == null ? new ArrayList<LatLng>() : new ArrayList<>(points);
        if (mMap != null) {
            mMap.runOnDrawFrame();
        }
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(mPoints);
    }

    public void remove() {
        if (!mRemoved) {
            mRemoved = true;
            if (mMap != null) {
                mMap.runOnDrawFrame();
            }
        }
    }

    // ---- read by the stand-in map when drawing ----

    public boolean isRemoved() {
        return mRemoved;
    }

    public float getWidth() {
        return mWidth;
    }

    public int getColor() {
        return mColor;
    }

    public boolean isDottedLine() {
        return mDottedLine;
    }
}
