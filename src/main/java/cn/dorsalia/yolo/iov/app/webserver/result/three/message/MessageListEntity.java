/*
 * One message of the message centre, with its type-specific content.
 */
package cn.dorsalia.yolo.iov.app.webserver.result.three.message;

import android.content.ContentValues;

import cn.dorsalia.yolo.iov.app.database.table.MessageTable;
import cn.dorsalia.yolo.iov.app.util.MyJsonUtils;

import java.io.Serializable;

public class MessageListEntity implements Serializable {
    public String msgId;
    /** 0 when the user may delete it */
    public int type;
    public int msgType;
    public int subMsgType;
    public long msgTime;
    public MsgContent msgContent;

    public static class MsgContent implements Serializable {
        public String title;
        public String subTitle;
        public String content;
        public String address;
        /** a picture shown with the message, if any */
        public String picUrl;
        public String jumpUrl;
        public long startTime;
        public long endTime;
        public double latitude;
        public double longitude;
    }

    /**
     * The row of the local message table, with the content kept as JSON.
     */
    public ContentValues toContentValues() {
        return new MessageTable.ContentValuesBuilder()
                .msgId(msgId)
                .type(type)
                .msgType(msgType)
                .msgSubType(subMsgType)
                .msgSendTime(msgTime)
                .msgContent(msgContent == null ? null : MyJsonUtils.beanToJson(msgContent))
                .build();
    }
}
