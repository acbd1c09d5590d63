/*
 * Stand-in for AMap's map controller (com.amap.api.maps.AMap), got from MapView.getMap(). It keeps
 * the camera, the markers and polylines added to it, the listeners, the UI settings and the layer
 * switches, and draws all of it for its MapView on a Canvas: a plain background with a graticule,
 * the polylines in their colour and width, the device's position when the location layer is on,
 * the markers as their icon bitmaps (a dot when they have none) with their animation, and the
 * controls the UI settings turn on (scale bar, zoom buttons). The projection is equirectangular
 * around the camera target (see MapProjection).
 * Camera moves are immediate (moveCamera) or animated over a duration (animateCamera); the
 * camera-change listener hears each step and the end. getMapScreenShot draws the map into a bitmap
 * of the view's size (a view that was never laid out uses the size of the last fit-into-size camera
 * update, else the screen) and hands it to the listener on the main looper.
 * The location layer reads the device's position from the stand-in device setting:
 * SharedPreferences "amap_stub", keys "lat" and "lng" (strings), with a 30 m accuracy circle. The
 * traffic switch is kept and reported back; the stand-in has no traffic data to draw.
 */
package com.amap.api.maps;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.animation.Animation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AMap {

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        /** status 1: the map was fully drawn; 0: it was not. */
        void onMapScreenShot(Bitmap bitmap, int status);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    static final String DEVICE_PREFS = "amap_stub";
    private static final double DEVICE_ACCURACY_METRES = 30;
    private static final long FRAME_MS = 16;

    private final MapView mMapView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings(this);
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] mPoint = new float[2];
    private final float[] mTransform = new float[3];

    private CameraPosition mCamera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
    private CameraAnimation mCameraAnimation;
    private CustomRenderer mRenderer;
    private OnCameraChangeListener mCameraChangeListener;
    private OnMarkerClickListener mMarkerClickListener;
    private OnMapTouchListener mMapTouchListener;
    private boolean mTrafficEnabled;
    private boolean mMyLocationEnabled;
    private MyLocationStyle mMyLocationStyle = new MyLocationStyle();
    private int mLastFrameWidth;
    private int mLastFrameHeight;

    AMap(MapView mapView) {
        mMapView = mapView;
    }

    // ---- overlays ----

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options == null ? new MarkerOptions() : options);
        mMarkers.add(marker);
        runOnDrawFrame();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options == null ? new PolylineOptions() : options);
        mPolylines.add(polyline);
        runOnDrawFrame();
        return polyline;
    }

    /** Asks the map for a new frame (a redraw and, while resumed, a custom-renderer frame). */
    public void runOnDrawFrame() {
        mMapView.requestRender();
    }

    public void setCustomRenderer(CustomRenderer renderer) {
        mRenderer = renderer;
        mMapView.onRendererChanged(renderer);
    }

    CustomRenderer getCustomRenderer() {
        return mRenderer;
    }

    // ---- camera ----

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public void moveCamera(CameraUpdate update) {
        if (update == null) {
            return;
        }
        cancelCameraAnimation();
        setCamera(resolve(update), true);
    }

    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        if (update == null) {
            return;
        }
        cancelCameraAnimation();
        CameraAnimation animation = new CameraAnimation(mCamera, resolve(update),
                Math.max(1, durationMs), callback);
        mCameraAnimation = animation;
        mHandler.post(animation);
    }

    private CameraPosition resolve(CameraUpdate update) {
        if (update.type == CameraUpdate.NEW_LATLNG_BOUNDS_SIZE) {
            mLastFrameWidth = update.width;
            mLastFrameHeight = update.height;
        }
        if ((update.type == CameraUpdate.NEW_LATLNG || update.type == CameraUpdate.NEW_LATLNG_ZOOM)
                && update.latLng == null) {
            return mCamera;
        }
        if ((update.type == CameraUpdate.NEW_LATLNG_BOUNDS
                || update.type == CameraUpdate.NEW_LATLNG_BOUNDS_SIZE) && update.bounds == null) {
            return mCamera;
        }
        int[] size = effectiveSize();
        return update.apply(mCamera, size[0], size[1]);
    }

    /** Stops the camera animation under way; its callback hears onCancel. */
    public void stopAnimation() {
        cancelCameraAnimation();
    }

    private void cancelCameraAnimation() {
        CameraAnimation running = mCameraAnimation;
        if (running != null) {
            mCameraAnimation = null;
            mHandler.removeCallbacks(running);
            if (running.callback != null) {
                running.callback.onCancel();
            }
        }
    }

    private void setCamera(CameraPosition position, boolean finished) {
        mCamera = position;
        if (mRenderer != null) {
            mRenderer.OnMapReferencechanged();
        }
        if (mCameraChangeListener != null) {
            mCameraChangeListener.onCameraChange(position);
            if (finished) {
                mCameraChangeListener.onCameraChangeFinish(position);
            }
        }
        runOnDrawFrame();
    }

    void restoreCamera(CameraPosition position) {
        mCamera = position;
    }

    /** Moves the camera by a drag of (dx, dy) pixels; finished is true when the finger lifts. */
    void panByPixels(float dx, float dy, boolean finished) {
        cancelCameraAnimation();
        LatLng target = MapProjection.offset(mCamera, dx, dy);
        setCamera(new CameraPosition(target, mCamera.zoom), finished);
    }

    void zoomBy(float delta, boolean finished) {
        cancelCameraAnimation();
        setCamera(new CameraPosition(mCamera.target, MapProjection.clampZoom(mCamera.zoom + delta)), finished);
    }

    private final class CameraAnimation implements Runnable {
        final CameraPosition from;
        final CameraPosition to;
        final long duration;
        final CancelableCallback callback;
        long start = -1;

        CameraAnimation(CameraPosition from, CameraPosition to, long duration, CancelableCallback callback) {
            this.from = from;
            this.to = to;
            this.duration = duration;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (mCameraAnimation != this) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            if (start < 0) {
                start = now;
            }
            float t = Math.min(1f, (now - start) / (float) duration);
            if (t >= 1f) {
                mCameraAnimation = null;
                setCamera(to, true);
                if (callback != null) {
                    callback.onFinish();
                }
                return;
            }
            float f = 1f - (1f - t) * (1f - t);
            LatLng target = new LatLng(
                    from.target.latitude + (to.target.latitude - from.target.latitude) * f,
                    from.target.longitude + (to.target.longitude - from.target.longitude) * f);
            setCamera(new CameraPosition(target, from.zoom + (to.zoom - from.zoom) * f), false);
            mHandler.postDelayed(this, FRAME_MS);
        }
    }

    // ---- screenshot ----

    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        if (listener == null) {
            return;
        }
        // AMap's screenshot captures the rendered map. This stub's bitmap holds only its own
        // drawing: the background, graticule, overlays and controls. If creating or drawing the
        // bitmap throws, the listener gets null with status 0.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    int[] size = effectiveSize();
                    bitmap = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
                    draw(new Canvas(bitmap), size[0], size[1], SystemClock.uptimeMillis());
                } catch (RuntimeException e) {
                    bitmap = null;
                }
                listener.onMapScreenShot(bitmap);
                listener.onMapScreenShot(bitmap, bitmap == null ? 0 : 1);
            }
        });
    }

    /** The view's size; for a view never laid out, the last fit-into-size frame, else the screen. */
    int[] effectiveSize() {
        int w = mMapView.getWidth();
        int h = mMapView.getHeight();
        if (w <= 0 || h <= 0) {
            w = mLastFrameWidth;
            h = mLastFrameHeight;
        }
        if (w <= 0 || h <= 0) {
            DisplayMetrics dm = mMapView.getResources().getDisplayMetrics();
            w = dm.widthPixels;
            h = dm.heightPixels;
        }
        return new int[]{Math.max(1, w), Math.max(1, h)};
    }

    // ---- settings and listeners ----

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    /**
     * AMap draws a live traffic layer when this is on. This stub only stores the flag and requests
     * a redraw, and draw() never reads it.
     */
    public void setTrafficEnabled(boolean enabled) {
        mTrafficEnabled = enabled;
        runOnDrawFrame();
    }

    public boolean isTrafficEnabled() {
        return mTrafficEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        runOnDrawFrame();
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        mMyLocationStyle = style == null ? new MyLocationStyle() : style;
        runOnDrawFrame();
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mCameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mMapTouchListener = listener;
    }

    void dispatchTouch(MotionEvent event) {
        if (mMapTouchListener != null) {
            mMapTouchListener.onTouch(event);
        }
    }

    /**
     * A tap at (x, y) in a w x h view: a zoom button zooms by one level; otherwise the top-most
     * clickable marker there hears it.
     */
    void dispatchTap(float x, float y, int w, int h) {
        if (mUiSettings.isZoomControlsEnabled()) {
            int button = zoomButtonAt(x, y, w, h);
            if (button != 0) {
                zoomBy(button, true);
                return;
            }
        }
        Marker marker = hitMarker(x, y, w, h);
        if (marker != null && mMarkerClickListener != null) {
            mMarkerClickListener.onMarkerClick(marker);
        }
    }

    void destroy() {
        cancelCameraAnimation();
        mHandler.removeCallbacksAndMessages(null);
        mMarkers.clear();
        mPolylines.clear();
        mRenderer = null;
        mCameraChangeListener = null;
        mMarkerClickListener = null;
        mMapTouchListener = null;
    }

    // ---- drawing ----

    private List<Marker> liveMarkers() {
        for (int i = mMarkers.size() - 1; i >= 0; i--) {
            if (mMarkers.get(i).isRemoved()) {
                mMarkers.remove(i);
            }
        }
        List<Marker> sorted = new ArrayList<>(mMarkers);
        Collections.sort(sorted, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                int byZ = Float.compare(a.getZIndex(), b.getZIndex());
                return byZ != 0 ? byZ : Long.compare(a.getOrder(), b.getOrder());
            }
        });
        return sorted;
    }

    private List<Polyline> livePolylines() {
        for (int i = mPolylines.size() - 1; i >= 0; i--) {
            if (mPolylines.get(i).isRemoved()) {
                mPolylines.remove(i);
            }
        }
        return new ArrayList<>(mPolylines);
    }

    /** Draws the map into a w x h canvas and returns whether a marker animation is running. */
    boolean draw(Canvas canvas, int w, int h, long now) {
        float density = mMapView.getResources().getDisplayMetrics().density;
        // Where AMap draws map tiles, this stub fills a flat background colour, so frames and
        // screenshots show no streets or labels, only the graticule and the overlays added to the
        // map.
        canvas.drawColor(0xFFF2EFE9);
        drawGraticule(canvas, w, h);
        for (Polyline polyline : livePolylines()) {
            drawPolyline(canvas, polyline, w, h);
        }
        if (mMyLocationEnabled) {
            drawMyLocation(canvas, w, h, density);
        }
        boolean animating = false;
        for (Marker marker : liveMarkers()) {
            animating |= drawMarker(canvas, marker, w, h, now, density);
        }
        if (mUiSettings.isScaleControlsEnabled()) {
            drawScaleBar(canvas, h, density);
        }
        if (mUiSettings.isZoomControlsEnabled()) {
            drawZoomControls(canvas, w, h, density);
        }
        return animating;
    }

    private void drawGraticule(Canvas canvas, int w, int h) {
        double mpp = MapProjection.metresPerPixel(mCamera.zoom);
        double minStepDegrees = 64 * mpp / MapProjection.METRES_PER_DEGREE;
        double step = niceStep(minStepDegrees);
        LatLng topLeft = MapProjection.offset(mCamera, -w / 2.0, -h / 2.0);
        LatLng bottomRight = MapProjection.offset(mCamera, w / 2.0, h / 2.0);
        mPaint.reset();
        mPaint.setColor(0xFFE0DBD1);
        mPaint.setStrokeWidth(1f);
        for (double lng = Math.floor(topLeft.longitude / step) * step; lng <= bottomRight.longitude; lng += step) {
            MapProjection.toScreen(new LatLng(mCamera.target.latitude, lng), mCamera, w, h, mPoint);
            canvas.drawLine(mPoint[0], 0, mPoint[0], h, mPaint);
        }
        for (double lat = Math.floor(bottomRight.latitude / step) * step; lat <= topLeft.latitude; lat += step) {
            MapProjection.toScreen(new LatLng(lat, mCamera.target.longitude), mCamera, w, h, mPoint);
            canvas.drawLine(0, mPoint[1], w, mPoint[1], mPaint);
        }
    }

    private static double niceStep(double min) {
        double power = Math.pow(10, Math.floor(Math.log10(min)));
        for (double factor : new double[]{1, 2, 5, 10}) {
            if (factor * power >= min) {
                return factor * power;
            }
        }
        return 10 * power;
    }

    private void drawPolyline(Canvas canvas, Polyline polyline, int w, int h) {
        List<LatLng> points = polyline.getPoints();
        if (points.size() < 2) {
            return;
        }
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            MapProjection.toScreen(points.get(i), mCamera, w, h, mPoint);
            if (i == 0) {
                path.moveTo(mPoint[0], mPoint[1]);
            } else {
                path.lineTo(mPoint[0], mPoint[1]);
            }
        }
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeWidth(polyline.getWidth());
        mPaint.setColor(polyline.getColor());
        if (polyline.isDottedLine()) {
            float dash = Math.max(2f, polyline.getWidth() * 2);
            mPaint.setPathEffect(new DashPathEffect(new float[]{dash, dash}, 0));
        }
        canvas.drawPath(path, mPaint);
    }

    private boolean drawMarker(Canvas canvas, Marker marker, int w, int h, long now, float density) {
        boolean animating = marker.getTransformation(now, mTransform);
        if (!marker.isVisible() || marker.getPosition() == null) {
            return false;
        }
        MapProjection.toScreen(marker.getPosition(), mCamera, w, h, mPoint);
        float alpha = Math.max(0f, Math.min(1f, mTransform[Animation.ALPHA]));
        canvas.save();
        canvas.translate(mPoint[0], mPoint[1]);
        canvas.rotate(-marker.getRotateAngle());
        canvas.scale(mTransform[Animation.SCALE_X], mTransform[Animation.SCALE_Y]);
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setAlpha(Math.round(alpha * 255));
        Bitmap icon = marker.getIconBitmap();
        if (icon != null && !icon.isRecycled()) {
            canvas.drawBitmap(icon, -marker.getAnchorU() * icon.getWidth(),
                    -marker.getAnchorV() * icon.getHeight(), mPaint);
        } else {
            // AMap draws its default pin for a marker without an icon. This stub draws a 6 dp dot,
            // and hitMarker treats a 24 dp square centred on it as the tappable area.
            mPaint.setColor(0xFFE5484D);
            mPaint.setAlpha(Math.round(alpha * 255));
            canvas.drawCircle(0, 0, 6 * density, mPaint);
        }
        canvas.restore();
        return animating;
    }

    private Marker hitMarker(float x, float y, int w, int h) {
        float density = mMapView.getResources().getDisplayMetrics().density;
        List<Marker> markers = liveMarkers();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (!marker.isVisible() || !marker.isClickable() || marker.getPosition() == null) {
                continue;
            }
            MapProjection.toScreen(marker.getPosition(), mCamera, w, h, mPoint);
            Bitmap icon = marker.getIconBitmap();
            float iw = icon == null ? 24 * density : icon.getWidth();
            float ih = icon == null ? 24 * density : icon.getHeight();
            float left = mPoint[0] - (icon == null ? 0.5f : marker.getAnchorU()) * iw;
            float top = mPoint[1] - (icon == null ? 0.5f : marker.getAnchorV()) * ih;
            if (x >= left && x <= left + iw && y >= top && y <= top + ih) {
                return marker;
            }
        }
        return null;
    }

    private void drawMyLocation(Canvas canvas, int w, int h, float density) {
        // AMap's location layer takes the device position from its location source. This stub
        // reads the amap_stub setting on every frame and draws nothing when lat or lng is missing
        // or cannot be parsed.
        LatLng device = readDevicePosition(mMapView.getContext());
        if (device == null) {
            return;
        }
        MapProjection.toScreen(device, mCamera, w, h, mPoint);
        // AMap sizes the accuracy circle from the fix's accuracy. This stub always uses 30 m; for
        // example, at 2 m per pixel the radius is 15 px.
        float radius = (float) (DEVICE_ACCURACY_METRES / MapProjection.metresPerPixel(mCamera.zoom));
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mMyLocationStyle.getRadiusFillColor());
        canvas.drawCircle(mPoint[0], mPoint[1], radius, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(density);
        mPaint.setColor(mMyLocationStyle.getStrokeColor());
        canvas.drawCircle(mPoint[0], mPoint[1], radius, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xFFFFFFFF);
        canvas.drawCircle(mPoint[0], mPoint[1], 8 * density, mPaint);
        mPaint.setColor(0xFF0A84FF);
        canvas.drawCircle(mPoint[0], mPoint[1], 6 * density, mPaint);
    }

    private void drawScaleBar(Canvas canvas, int h, float density) {
        double mpp = MapProjection.metresPerPixel(mCamera.zoom);
        double longest = mpp * 80 * density;
        double power = Math.pow(10, Math.floor(Math.log10(longest)));
        double metres = power;
        for (double factor : new double[]{5, 2, 1}) {
            if (factor * power <= longest) {
                metres = factor * power;
                break;
            }
        }
        float length = (float) (metres / mpp);
        float left = 10 * density;
        float baseline = h - 10 * density;
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setColor(0xFF333333);
        mPaint.setStrokeWidth(2 * density);
        canvas.drawLine(left, baseline, left + length, baseline, mPaint);
        canvas.drawLine(left, baseline, left, baseline - 5 * density, mPaint);
        canvas.drawLine(left + length, baseline, left + length, baseline - 5 * density, mPaint);
        mPaint.setTextSize(11 * density);
        String text = metres >= 1000 ? formatNumber(metres / 1000) + "公里" : formatNumber(metres) + "米";
        canvas.drawText(text, left, baseline - 7 * density, mPaint);
    }

    /** Zoom buttons: 36 dp squares stacked 10 dp from the bottom-right corner, "+" above "-". */
    private void drawZoomControls(Canvas canvas, int w, int h, float density) {
        float size = 36 * density;
        float right = w - 10 * density;
        float bottom = h - 10 * density;
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(22 * density);
        mPaint.setTextAlign(Paint.Align.CENTER);
        String[] labels = {"-", "+"};
        for (int i = 0; i < 2; i++) {
            float top = bottom - (i + 1) * size;
            mPaint.setColor(0xF0FFFFFF);
            canvas.drawRect(right - size, top, right, top + size, mPaint);
            mPaint.setColor(0xFF333333);
            canvas.drawText(labels[i], right - size / 2, top + size * 0.7f, mPaint);
        }
    }

    /** +1 for the zoom-in button under (x, y), -1 for zoom-out, 0 for neither. */
    private int zoomButtonAt(float x, float y, int w, int h) {
        float density = mMapView.getResources().getDisplayMetrics().density;
        float size = 36 * density;
        float right = w - 10 * density;
        float bottom = h - 10 * density;
        if (x < right - size || x > right || y > bottom || y < bottom - 2 * size) {
            return 0;
        }
        return y < bottom - size ? 1 : -1;
    }

    private static String formatNumber(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    /** The stand-in device's position: SharedPreferences "amap_stub", "lat" and "lng" strings. */
    static LatLng readDevicePosition(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(DEVICE_PREFS, Context.MODE_PRIVATE);
        try {
            String lat = prefs.getString("lat", null);
            String lng = prefs.getString("lng", null);
            if (lat == null || lng == null) {
                return null;
            }
            return new LatLng(Double.parseDouble(lat.trim()), Double.parseDouble(lng.trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }
}
