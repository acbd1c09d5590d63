/*
 * A value a web page hands to the app (e.g. the day picked on the calendar page, in ms).
 */
package cn.dorsalia.yolo.iov.app.webview.data;

public class ParamData {
    public String param;
}
