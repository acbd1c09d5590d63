/*
 * Generic response wrapper holding status, code, message and a typed data payload.
 */
package cn.dorsalia.yolo.iov.app.webserver.result;

public class ZRespData<T> {
    public int status;
    public int code;
    public T data;
    public String msg;

    /**
     * Success is judged only by code being 200; status is not consulted.
     */
    public boolean isSuccessCode() {
        return code == 200;
    }
}
