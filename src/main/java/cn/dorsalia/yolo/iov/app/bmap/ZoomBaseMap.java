package cn.dorsalia.yolo.iov.app.bmap;

import android.app.Activity;
import android.content.Context;

import cn.dorsalia.yolo.iov.app.bmap.model.MapRange;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.GpsLatLng;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MyLocationStyle;

/**
 * The camera and layer side of the app's map: centring, zooming, fitting a range into the view,
 * scrolling, the scale bar, traffic and the user's own location layer. Positions are map (GCJ-02)
 * coordinates; null positions are ignored.
 */
public abstract class ZoomBaseMap {

    /** Called once the camera has reached a frameMapBySize framing. */
    public interface FrameCallBack {
        void callBack();
    }

    /** Zoom level from which the accuracy circle of the user's location is shown. */
    private static final float ACCURACY_MIN_ZOOM = 14f;
    private static final long FRAME_ANIMATION_MS = 300;
    private static final int DEFAULT_FRAME_PADDING_DP = 50;

    protected final Context mContext;
    protected final MapView mMapView;
    protected final AMap mAMap;

    protected ZoomBaseMap(Context context, MapView mapView) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mMapView = mapView;
        mAMap = mapView.getMap();
    }

    public AMap getAMap() {
        return mAMap;
    }

    public void zoomTo(float zoom) {
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
    }

    public void setCenter(GpsLatLng center) {
        if (center != null) {
            mAMap.moveCamera(CameraUpdateFactory.newLatLng(toLatLng(center)));
        }
    }

    public void zoomAndCenterTo(float zoom, GpsLatLng center) {
        if (center != null) {
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(toLatLng(center), zoom));
        }
    }

    /** Moves the picture up by y pixels (down for a negative y). */
    public void scrollY(int y) {
        mAMap.moveCamera(CameraUpdateFactory.scrollBy(0, y));
    }

    /** Fits the range into the map view with a 50 dp margin, then calls back. */
    public void frameMapBySize(Activity activity, MapRange range, FrameCallBack callBack) {
        frameMapBySize(activity, range, ViewUtils.dip2px(mContext, DEFAULT_FRAME_PADDING_DP), callBack);
    }

    /** Fits the range into the map view less padding pixels on each side, then calls back. */
    public void frameMapBySize(Activity activity, MapRange range, int padding, FrameCallBack callBack) {
        LatLngBounds bounds = toBounds(range);
        if (bounds == null) {
            return;
        }
        frame(CameraUpdateFactory.newLatLngBounds(bounds, padding), callBack);
    }

    /**
     * Fits the range into a width x height pixel box (less padding on each side) at the view's
     * centre, then calls back.
     */
    public void frameMapBySize(Activity activity, MapRange range, int width, int height, int padding,
                               FrameCallBack callBack) {
        LatLngBounds bounds = toBounds(range);
        if (bounds == null) {
            return;
        }
        frame(CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding), callBack);
    }

    private void frame(CameraUpdate update, final FrameCallBack callBack) {
        // A framing cut short by another camera move still calls back, so chains waiting for it go on.
        mAMap.animateCamera(update, FRAME_ANIMATION_MS, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
                if (callBack != null) {
                    callBack.callBack();
                }
            }

            @Override
            public void onCancel() {
                if (callBack != null) {
                    callBack.callBack();
                }
            }
        });
    }

    public void setOnCameraChangeListener(AMap.OnCameraChangeListener listener) {
        mAMap.setOnCameraChangeListener(listener);
    }

    public void showScaleControl(boolean show) {
        mAMap.getUiSettings().setScaleControlsEnabled(show);
    }

    /** Shows the accuracy circle of the user's location only from zoom 14 on, where it means something. */
    public void showAccuracy(float zoom) {
        MyLocationStyle style = new MyLocationStyle();
        if (zoom < ACCURACY_MIN_ZOOM) {
            style.radiusFillColor(0x00000000).strokeColor(0x00000000);
        }
        mAMap.setMyLocationStyle(style);
    }

    /** Shows or hides the user's own location on the map. */
    public void setMyLocation(boolean show) {
        mAMap.setMyLocationEnabled(show);
    }

    public void setTrafficEnabled(boolean enabled) {
        mAMap.setTrafficEnabled(enabled);
    }

    public boolean isTrafficEnabled() {
        return mAMap.isTrafficEnabled();
    }

    protected static LatLng toLatLng(GpsLatLng point) {
        return new LatLng(point.latitude, point.longitude);
    }

    private static LatLngBounds toBounds(MapRange range) {
        if (range == null) {
            return null;
        }
        return new LatLngBounds(new LatLng(range.getMinLat(), range.getMinLng()),
                new LatLng(range.getMaxLat(), range.getMaxLng()));
    }
}
