/*
 * Process-wide memo of TableInfo per TableContent class, so reflection over a class's fields runs
 * once; both accessors lock on the class.
 */
package cn.dorsalia.yolo.iov.app.database.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 表格的字段缓存
 */
public final class Cache {

    private static Map<Class<? extends TableContent>, TableInfo> sTableInfos;

    static {
        sTableInfos = new HashMap<Class<? extends TableContent>, TableInfo>();
    }

    public static synchronized TableInfo getTableInfo(Class<? extends TableContent> type) {
        return sTableInfos.get(type);
    }

    public static synchronized void putTableInfo(Class<? extends TableContent> type, TableInfo info) {
        // A null info is not stored, so a later lookup still returns null and the info is rebuilt.
        if (info != null) {
            sTableInfos.put(type, info);
        }
    }

}
