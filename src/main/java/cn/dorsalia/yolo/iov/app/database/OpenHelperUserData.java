/*
 * Keeps one SQLiteOpenHelper at a time, for the current user, and each user has a database file
 * named from the user id. init must run once with a Context before any access. Asking for another
 * user's database closes the open helper and creates a new one, so handles taken for the previous
 * user should not be used after a switch. The static accessors catch failures and return null,
 * which callers must handle.
 */
package cn.dorsalia.yolo.iov.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.dorsalia.yolo.iov.app.database.table.MessageTable;
import cn.dorsalia.yolo.iov.app.util.Log;
import cn.dorsalia.yolo.iov.app.util.MyTextUtils;

/**
 * 用于创建用户数据
 */
public class OpenHelperUserData extends SQLiteOpenHelper {
    private static final String TAG = OpenHelperUserData.class.getSimpleName();
    private static final int DATABASE_VERSION = 1;

    /**
     * These three are shared and are changed only inside the synchronized init and getInstance.
     */
    private static volatile Context sContext;
    private static volatile OpenHelperUserData sInstance;
    private static volatile String sMyUserId;

    private OpenHelperUserData(Context context, String userId) {
        super(context, createDatabaseName(userId), null, DATABASE_VERSION);
    }

    // --- static method ---

    public static SQLiteDatabase getWritableDb(String userId) {
        try {
            return getInstance(userId).getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static SQLiteDatabase getReadableDb(String userId) {
        try {
            return getInstance(userId).getReadableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static synchronized void init(Context context) {
        if (sContext == null) {
            // Only the application context is kept, so no Activity is held; later calls with
            // another context are ignored.
            sContext = context.getApplicationContext();
        }
    }

    private static synchronized OpenHelperUserData getInstance(String userId) {
        if (sContext == null) {
            throw new RuntimeException("必须先调用init方法");
        }
        // A helper is reused only while the requested id equals the last one; "a" then "b" closes
        // the "a" helper and opens "b_data.db".
        if (sInstance == null || sMyUserId == null || !sMyUserId.equals(userId)) {
            if (sInstance != null) {
                sInstance.close();
                sInstance = null;
            }
            sInstance = new OpenHelperUserData(sContext, userId);
            Log.w(TAG, "重新创建UserDataOpenHelper, oldUserId:" + sMyUserId + ", newUserId:" + userId);
            sMyUserId = userId;
        }
        return sInstance;
    }

    private static String createDatabaseName(String userId) {
        if (MyTextUtils.isBlank(userId)) {
            // User id "42" gives "42_data.db"; a blank id throws here, which getWritableDb and
            // getReadableDb turn into null.
            throw new IllegalArgumentException("无效的UserId");
        }
        return userId + "_data.db";
    }

    // --- override actions ---
    @Override
    public void onCreate(SQLiteDatabase db) {
        MessageTable.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "onUpgrade start, oldVersion:" + oldVersion + ", newVersion:" + newVersion);

        // do nothing
    }
}
