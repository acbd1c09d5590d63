/*
 * The app's answer to a web page's command, handed to the page's function as JSON.
 */
package cn.dorsalia.yolo.iov.app.webview.data;

public class ResultEntity {
    /** 1 done */
    public int code;
    public String data;

    public ResultEntity(int code, String data) {
        this.code = code;
        this.data = data;
    }
}
