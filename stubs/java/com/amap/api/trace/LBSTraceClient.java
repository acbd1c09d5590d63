/*
 * Stand-in for AMap's road-snapping service client (com.amap.api.trace.LBSTraceClient). The
 * stand-in has no road network, so it answers with the points it was given, unchanged and in order:
 * on the main looper it reports them once through onTraceProcessing (index 0) and then through
 * onFinished with the line's length in metres (great-circle sum) and a waiting time of 0. An empty
 * or missing point list fails with onRequestFailed. The coordinate type of the request (1 map,
 * 2 GPS, 3 Baidu) does not change the answer.
 */
package com.amap.api.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class LBSTraceClient {

    private static LBSTraceClient sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private LBSTraceClient(Context context) {
    }

    public static synchronized LBSTraceClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LBSTraceClient(context);
        }
        return sInstance;
    }

    public void queryProcessedTrace(final int lineID, List<TraceLocation> locations, int type,
                                    final TraceListener listener) {
        if (listener == null) {
            return;
        }
        final List<LatLng> points = new ArrayList<>();
        if (locations != null) {
            for (TraceLocation location : locations) {
                if (location != null) {
                    points.add(new LatLng(location.getLatitude(), location.getLongitude()));
                }
            }
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (points.isEmpty()) {
                    listener.onRequestFailed(lineID, "轨迹点为空");
                    return;
                }
                listener.onTraceProcessing(lineID, 0, new ArrayList<>(points));
                listener.onFinished(lineID, points, (int) Math.round(length(points)), 0);
            }
        });
    }

    private static double length(List<LatLng> points) {
        double sum = 0;
        for (int i = 1; i < points.size(); i++) {
            LatLng a = points.get(i - 1);
            LatLng b = points.get(i);
            double lat1 = Math.toRadians(a.latitude);
            double lat2 = Math.toRadians(b.latitude);
            double dLat = lat2 - lat1;
            double dLng = Math.toRadians(b.longitude - a.longitude);
            double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                    + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
            sum += 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
        }
        return sum;
    }
}
