/*
 * Reads and writes the per-user "message" table through the database that OpenHelperUserData opens
 * for a user id. Saving inserts a whole list in one transaction, so either every row lands or none
 * does. Reading returns the rows of one type ordered by send time, each restored into a
 * MsgTableData.
 */
package cn.dorsalia.yolo.iov.app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.dorsalia.yolo.iov.app.database.data.DbUtils;
import cn.dorsalia.yolo.iov.app.database.data.MsgTableData;

import java.util.ArrayList;
import java.util.List;

/**
 * Message表的帮助类
 */
public final class DbHelperMessage {

    /**
     * 保存消息列表
     */
    public static boolean saveMsgList(String userId, List<ContentValues> msgList) {
        boolean result = false;
        SQLiteDatabase db = null;
        try {
            db = OpenHelperUserData.getWritableDb(userId);
            db.beginTransaction();

            // Null entries are skipped, and an empty list still commits and returns true.
            for (ContentValues contentValues : msgList) {
                if (contentValues != null) {
                    // A message kept before is updated in place, since msg_id is unique.
                    result = !DbUtils.updateOrInsertOneRow(db, "message", contentValues, "msg_id=?",
                            new String[]{contentValues.getAsString("msg_id")}).isFail();
                    // Returning here skips setTransactionSuccessful, so the endTransaction in
                    // finally rolls back every row already inserted in this call.
                    if (!result) {
                        return false;
                    }
                }
            }

            db.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.endTransaction(db);
        }
        return result;
    }

    public static ArrayList<MsgTableData> getMsgList(String userId, String type) {
        ArrayList<MsgTableData> infoList = new ArrayList<>();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(userId);

            String where = "type=?";
            cursor = db.rawQuery("SELECT * FROM message WHERE " + where
                    + " ORDER BY msg_send_time ASC", new String[]{type});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    MsgTableData messageVo = new MsgTableData();
                    messageVo.restore(cursor);
                    infoList.add(messageVo);
                }
            }
        } catch (Exception e) {
            // If the database cannot be opened, db is null and the exception lands here, which
            // gives an empty list; rows read before any later failure are kept.
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return infoList;
    }
}
