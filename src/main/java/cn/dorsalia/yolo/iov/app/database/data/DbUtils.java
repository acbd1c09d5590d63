/*
 * Static helpers around SQLiteDatabase: index DDL text, tolerant transaction and cursor cleanup,
 * single-row insert and update that report failure instead of throwing, and reflective queries
 * that turn each result row into a TableContent subclass. Queries open the current user's database
 * through OpenHelperUserData, run "select * from <table> where <where>;" and fill each row via
 * TableContent.restore, which reads columns by name through the class's cached TableInfo.
 */
package cn.dorsalia.yolo.iov.app.database.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.dorsalia.yolo.iov.app.database.OpenHelperUserData;
import cn.dorsalia.yolo.iov.app.database.SaveResult;
import cn.dorsalia.yolo.iov.app.util.Log;
import cn.dorsalia.yolo.iov.app.util.MyTextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class DbUtils {

    /**
     * 创建索引语句 eg:create index tab_accountid_usersn on tab (accountID,userSN);
     *
     * @param tableName 表名
     * @param columns   指定列
     * @return 生成该列的索引sql语句
     */
    public static String createIndexSql(String tableName, String... columns) {
        List<String> columnList = Arrays.asList(columns);
        // Only the index name uses the lowercased table name; the ON clause and the column names
        // keep their case, so table "Tab" gives an index name starting "tab_" built on "Tab
        // (...)".
        return "create index " + tableName.toLowerCase(Locale.ENGLISH) + "_" + MyTextUtils.join("_", columnList, null, null)
                + " on " + tableName + " (" + MyTextUtils.join(",", columnList, null, null) + ");";
    }

    /**
     * 结束事务, 忽略事务状态错误带来的异常
     *
     * @param db 数据库对象
     */
    public static void endTransaction(SQLiteDatabase db) {
        if (db != null) {
            try {
                // This throws when no transaction is active, e.g. when beginTransaction itself
                // failed; that is logged and ignored so it does not replace the caller's result.
                db.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭Cursor
     *
     * @param cursor
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null)
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * 更新与where匹配的行, 没有更新到任何行时插入一行
     *
     * @param db        数据库对象
     * @param tableName 表名
     * @param values    数据
     * @param where     更新条件
     * @param whereArgs 更新参数
     * @return result value
     */
    public static SaveResult updateOrInsertOneRow(SQLiteDatabase db,
                                                  String tableName,
                                                  ContentValues values,
                                                  String where, String[] whereArgs) {
        SaveResult result = null;
        try {
            // 更新数据
            int changed = db.updateWithOnConflict(tableName, values,
                    where, whereArgs, SQLiteDatabase.CONFLICT_REPLACE);

            // 更新成功
            if (changed > 0) {
                return new SaveResult(SaveResult.UPDATE);
            }

            // 添加数据
            long _id = db.insertWithOnConflict(tableName, null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);

            // 插入失败
            if (_id == -1) {
                return new SaveResult(SaveResult.FAIL);
            }
            // 插入成功
            return new SaveResult(SaveResult.ADD);
        } catch (Throwable e) {

            Log.e("updateOrInsertOneRow", " error", e);
            result = null;
        }

        return result == null ? new SaveResult(SaveResult.FAIL) : result;
    }

    public static boolean insert(SQLiteDatabase db,
                                 String tableName, String nullColumnHack, ContentValues values) {
        try {
            long id = db.insert(tableName, nullColumnHack, values);
            // db.insert returns -1 on error, so only a positive rowid counts as success;
            // exceptions are logged and also give false.
            return id > 0;
        } catch (Throwable e) {
            Log.e("insert", " error", e);
            return false;
        }
    }

    public static boolean update(SQLiteDatabase db,
                                 String tableName, ContentValues values, String where,
                                 String[] whereArgs) {
        try {
            int updatedNo = db.updateWithOnConflict(tableName, values, where, whereArgs, SQLiteDatabase.CONFLICT_REPLACE);
            // True only when at least one row matched where and was written; zero matches or an
            // exception give false.
            return updatedNo > 0;
        } catch (Throwable e) {
            Log.e("update", " error", e);
        }
        return false;
    }

    /**
     * 返回对应Cursor封装的TableContent实现类对象
     *
     * @param curUserId
     * @param cls
     * @param tableName
     * @param where
     * @param whereArgs
     * @return
     */
    public static <T extends TableContent> T queryTableContent(
            String curUserId, Class<T> cls,
            String tableName, String where, String[] whereArgs) {
        List<T> list = queryTableContents(curUserId, cls, tableName, where,
                whereArgs);
        // With no matching row, a fresh instance from the public no-argument constructor is
        // returned instead of null; its mId stays -1, so isEmptyContent() reports true. When
        // several rows match, only the first in query order is used.
        if (list == null || list.size() <= 0) {
            try {
                return cls.getConstructor().newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return list.get(0);
    }

    /**
     * 获取TableContent类的列表, 耗时操作
     *
     * @param curUserId
     * @param cls
     * @param tableName 表名
     * @param where     SELECT ... WHERE xxx ORDER ...(不带分页)
     * @param whereArgs whereArgs 参数
     * @return tableContents in list
     */
    public static <T extends TableContent> ArrayList<T> queryTableContents(
            String curUserId, Class<T> cls,
            String tableName,
            String where, String[] whereArgs) {
        // Delegates with no filter, so every restored row is kept.
        return queryTableContents(curUserId, cls, tableName, where, whereArgs, null);
    }

    /**
     * 获取TableContent类的列表, 耗时操作
     *
     * @param curUserId
     * @param cls
     * @param tableName 表名
     * @param where     SELECT ... WHERE xxx ORDER ...(不带分页)
     * @param whereArgs whereArgs 参数
     * @param filter    当返回true的的数据将被剔除
     * @return result in list
     */
    public static <T extends TableContent> ArrayList<T> queryTableContents(
            String curUserId, Class<T> cls, String tableName,
            String where, String[] whereArgs, QueryFilter<T> filter) {
        ArrayList<T> tableContentList = new ArrayList<T>();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData
                    .getReadableDb(curUserId);
            // where is inserted as written and is required text, so callers pass a condition such
            // as "type=?" with its values in whereArgs; it may also carry ORDER BY, but no paging.
            String sql = "select * from " + tableName + " where " + where + ";";
            cursor = db.rawQuery(sql, whereArgs);

            if (cursor != null) {
                while (cursor.moveToNext()) {

                    // 获取对象
                    T tableContent = cls.getConstructor()
                            .newInstance();
                    tableContent.restore(cursor);

                    // 过滤
                    if (filter != null && filter.filter(tableContent)) {
                        continue;
                    }

                    tableContentList.add(tableContent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return tableContentList;
    }

    /**
     * 查询过滤器
     *
     * @param <T>
     */
    public static interface QueryFilter<T> {
        /**
         * @param t 返回true的的数据将被剔除
         * @return true表示过滤该数据
         */
        boolean filter(T t);
    }
}
