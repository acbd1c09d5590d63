package cn.dorsalia.yolo.iov.app.bmap.model;

/**
 * The box around a set of map points (ZoomMapUtils.getMapRange), which frameMapBySize fits into the
 * map view.
 */
public class MapRange {

    private final double mMinLat;
    private final double mMaxLat;
    private final double mMinLng;
    private final double mMaxLng;

    public MapRange(double minLat, double maxLat, double minLng, double maxLng) {
        mMinLat = minLat;
        mMaxLat = maxLat;
        mMinLng = minLng;
        mMaxLng = maxLng;
    }

    public double getMinLat() {
        return mMinLat;
    }

    public double getMaxLat() {
        return mMaxLat;
    }

    public double getMinLng() {
        return mMinLng;
    }

    public double getMaxLng() {
        return mMaxLng;
    }
}
