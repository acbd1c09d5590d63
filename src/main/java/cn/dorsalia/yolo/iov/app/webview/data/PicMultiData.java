/*
 * Adds a title and a maxCount defaulting to 1 to PicComData.
 */
package cn.dorsalia.yolo.iov.app.webview.data;

public class PicMultiData extends PicComData {
    public String title;
    public int maxCount = 1;
}
