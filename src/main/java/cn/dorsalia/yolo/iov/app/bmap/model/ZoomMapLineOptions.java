package cn.dorsalia.yolo.iov.app.bmap.model;

import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.GpsLatLng;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A line to draw on the map (ZoomMapManager.drawLine): its points in map coordinates, colour,
 * width in pixels (0: the manager's default) and whether it is dotted.
 */
public class ZoomMapLineOptions {

    public static final int DEFAULT_COLOR = 0xFF41B24E;

    private final List<LatLng> mPoints = new ArrayList<>();
    private int mColor = DEFAULT_COLOR;
    private float mWidth;
    private boolean mDottedLine;

    /** Adds the points; null lists and null points are skipped. */
    public ZoomMapLineOptions points(List<GpsLatLng> points) {
        if (points != null) {
            for (GpsLatLng point : points) {
                if (point != null) {
                    mPoints.add(new LatLng(point.latitude, point.longitude));
                }
            }
        }
        return this;
    }

    /** Adds the points; null lists and null points are skipped. */
    public ZoomMapLineOptions aMapPoints(List<LatLng> points) {
        if (points != null) {
            for (LatLng point : points) {
                if (point != null) {
                    mPoints.add(point);
                }
            }
        }
        return this;
    }

    public ZoomMapLineOptions color(int color) {
        mColor = color;
        return this;
    }

    public ZoomMapLineOptions width(float width) {
        mWidth = width;
        return this;
    }

    public ZoomMapLineOptions dottedLine(boolean dotted) {
        mDottedLine = dotted;
        return this;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public int getColor() {
        return mColor;
    }

    public float getWidth() {
        return mWidth;
    }

    public boolean isDottedLine() {
        return mDottedLine;
    }

    /** Whether both lines are drawn alike (colour, width and dotting). */
    public boolean sameStyle(ZoomMapLineOptions other) {
        return other != null && mColor == other.mColor && mWidth == other.mWidth
                && mDottedLine == other.mDottedLine;
    }
}
