/*
 * Adds an autoplay flag, defaulting to 1, to UrlData's fields.
 */
package cn.dorsalia.yolo.iov.app.webview.data;

public class MediaData extends UrlData{
    public int autoplay = 1;
}
