/*
 * The state of one push switch: its message type and whether it is on (status 1).
 */
package cn.dorsalia.yolo.iov.app.webserver.result.user;

public class MessageSwitch {
    public int msgType;
    public int status;

    public boolean isCheck() {
        return status == 1;
    }
}
