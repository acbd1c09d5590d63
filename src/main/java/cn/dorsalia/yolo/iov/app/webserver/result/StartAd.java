/*
 * The launch screen's ad: its picture, the page a tap opens and where that page opens (source 2:
 * the outside browser, else the app's web view).
 */
package cn.dorsalia.yolo.iov.app.webserver.result;

public class StartAd {
    public String picUrl;
    public String url;
    public int source;
}
