package cn.dorsalia.yolo.iov.app.bmap;

import android.view.View;

import cn.dorsalia.yolo.iov.app.bmap.model.ZoomMapMarker;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.GpsLatLng;

/**
 * One pop view (an info window) over a map point, shown above the other markers and hidden again.
 */
public class MapPopViewController {

    private final ZoomMapManager mMapManager;
    private ZoomMapMarker mPop;

    public MapPopViewController(ZoomMapManager mapManager) {
        mMapManager = mapManager;
    }

    /** Shows the view with its bottom centre on the point, replacing any pop shown before. */
    public void showPop(View view, GpsLatLng point) {
        if (mPop == null) {
            mPop = new ZoomMapMarker();
            mPop.setType("pop_info_window_no_click");
            mPop.setClickable(false);
            mPop.setZIndex(2);
            mPop.setTop(true);
        }
        mPop.setMarkerView(view);
        mPop.setLatLng(point);
        mPop.setVisible(true);
        mMapManager.updateOverlayItem(mPop);
    }

    public void hidePop() {
        if (mPop != null) {
            mPop.setVisible(false);
            mMapManager.updateOverlayItem(mPop);
        }
    }
}
