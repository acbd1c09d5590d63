/*
 * One row of the "message" table: @Table names the table and maps the inherited id to
 * BaseColumns._ID, and each @Column field maps to one column, which TableInfo reads by reflection
 * so TableContent.restore can fill the fields from a cursor. getAllContentValues goes the other
 * way, feeding the same fields to MessageTable's builder for inserts such as
 * DbHelperMessage.saveMsgList.
 */
package cn.dorsalia.yolo.iov.app.database.data;

import android.content.ContentValues;
import android.provider.BaseColumns;

import cn.dorsalia.yolo.iov.app.database.data.annotation.Column;
import cn.dorsalia.yolo.iov.app.database.data.annotation.Table;
import cn.dorsalia.yolo.iov.app.database.table.MessageTable;

/**
 * 消息表
 */

@Table(idColumnName = BaseColumns._ID,
        tableName = "message")
public class MsgTableData extends TableContent {

    /**
     * 消息ID
     */
    @Column(name = "msg_id")
    public String msgId = "";

    /**
     * 消息类型
     */
    @Column(name = "type")
    public int type = 0;

    /**
     * 消息子类型
     */
    @Column(name = "msg_type")
    public int msgType = 0;

    /**
     * 消息子类型
     */
    @Column(name = "msg_sub_type")
    public int subMsgType = 0;

    /**
     * 消息发送时间
     */
    @Column(name = "msg_send_time")
    public long msgTime = 0;

    /**
     * 消息内容
     */
    @Column(name = "msg_content")
    public String msgContent = "";


    /**
     * 返回含除'_id'外, 各字段值的ContentValues对象
     * <p>详情:{@link ContentValues}</p>
     *
     * @return ContentValues
     */
    public ContentValues getAllContentValues() {
        // mId is not passed, so an insert with these values does not set _id from this object.
        return new MessageTable.ContentValuesBuilder()
                .msgId(msgId)
                .type(type)
                .msgType(msgType)
                .msgSubType(subMsgType)
                .msgSendTime(msgTime)
                .msgContent(msgContent)
                .build();
    }

    /**
     * 消息数据构造器
     * <p>详情:{@link ContentValues#put(String, Boolean)}</p>
     */
    public static class ContentValuesBuilder extends MessageTable.ContentValuesBuilder {

    }

}
