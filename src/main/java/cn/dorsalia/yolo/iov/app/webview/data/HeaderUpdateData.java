/*
 * A command of a web page to the app (its JSON through window.AndroidAPI.dorsalia_jsapi): the
 * command's type, the page's function to call with the answer (success), and the command's
 * values.
 */
package cn.dorsalia.yolo.iov.app.webview.data;

public class HeaderUpdateData {
    public String type;
    public String success;
    /** dorsalia_change_statusbar_style: true for the dark bar */
    public boolean style;
    /** dorsalia_change_bar_color and _tintcolor: "#RRGGBB" */
    public String color;
    /** dorsalia_change_bar_visible */
    public boolean visible;
    /** dorsalia_refresh: the page to load instead of reloading (may be empty) */
    public String url;
    /** dorsalia_param: the value handed to the app */
    public String param;
}
