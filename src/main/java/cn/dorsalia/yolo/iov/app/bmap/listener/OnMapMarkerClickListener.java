package cn.dorsalia.yolo.iov.app.bmap.listener;

import cn.dorsalia.yolo.iov.app.bmap.model.ZoomMapMarker;

/**
 * Hears a tap on a clickable marker that a ZoomMapManager shows.
 */
public interface OnMapMarkerClickListener {

    void onMapMarkerClick(ZoomMapMarker marker);
}
