package cn.dorsalia.yolo.iov.app.bmap;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.bmap.listener.OnMapMarkerClickListener;
import cn.dorsalia.yolo.iov.app.bmap.listener.OnMapViewTouchListener;
import cn.dorsalia.yolo.iov.app.bmap.model.ZoomMapLineOptions;
import cn.dorsalia.yolo.iov.app.bmap.model.ZoomMapMarker;
import cn.dorsalia.yolo.iov.app.bmap.search.ZoomMapSearch;
import cn.dorsalia.yolo.iov.app.car.MapCarStateController;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.GpsLatLng;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.overlay.MovingPointOverlay;
import com.amap.api.trace.LBSTraceClient;
import com.amap.api.trace.TraceListener;
import com.amap.api.trace.TraceLocation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's map on one MapView: the markers it shows (ZoomMapMarker), the lines it draws, trace
 * simplification and road snapping, and the car driving along its newest points. Positions are map
 * (GCJ-02) coordinates.
 */
public class ZoomMapManager extends ZoomBaseMap {

    /** Seconds the car takes to drive one batch of points: the car-location polling interval. */
    private static final int DRIVING_SECONDS = 3;
    /** Douglas-Peucker tolerance of traceSimplify, in metres. */
    private static final double SIMPLIFY_TOLERANCE_METRES = 5;
    private static final int LINE_WIDTH_DP = 5;

    private final List<ZoomMapMarker> mItems = new ArrayList<>();
    private final List<Polyline> mLines = new ArrayList<>();
    private OnMapMarkerClickListener mMarkerClickListener;
    private OnMapViewTouchListener mMapViewTouchListener;

    private Marker mDrivingMarker;
    private MovingPointOverlay mMovingOverlay;
    private MapCarStateController.MovingCarPosListener mDrivingListener;
    private boolean mDriving;

    /**
     * @param showZoomControls whether the map's zoom buttons show
     * @param showMyLocation   whether the user's own location shows from the start (setMyLocation)
     */
    public static ZoomMapManager create(Context context, MapView mapView, boolean showZoomControls,
                                        boolean showMyLocation) {
        ZoomMapManager manager = new ZoomMapManager(context, mapView);
        manager.mAMap.getUiSettings().setZoomControlsEnabled(showZoomControls);
        manager.mAMap.getUiSettings().setScaleControlsEnabled(false);
        manager.setMyLocation(showMyLocation);
        return manager;
    }

    private ZoomMapManager(Context context, MapView mapView) {
        super(context, mapView);
        ZoomMapSearch.init(context);
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                ZoomMapMarker item = findItem(marker);
                if (item == null || !item.isClickable()) {
                    return false;
                }
                if (mMarkerClickListener != null) {
                    mMarkerClickListener.onMapMarkerClick(item);
                }
                return true;
            }
        });
        mAMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                if (mMapViewTouchListener != null) {
                    mMapViewTouchListener.onTouch(event);
                }
            }
        });
    }

    public void setOnMarkerClickListener(OnMapMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setOnMapViewTouchListener(OnMapViewTouchListener listener) {
        mMapViewTouchListener = listener;
    }

    // ---- markers ----

    /** Shows the markers; a marker already shown is brought up to date instead. */
    public void addOverlayItem(ZoomMapMarker... items) {
        if (items == null) {
            return;
        }
        for (ZoomMapMarker item : items) {
            show(item);
        }
    }

    /** Brings a shown marker up to date with its description, showing it if it was not. */
    public void updateOverlayItem(ZoomMapMarker item) {
        show(item);
    }

    private void show(ZoomMapMarker item) {
        if (item == null) {
            return;
        }
        if (!mItems.contains(item)) {
            mItems.add(item);
        }
        BitmapDescriptor icon = item.getIcon(mContext);
        LatLng position = item.getLatLng() == null ? null : toLatLng(item.getLatLng());
        // The map turns markers counter-clockwise; a heading is clockwise from north.
        float rotate = (360 - item.getIconRotate()) % 360;
        Marker marker = item.getMarker();
        if (marker == null || marker.isRemoved()) {
            marker = mAMap.addMarker(new MarkerOptions()
                    .position(position)
                    .icon(icon)
                    .anchor(0.5f, item.getAnchorY())
                    .zIndex(item.getZIndex())
                    .rotateAngle(rotate)
                    .visible(item.isVisible()));
            item.setMarker(marker);
            if (item.getAnimation() != null) {
                marker.setAnimation(item.getAnimation());
            }
        } else {
            marker.setPosition(position);
            marker.setIcon(icon);
            marker.setAnchor(0.5f, item.getAnchorY());
            marker.setZIndex(item.getZIndex());
            marker.setRotateAngle(rotate);
            marker.setVisible(item.isVisible());
        }
        marker.setClickable(item.isClickable());
        if (item.isTop()) {
            marker.setToTop();
        }
    }

    /** Starts the marker's animation (set with ZoomMapMarker.setAnimation) from its beginning. */
    public void starAnimation(ZoomMapMarker item) {
        if (item == null || item.getAnimation() == null) {
            return;
        }
        if (item.getMarker() == null || item.getMarker().isRemoved()) {
            show(item);
        }
        Marker marker = item.getMarker();
        marker.setAnimation(item.getAnimation());
        marker.startAnimation();
    }

    /** Takes every marker shown through this manager off the map. */
    public void clearMapMarkers() {
        for (ZoomMapMarker item : mItems) {
            hide(item);
        }
        mItems.clear();
    }

    /** Takes the markers of the given type off the map. */
    public void clearMapMarkers(String type) {
        Iterator<ZoomMapMarker> iterator = mItems.iterator();
        while (iterator.hasNext()) {
            ZoomMapMarker item = iterator.next();
            if (type == null ? item.getType() == null : type.equals(item.getType())) {
                hide(item);
                iterator.remove();
            }
        }
    }

    private static void hide(ZoomMapMarker item) {
        if (item.getMarker() != null) {
            item.getMarker().remove();
            item.setMarker(null);
        }
    }

    private ZoomMapMarker findItem(Marker marker) {
        for (ZoomMapMarker item : mItems) {
            if (item.getMarker() == marker) {
                return item;
            }
        }
        return null;
    }

    // ---- lines ----

    /** Draws a line of two or more points. */
    public void drawLine(ZoomMapLineOptions options) {
        if (options == null || options.getPoints().size() < 2) {
            return;
        }
        float width = options.getWidth() > 0 ? options.getWidth() : defaultLineWidth();
        mLines.add(mAMap.addPolyline(new PolylineOptions()
                .addAll(options.getPoints())
                .color(options.getColor())
                .width(width)
                .setDottedLine(options.isDottedLine())));
    }

    /** A new empty line in the default style, for the caller to fill with setPoints. */
    public Polyline getPolyline() {
        Polyline polyline = mAMap.addPolyline(new PolylineOptions()
                .color(ZoomMapLineOptions.DEFAULT_COLOR)
                .width(defaultLineWidth()));
        mLines.add(polyline);
        return polyline;
    }

    /** Takes every line drawn through this manager off the map. */
    public void clearLine() {
        for (Polyline line : mLines) {
            line.remove();
        }
        mLines.clear();
    }

    private float defaultLineWidth() {
        return ViewUtils.dip2px(mContext, LINE_WIDTH_DP);
    }

    // ---- traces ----

    /**
     * Thins a trace with Douglas-Peucker: the points kept lie more than 5 m off the line between
     * their kept neighbours; the first and last always stay.
     */
    public ArrayList<GpsLatLng> traceSimplify(List<GpsLatLng> points) {
        ArrayList<GpsLatLng> result = new ArrayList<>();
        if (points == null) {
            return result;
        }
        List<GpsLatLng> input = new ArrayList<>();
        for (GpsLatLng point : points) {
            if (point != null) {
                input.add(point);
            }
        }
        int n = input.size();
        if (n <= 2) {
            result.addAll(input);
            return result;
        }
        double lat0 = input.get(0).latitude;
        double mPerDegLat = 111320.0;
        double mPerDegLng = 111320.0 * Math.max(1e-6, Math.cos(Math.toRadians(lat0)));
        double[] x = new double[n];
        double[] y = new double[n];
        for (int i = 0; i < n; i++) {
            x[i] = (input.get(i).longitude - input.get(0).longitude) * mPerDegLng;
            y[i] = (input.get(i).latitude - lat0) * mPerDegLat;
        }
        boolean[] keep = new boolean[n];
        keep[0] = true;
        keep[n - 1] = true;
        List<int[]> stack = new ArrayList<>();
        stack.add(new int[]{0, n - 1});
        while (!stack.isEmpty()) {
            int[] span = stack.remove(stack.size() - 1);
            int first = span[0];
            int last = span[1];
            double maxDistance = -1;
            int farthest = -1;
            for (int i = first + 1; i < last; i++) {
                double d = distanceToSegment(x[i], y[i], x[first], y[first], x[last], y[last]);
                if (d > maxDistance) {
                    maxDistance = d;
                    farthest = i;
                }
            }
            if (farthest > 0 && maxDistance > SIMPLIFY_TOLERANCE_METRES) {
                keep[farthest] = true;
                stack.add(new int[]{first, farthest});
                stack.add(new int[]{farthest, last});
            }
        }
        for (int i = 0; i < n; i++) {
            if (keep[i]) {
                result.add(input.get(i));
            }
        }
        return result;
    }

    private static double distanceToSegment(double px, double py, double ax, double ay, double bx, double by) {
        double dx = bx - ax;
        double dy = by - ay;
        double lengthSquared = dx * dx + dy * dy;
        double t = lengthSquared == 0 ? 0 : ((px - ax) * dx + (py - ay) * dy) / lengthSquared;
        t = Math.max(0, Math.min(1, t));
        double cx = ax + t * dx - px;
        double cy = ay + t * dy - py;
        return Math.sqrt(cx * cx + cy * cy);
    }

    /**
     * Asks the road-snapping service to correct a segment of a trace; the listener hears the result
     * for lineId on the main thread.
     *
     * @param coordType coordinate type of the points: 1 map, 2 GPS, 3 Baidu
     */
    public void startTrace(int lineId, List<GpsLatLng> points, int coordType, TraceListener listener) {
        List<TraceLocation> locations = new ArrayList<>();
        if (points != null) {
            for (GpsLatLng point : points) {
                if (point != null) {
                    locations.add(new TraceLocation(point.latitude, point.longitude, 0f, 0f, 0L));
                }
            }
        }
        LBSTraceClient.getInstance(mContext).queryProcessedTrace(lineId, locations, coordType, listener);
    }

    // ---- the driving car ----

    /**
     * Drives the car marker along the points in 3 seconds (the polling interval), replacing a drive
     * still running. The car starts at the first point whether or not the path is new (a continuing
     * path begins with the previous end point). The listener hears every position (movingPos) and
     * the distance still to go (move), which is 0 when the car has arrived or was stopped.
     */
    public void driving(Activity activity, boolean newPath, List<GpsLatLng> points,
                        MapCarStateController.MovingCarPosListener listener) {
        final List<LatLng> path = new ArrayList<>();
        if (points != null) {
            for (GpsLatLng point : points) {
                if (point != null) {
                    path.add(toLatLng(point));
                }
            }
        }
        if (path.isEmpty()) {
            if (listener != null) {
                listener.move(0);
            }
            return;
        }
        if (mDrivingMarker == null || mDrivingMarker.isRemoved()) {
            mDrivingMarker = mAMap.addMarker(new MarkerOptions()
                    .icon(carIcon())
                    .anchor(0.5f, 0.5f)
                    .zIndex(1)
                    .position(path.get(0)));
            mMovingOverlay = new MovingPointOverlay(mAMap, mDrivingMarker);
        }
        mDrivingListener = listener;
        mMovingOverlay.setPoints(path);
        mMovingOverlay.setTotalDuration(DRIVING_SECONDS);
        mMovingOverlay.setMoveListener(new MovingPointOverlay.MoveListener() {
            @Override
            public void move(double distance) {
                MapCarStateController.MovingCarPosListener current = mDrivingListener;
                LatLng position = mMovingOverlay == null ? null : mMovingOverlay.getPosition();
                if (distance <= 0) {
                    mDriving = false;
                }
                if (current != null) {
                    if (position != null) {
                        current.movingPos(new GpsLatLng(position.latitude, position.longitude));
                    }
                    current.move(distance);
                }
            }
        });
        mDrivingMarker.setVisible(true);
        mDriving = true;
        mMovingOverlay.startSmoothMove();
    }

    /** The car seen from above, nose up; the moving overlay turns it to its heading. */
    private BitmapDescriptor carIcon() {
        ZoomMapMarker car = new ZoomMapMarker();
        car.setMarkerSrcId(R.drawable.green);
        return car.getIcon(mContext);
    }

    /** Where the driving car is (where it stopped, once arrived), or null without a driving car. */
    public LatLng getMovingPointPosition() {
        return mMovingOverlay == null ? null : mMovingOverlay.getPosition();
    }

    /** Stops the driving car and takes it off the map; a drive cut short reports 0 still to go. */
    public void stopDriving() {
        MapCarStateController.MovingCarPosListener listener = mDrivingListener;
        boolean wasDriving = mDriving;
        mDriving = false;
        mDrivingListener = null;
        if (mMovingOverlay != null) {
            mMovingOverlay.destroy();
            mMovingOverlay = null;
        }
        if (mDrivingMarker != null) {
            mDrivingMarker.remove();
            mDrivingMarker = null;
        }
        if (wasDriving && listener != null) {
            listener.move(0);
        }
    }

    // ---- lifecycle ----

    public void onResume() {
        mAMap.runOnDrawFrame();
    }

    /** The screen stops: the driving car stops. */
    public void onStop() {
        stopDriving();
    }

    public void onDestroy() {
        stopDriving();
        clearMapMarkers();
        clearLine();
        mMarkerClickListener = null;
        mMapViewTouchListener = null;
        mAMap.setOnMarkerClickListener(null);
        mAMap.setOnMapTouchListener(null);
        mAMap.setOnCameraChangeListener(null);
    }
}
