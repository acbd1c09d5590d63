/*
 * Text helpers used across the app.
 */
package cn.dorsalia.yolo.iov.app.util;

import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.GpsLatLng;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Locale;

public final class MyTextUtils {

    private MyTextUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /**
     * True for null, "" and text of white space only.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    /**
     * Joins the items with sep, each wrapped in prefix and suffix when given (null for none),
     * e.g. join(",", [a, b], "'", "'") gives 'a','b'.
     */
    public static String join(String sep, List<String> items, String prefix, String suffix) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                sb.append(sep);
            }
            if (prefix != null) {
                sb.append(prefix);
            }
            sb.append(items.get(i));
            if (suffix != null) {
                sb.append(suffix);
            }
        }
        return sb.toString();
    }

    /**
     * a / b rounded half-up to scale decimals.
     */
    public static double div(double a, double b, int scale) {
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * A byte count for display, e.g. 1536 gives "1.5KB" and 5242880 gives "5.0MB".
     */
    public static String getSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double size = bytes;
        int i = -1;
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[i]);
    }

    /**
     * The points as "lat,lng;lat,lng" for logging.
     */
    public static String gpsString(List<GpsLatLng> points) {
        StringBuilder sb = new StringBuilder();
        for (GpsLatLng p : points) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(p.latitude).append(',').append(p.longitude);
        }
        return sb.toString();
    }
}
