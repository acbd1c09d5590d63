package cn.dorsalia.yolo.iov.app.car.travel.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.bmap.ZoomMapManager;
import cn.dorsalia.yolo.iov.app.bmap.model.RegeocodeAddress;
import cn.dorsalia.yolo.iov.app.bmap.model.ZoomMapLineOptions;
import cn.dorsalia.yolo.iov.app.bmap.model.ZoomMapMarker;
import cn.dorsalia.yolo.iov.app.bmap.search.ISearch;
import cn.dorsalia.yolo.iov.app.bmap.search.ZoomMapSearch;
import cn.dorsalia.yolo.iov.app.bmap.util.ZoomMapUtils;
import cn.dorsalia.yolo.iov.app.util.SharedPreferencesUtils;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.CarTraceAlarmEntity;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.CarTraceDtoByDays;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.CarTraceLstEntity;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.GpsLatLng;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.TraceShowDetailEntity;

import com.amap.api.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers for drawing trips on the map: start and end markers, the line split into pieces (solid
 * where the car was tracked, dotted grey across gaps in the signal), grouping for road snapping,
 * the check of a snapped line, Kalman smoothing of live points, driving-event markers, a place's
 * address in a text view, and the example trips shown for a car without a device.
 * Trip points are taken as they come, in map coordinates.
 */
public class TrackDetailUtils {

    /** Marker type of driving events; the trip screen clears them by this type. */
    public static final String DRIVE_ACTION = "drive_Action";

    /** Two points further apart than this (metres) are a gap in the signal, drawn dotted. */
    private static final double GAP_METRES = 1000;
    private static final int GAP_COLOR = 0xFF9E9E9E;
    private static final int LINE_WIDTH_DP = 5;
    /** Most points in one road-snapping request. */
    private static final int GROUP_SIZE = 100;
    /** A snapped line is kept when its length is within these ratios of the original's ... */
    private static final double CURVE_MIN_RATIO = 0.5;
    private static final double CURVE_MAX_RATIO = 2.0;
    /** ... and its ends lie within this many metres of the original's. */
    private static final double CURVE_END_METRES = 300;

    /** Kalman filter: position noise of a fix and acceleration noise per step, in metres. */
    private static final double KALMAN_MEASUREMENT_METRES = 10;
    private static final double KALMAN_ACCELERATION_METRES = 3;
    private static final double METRES_PER_DEGREE = 111320.0;

    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private TrackDetailUtils() {
    }

    // ---- start and end markers ----

    public static ImageView getStartView(Context context, int width, int height) {
        return pinView(context, R.drawable.pos_tra_star, width, height);
    }

    public static ImageView getEndView(Context context, int width, int height) {
        return pinView(context, R.drawable.pos_tra_end, width, height);
    }

    private static ImageView pinView(Context context, int resId, int width, int height) {
        ImageView view = new ImageView(context);
        view.setImageResource(resId);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return view;
    }

    /** Puts the begin marker on the first point and the end marker on the last, and shows both. */
    public static void addStartEndMaker(List<GpsLatLng> points, ZoomMapMarker begin, ZoomMapMarker end,
                                        ZoomMapManager manager) {
        if (points == null || points.isEmpty() || manager == null) {
            return;
        }
        GpsLatLng first = points.get(0);
        GpsLatLng last = points.get(points.size() - 1);
        if (begin != null && first != null) {
            begin.setLatLng(new GpsLatLng(first.latitude, first.longitude));
            begin.setVisible(true);
            manager.addOverlayItem(begin);
        }
        if (end != null && last != null) {
            end.setLatLng(new GpsLatLng(last.latitude, last.longitude));
            end.setVisible(true);
            manager.addOverlayItem(end);
        }
    }

    // ---- the trip line ----

    /**
     * Splits a trip into one line piece per pair of neighbouring points: solid in the line colour,
     * or dotted grey where the two are more than 1 km apart (signal lost). Returns
     * {List&lt;ZoomMapLineOptions&gt; pieces, List&lt;GpsLatLng&gt; points to frame the map on}.
     */
    public static Object[] getLineOptions(List<GpsLatLng> points, Context context) {
        List<ZoomMapLineOptions> pieces = new ArrayList<>();
        List<GpsLatLng> frame = new ArrayList<>();
        if (points != null) {
            for (GpsLatLng point : points) {
                if (point != null) {
                    frame.add(point);
                }
            }
        }
        float width = context == null ? 0 : ViewUtils.dip2px(context, LINE_WIDTH_DP);
        for (int i = 1; i < frame.size(); i++) {
            GpsLatLng a = frame.get(i - 1);
            GpsLatLng b = frame.get(i);
            boolean gap = ZoomMapUtils.getDistance(a.latitude, a.longitude, b.latitude, b.longitude) > GAP_METRES;
            List<GpsLatLng> pair = new ArrayList<>();
            pair.add(a);
            pair.add(b);
            pieces.add(new ZoomMapLineOptions()
                    .points(pair)
                    .color(gap ? GAP_COLOR : ZoomMapLineOptions.DEFAULT_COLOR)
                    .width(width)
                    .dottedLine(gap));
        }
        return new Object[]{pieces, frame};
    }

    /**
     * Joins neighbouring pieces drawn alike into one line each, so a trip is drawn with as few lines
     * as its solid and dotted stretches. Null and empty pieces are dropped.
     */
    public static List<ZoomMapLineOptions> getFinalOptions(List<ZoomMapLineOptions> options) {
        List<ZoomMapLineOptions> result = new ArrayList<>();
        if (options == null) {
            return result;
        }
        ZoomMapLineOptions current = null;
        for (ZoomMapLineOptions piece : options) {
            if (piece == null || piece.getPoints().isEmpty()) {
                continue;
            }
            List<LatLng> points = piece.getPoints();
            if (current != null && current.sameStyle(piece)
                    && current.getPoints().get(current.getPoints().size() - 1).equals(points.get(0))) {
                current.aMapPoints(points.subList(1, points.size()));
            } else {
                current = new ZoomMapLineOptions()
                        .aMapPoints(points)
                        .color(piece.getColor())
                        .width(piece.getWidth())
                        .dottedLine(piece.isDottedLine());
                result.add(current);
            }
        }
        return result;
    }

    public static void drawLine(List<ZoomMapLineOptions> options, ZoomMapManager manager) {
        if (options == null || manager == null) {
            return;
        }
        for (ZoomMapLineOptions option : options) {
            manager.drawLine(option);
        }
    }

    // ---- road snapping ----

    /**
     * Cuts a trace into groups of at most 100 points for road snapping, keyed 0..n-1 in order.
     * Neighbouring groups share their boundary point so the snapped line has no holes. There is
     * always at least one group (empty for an empty trace).
     */
    public static Map<Integer, List<GpsLatLng>> groupList(List<GpsLatLng> points) {
        Map<Integer, List<GpsLatLng>> groups = new LinkedHashMap<>();
        List<GpsLatLng> all = points == null ? new ArrayList<GpsLatLng>() : points;
        int n = all.size();
        int key = 0;
        int start = 0;
        while (true) {
            int end = Math.min(start + GROUP_SIZE, n);
            groups.put(key++, new ArrayList<>(all.subList(start, end)));
            if (end >= n) {
                break;
            }
            start = end - 1;
        }
        return groups;
    }

    /** The points as map LatLngs (what a snapped segment is replaced with when snapping fails). */
    public static List<LatLng> getTraceLatLng(List<GpsLatLng> points) {
        List<LatLng> result = new ArrayList<>();
        if (points != null) {
            for (GpsLatLng point : points) {
                if (point != null) {
                    result.add(new LatLng(point.latitude, point.longitude));
                }
            }
        }
        return result;
    }

    /**
     * Whether a snapped line can stand for the original trace: it has at least two points, its
     * length is between half and twice the original's, and its ends lie within 300 m of the
     * original's ends.
     */
    public static boolean curve(List<LatLng> snapped, List<GpsLatLng> original) {
        if (snapped == null || original == null || snapped.size() < 2 || original.size() < 2) {
            return false;
        }
        double snappedLength = 0;
        for (int i = 1; i < snapped.size(); i++) {
            snappedLength += distance(snapped.get(i - 1), snapped.get(i));
        }
        double originalLength = 0;
        for (int i = 1; i < original.size(); i++) {
            GpsLatLng a = original.get(i - 1);
            GpsLatLng b = original.get(i);
            originalLength += ZoomMapUtils.getDistance(a.latitude, a.longitude, b.latitude, b.longitude);
        }
        LatLng snappedStart = snapped.get(0);
        LatLng snappedEnd = snapped.get(snapped.size() - 1);
        GpsLatLng originalStart = original.get(0);
        GpsLatLng originalEnd = original.get(original.size() - 1);
        if (ZoomMapUtils.getDistance(snappedStart.latitude, snappedStart.longitude,
                originalStart.latitude, originalStart.longitude) > CURVE_END_METRES
                || ZoomMapUtils.getDistance(snappedEnd.latitude, snappedEnd.longitude,
                originalEnd.latitude, originalEnd.longitude) > CURVE_END_METRES) {
            return false;
        }
        if (originalLength < 1) {
            return snappedLength < 2 * CURVE_END_METRES;
        }
        double ratio = snappedLength / originalLength;
        return ratio >= CURVE_MIN_RATIO && ratio <= CURVE_MAX_RATIO;
    }

    private static double distance(LatLng a, LatLng b) {
        return ZoomMapUtils.getDistance(a.latitude, a.longitude, b.latitude, b.longitude);
    }

    // ---- smoothing ----

    /**
     * Smooths a run of fixes with a constant-velocity Kalman filter on each axis (fix noise 10 m,
     * acceleration noise 3 m per step), in metres around the first fix. Returns new points (the
     * input is left as it is), each keeping its fix's direction.
     */
    public static ArrayList<GpsLatLng> kalman(List<GpsLatLng> points) {
        ArrayList<GpsLatLng> result = new ArrayList<>();
        if (points == null || points.isEmpty()) {
            return result;
        }
        GpsLatLng origin = null;
        for (GpsLatLng point : points) {
            if (point != null) {
                origin = point;
                break;
            }
        }
        if (origin == null) {
            return result;
        }
        double lat0 = origin.latitude;
        double lng0 = origin.longitude;
        double metresPerDegreeLng = METRES_PER_DEGREE * Math.max(1e-6, Math.cos(Math.toRadians(lat0)));
        AxisFilter east = new AxisFilter();
        AxisFilter north = new AxisFilter();
        for (GpsLatLng point : points) {
            if (point == null) {
                continue;
            }
            double x = east.update((point.longitude - lng0) * metresPerDegreeLng);
            double y = north.update((point.latitude - lat0) * METRES_PER_DEGREE);
            GpsLatLng smoothed = new GpsLatLng(lat0 + y / METRES_PER_DEGREE, lng0 + x / metresPerDegreeLng);
            smoothed.direction = point.direction;
            result.add(smoothed);
        }
        return result;
    }

    /** One axis of the filter: state (position, velocity per step) and its covariance. */
    private static final class AxisFilter {
        private static final double R = KALMAN_MEASUREMENT_METRES * KALMAN_MEASUREMENT_METRES;
        private static final double Q = KALMAN_ACCELERATION_METRES * KALMAN_ACCELERATION_METRES;
        private static final double INITIAL_VELOCITY_VARIANCE = 30 * 30;

        private boolean mStarted;
        private double mPosition;
        private double mVelocity;
        private double mP00;
        private double mP01;
        private double mP11;

        double update(double measured) {
            if (!mStarted) {
                mStarted = true;
                mPosition = measured;
                mVelocity = 0;
                mP00 = R;
                mP01 = 0;
                mP11 = INITIAL_VELOCITY_VARIANCE;
                return measured;
            }
            // Predict one step ahead.
            mPosition += mVelocity;
            double p00 = mP00 + 2 * mP01 + mP11 + Q / 4;
            double p01 = mP01 + mP11 + Q / 2;
            double p11 = mP11 + Q;
            // Correct with the measured position.
            double s = p00 + R;
            double k0 = p00 / s;
            double k1 = p01 / s;
            double innovation = measured - mPosition;
            mPosition += k0 * innovation;
            mVelocity += k1 * innovation;
            mP00 = (1 - k0) * p00;
            mP01 = (1 - k0) * p01;
            mP11 = p11 - k1 * p01;
            return mPosition;
        }
    }

    // ---- driving events ----

    /**
     * A marker for a driving event, at the event's place with its icon (a dot when there is none),
     * of type DRIVE_ACTION; the event is kept on the marker under key.
     */
    public static ZoomMapMarker handleActionData(CarTraceAlarmEntity alarm, Bitmap icon, String key) {
        ZoomMapMarker marker = new ZoomMapMarker();
        marker.setType(DRIVE_ACTION);
        marker.setLatLng(new GpsLatLng(alarm.getLatitude(), alarm.getLongitude()));
        marker.setMarkerBitmap(icon);
        marker.setAnchorY(0.5f);
        marker.setZIndex(2);
        marker.putExtra(key, alarm);
        return marker;
    }

    // ---- addresses ----

    /** Shows the address of the point in the text view once found ("未知位置" when there is none). */
    public static void showLocation(final Activity activity, final TextView textView, GpsLatLng point) {
        if (textView == null) {
            return;
        }
        if (point == null) {
            textView.setText("未知位置");
            return;
        }
        ZoomMapSearch.init(activity);
        ZoomMapSearch.regeocodeAdd(point.latitude, point.longitude, new ISearch.OnReverseGeocodeListener() {
            @Override
            public void onReverseGeoCodeResult(RegeocodeAddress address) {
                if (activity != null && activity.isFinishing()) {
                    return;
                }
                String text = address == null ? null : address.getAddress();
                if (text == null || text.isEmpty()) {
                    text = address == null ? null : address.getStreet();
                }
                textView.setText(text == null || text.isEmpty() ? "未知位置" : text);
            }

            @Override
            public void onFail() {
                if (activity != null && activity.isFinishing()) {
                    return;
                }
                textView.setText("未知位置");
            }
        });
    }

    // ---- example trips ----

    /**
     * Example trips for a car without a device: home to work and back yesterday, home to the mall
     * the day before. Each route is built from straight legs (bearing, metres) starting at the
     * user's last known place (or central Beijing), with a point every 100 m; distance, duration
     * and average speed are computed from the route and the times.
     */
    public static CarTraceLstEntity getTraceLstExp(Activity activity) {
        GpsLatLng home = activity == null ? null : SharedPreferencesUtils.getLastLatlng(activity);
        if (home == null || (home.latitude == 0 && home.longitude == 0)) {
            home = new GpsLatLng(39.908692, 116.397477);
        }
        double[][] toWork = {{90, 1200}, {0, 2500}, {45, 1800}, {90, 900}};
        double[][] toMall = {{180, 1500}, {270, 3000}, {225, 2200}};
        List<GpsLatLng> homeToWork = route(home, toWork);
        List<GpsLatLng> workToHome = new ArrayList<>();
        for (int i = homeToWork.size() - 1; i >= 0; i--) {
            GpsLatLng p = homeToWork.get(i);
            workToHome.add(new GpsLatLng(p.latitude, p.longitude));
        }

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        Calendar dayBefore = Calendar.getInstance();
        dayBefore.add(Calendar.DAY_OF_MONTH, -2);

        ArrayList<TraceShowDetailEntity> yesterdayTrips = new ArrayList<>();
        yesterdayTrips.add(exampleTrip(at(yesterday, 18, 5), at(yesterday, 18, 37), workToHome, "公司", "家"));
        yesterdayTrips.add(exampleTrip(at(yesterday, 8, 12), at(yesterday, 8, 41), homeToWork, "家", "公司"));
        ArrayList<TraceShowDetailEntity> dayBeforeTrips = new ArrayList<>();
        dayBeforeTrips.add(exampleTrip(at(dayBefore, 10, 20), at(dayBefore, 10, 58), route(home, toMall), "家", "商场"));

        ArrayList<CarTraceDtoByDays> days = new ArrayList<>();
        days.add(exampleDay(yesterday, yesterdayTrips));
        days.add(exampleDay(dayBefore, dayBeforeTrips));
        CarTraceLstEntity entity = new CarTraceLstEntity();
        entity.setResTraceDtoByDays(days);
        return entity;
    }

    private static CarTraceDtoByDays exampleDay(Calendar day, ArrayList<TraceShowDetailEntity> trips) {
        CarTraceDtoByDays byDay = new CarTraceDtoByDays();
        byDay.setDay(new SimpleDateFormat("MM月dd日", Locale.CHINA).format(day.getTime()));
        byDay.setWeek(WEEK_DAYS[day.get(Calendar.DAY_OF_WEEK) - 1]);
        byDay.setTraceDtos(trips);
        return byDay;
    }

    private static TraceShowDetailEntity exampleTrip(long accOn, long accOff, List<GpsLatLng> route,
                                                     String from, String to) {
        double metres = 0;
        for (int i = 1; i < route.size(); i++) {
            GpsLatLng a = route.get(i - 1);
            GpsLatLng b = route.get(i);
            metres += ZoomMapUtils.getDistance(a.latitude, a.longitude, b.latitude, b.longitude);
        }
        long minutes = Math.max(1, (accOff - accOn) / 60000);
        SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm", Locale.CHINA);
        GpsLatLng start = route.get(0);
        GpsLatLng end = route.get(route.size() - 1);
        TraceShowDetailEntity trip = new TraceShowDetailEntity();
        trip.setAccOnTime(accOn);
        trip.setAccOffTime(accOff);
        trip.setTime(hhmm.format(new Date(accOn)) + "-" + hhmm.format(new Date(accOff)));
        trip.setDistance(String.format(Locale.US, "%.1f", metres / 1000));
        trip.setDurationTotal(String.valueOf(minutes));
        trip.setSpeedAverage(String.format(Locale.US, "%.1f", metres / 1000 / (minutes / 60.0)));
        trip.setStartAddr(from);
        trip.setEndAddr(to);
        trip.setStartLatitude(start.latitude);
        trip.setStartLongitude(start.longitude);
        trip.setEndLatitude(end.latitude);
        trip.setEndLongitude(end.longitude);
        trip.gpsList = new ArrayList<>(route);
        return trip;
    }

    private static long at(Calendar day, int hour, int minute) {
        Calendar time = (Calendar) day.clone();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        return time.getTimeInMillis();
    }

    /** Points every 100 m along straight legs of {bearing degrees, metres} from the start. */
    private static List<GpsLatLng> route(GpsLatLng start, double[][] legs) {
        List<GpsLatLng> points = new ArrayList<>();
        double lat = start.latitude;
        double lng = start.longitude;
        points.add(new GpsLatLng(lat, lng));
        for (double[] leg : legs) {
            int steps = Math.max(1, (int) Math.round(leg[1] / 100));
            double step = leg[1] / steps;
            double bearing = Math.toRadians(leg[0]);
            for (int i = 0; i < steps; i++) {
                lat += step * Math.cos(bearing) / METRES_PER_DEGREE;
                lng += step * Math.sin(bearing) / (METRES_PER_DEGREE * Math.cos(Math.toRadians(lat)));
                points.add(new GpsLatLng(lat, lng));
            }
        }
        return points;
    }
}
