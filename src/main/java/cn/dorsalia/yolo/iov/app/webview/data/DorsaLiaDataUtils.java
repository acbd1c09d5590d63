/*
 * Checks the app's own links: <scheme>://ktrhost/open?url=<http(s) page>.
 */
package cn.dorsalia.yolo.iov.app.webview.data;

import android.net.Uri;

public final class DorsaLiaDataUtils {

    public static final String HOST = "ktrhost";

    private DorsaLiaDataUtils() {
    }

    /**
     * True for an app link on ktrhost whose url parameter is a web page.
     */
    public static boolean isDorsaLiaUrl(String link) {
        if (link == null) {
            return false;
        }
        Uri uri = Uri.parse(link);
        String url = uri.isHierarchical() ? uri.getQueryParameter("url") : null;
        return HOST.equals(uri.getHost()) && url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
