/*
 * Mutable holder for one public target string, with no accessors.
 */
package cn.dorsalia.yolo.iov.app.webview.data;

public class AppTargetData {
    public String target ;
}
