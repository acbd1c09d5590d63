/*
 * Column names shared by the message table's schema and its value builder; ID reuses Android's
 * standard _id name from BaseColumns.
 */
package cn.dorsalia.yolo.iov.app.database.table;

import android.provider.BaseColumns;

public final class MessageTableColumns {

    public static final String ID = BaseColumns._ID;

    public static final String MSG_ID = "msg_id";

    public static final String TYPE = "type";

    public static final String MSG_TYPE = "msg_type";

    public static final String MSG_SUB_TYPE = "msg_sub_type";

    public static final String MSG_SEND_TIME = "msg_send_time";

    public static final String MSG_CONTENT = "msg_content";

}
