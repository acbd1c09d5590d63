/*
 * Holds a picture, a target URL and a title for one menu entry.
 */
package cn.dorsalia.yolo.iov.app.webserver.result;

public class MenuItem {
    public String pic;
    public String url;
    public String title;
}
