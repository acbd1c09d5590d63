/*
 * Test helper for the map screens: logs a seed user in with the car list loaded, and reads what
 * a screen's map shows (its lines and markers, which the map keeps to itself).
 */
package cn.dorsalia.yolo.iov.app.bmap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.dorsalia.yolo.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public final class MapProbe {

    private MapProbe() {
    }

    /** Lets ms pass on the main looper and on the wall clock alike (the live poll reads both). */
    public static void live(long ms) throws Exception {
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** A tap, after which the main looper runs (the click debouncer opens again then). */
    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static AMap map(Activity activity) {
        return ((MapView) activity.findViewById(R.id.map_view)).getMap();
    }

    /** The lines on the map that are drawn (two points or more). */
    public static List<Polyline> lines(Activity activity) throws Exception {
        List<Polyline> lines = new ArrayList<>();
        for (Polyline p : MapProbe.<Polyline>field(map(activity), "mPolylines")) {
            if (!p.isRemoved() && p.getPoints().size() > 1) {
                lines.add(p);
            }
        }
        return lines;
    }

    /** The markers on the map that show. */
    public static List<Marker> markers(Activity activity) throws Exception {
        List<Marker> markers = new ArrayList<>();
        for (Marker m : MapProbe.<Marker>field(map(activity), "mMarkers")) {
            if (!m.isRemoved() && m.isVisible()) {
                markers.add(m);
            }
        }
        return markers;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> field(AMap map, String name) throws Exception {
        Field f = AMap.class.getDeclaredField(name);
        f.setAccessible(true);
        return new ArrayList<>((List<T>) f.get(map));
    }
}
