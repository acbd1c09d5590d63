/*
 * The message list query: the user, the list type (0 car, 1 secretary, 2 orders), the paging cursor
 * (null for the first page) and, for a one-day view of the list, the day's start.
 */
package cn.dorsalia.yolo.iov.app.webserver.request;

import java.io.Serializable;

public class MessageListDto implements Serializable {
    public String userId;
    public int type;
    public String pageTime;
    public Long startTime;
}
