/*
 * Defines the SQLite schema of the message table and a fluent builder for its row values. Callers
 * run createTable once on a fresh database, then fill a ContentValuesBuilder with chained setters
 * before inserting. Column names come from MessageTableColumns, so the schema and the builder keys
 * stay identical.
 */
package cn.dorsalia.yolo.iov.app.database.table;

import static cn.dorsalia.yolo.iov.app.database.table.MessageTableColumns.ID;
import static cn.dorsalia.yolo.iov.app.database.table.MessageTableColumns.MSG_CONTENT;
import static cn.dorsalia.yolo.iov.app.database.table.MessageTableColumns.MSG_ID;
import static cn.dorsalia.yolo.iov.app.database.table.MessageTableColumns.MSG_SEND_TIME;
import static cn.dorsalia.yolo.iov.app.database.table.MessageTableColumns.MSG_SUB_TYPE;
import static cn.dorsalia.yolo.iov.app.database.table.MessageTableColumns.MSG_TYPE;
import static cn.dorsalia.yolo.iov.app.database.table.MessageTableColumns.TYPE;

import android.database.sqlite.SQLiteDatabase;

import cn.dorsalia.yolo.iov.app.database.BaseContentValuesBuilder;

public final class MessageTable {

    public static final String TABLE_NAME = "message";

    public static void createTable(SQLiteDatabase db) {
        createTable(db, TABLE_NAME);
    }

    /**
     * SQLite fills the _id column itself. Because msg_id is unique, a second row with an existing
     * message id fails the constraint. msg_id, type and msg_type are declared not null, so each
     * row must set them.
     */
    private static void createTable(SQLiteDatabase db, String tableName) {
        db.execSQL("create table "
                + tableName
                + " ("
                + ID
                + " integer primary key autoincrement, "
                + MSG_ID + " text not null unique, "
                + TYPE + " text not null, "
                + MSG_TYPE + " integer not null, "
                + MSG_SUB_TYPE + " integer, "
                + MSG_SEND_TIME + " integer, "
                + MSG_CONTENT + " text);");
    }

    public static class ContentValuesBuilder extends BaseContentValuesBuilder {

        /**
         * Each setter stores one value in the inherited mValues under its column name and returns
         * this, so calls can be chained.
         */
        public ContentValuesBuilder msgId(String id) {
            mValues.put(MSG_ID, id);
            return this;
        }

        public ContentValuesBuilder type(int type) {
            mValues.put(TYPE, type);
            return this;
        }

        public ContentValuesBuilder msgType(int msgType) {
            mValues.put(MSG_TYPE, msgType);
            return this;
        }

        public ContentValuesBuilder msgSubType(int msgSubType) {
            mValues.put(MSG_SUB_TYPE, msgSubType);
            return this;
        }

        public ContentValuesBuilder msgSendTime(long msgSendTime) {
            mValues.put(MSG_SEND_TIME, msgSendTime);
            return this;
        }

        public ContentValuesBuilder msgContent(String msgContent) {
            mValues.put(MSG_CONTENT, msgContent);
            return this;
        }
    }
}
