/*
 * Opens a map point in a map app the user picks (a geo: link in Android's chooser).
 */
package cn.dorsalia.yolo.iov.app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.GpsLatLng;

public final class OpenMapApp {

    private OpenMapApp() {
    }

    public static void showChooseMap(Activity activity, GpsLatLng latLng) {
        if (latLng == null) {
            return;
        }
        Uri geo = Uri.parse("geo:" + latLng.latitude + "," + latLng.longitude);
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, geo), "请选择"));
    }
}
