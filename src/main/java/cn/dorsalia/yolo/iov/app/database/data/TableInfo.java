/*
 * Describes how one TableContent subclass maps to a table: its name, its id column and an ordered
 * map from fields to column names, all read from the @Table and @Column annotations. getTableInfo
 * caches each result in Cache, so the reflection runs once per class and restore and the query
 * helpers share one mapping.
 */
package cn.dorsalia.yolo.iov.app.database.data;

import cn.dorsalia.yolo.iov.app.database.data.annotation.Column;
import cn.dorsalia.yolo.iov.app.database.data.annotation.ReflectionUtils;
import cn.dorsalia.yolo.iov.app.database.data.annotation.Table;
import cn.dorsalia.yolo.iov.app.util.Log;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 表格的相关信息
 */
@SuppressWarnings("unused")
public final class TableInfo implements Serializable {
    private String mTableName;
    private String mIdColumnName;
    private Class<? extends TableContent> mType;

    /**
     * LinkedHashMap keeps insertion order, which fixes the order in which restore and the aliased
     * column list walk the fields.
     */
    private Map<Field, String> mColumnNames;

    public TableInfo(Class<? extends TableContent> type) {
        mColumnNames = new LinkedHashMap<Field, String>();

        // set property
        mType = type;

        // table name & id column field name
        Table table = type.getAnnotation(Table.class);
        if (table != null) {
            mIdColumnName = table.idColumnName();
            mTableName = table.tableName();

            if (mIdColumnName != null && mIdColumnName.length() > 0) {
                // The id field is put first, so with idColumnName "_id" the inherited mId maps to
                // "_id" ahead of every @Column field.
                mColumnNames.put(getIdField(type), mIdColumnName);
            }
        }

        //table columns
        List<Field> declaredColumnFields = new LinkedList<Field>(ReflectionUtils.getDeclaredColumnFields(type));
        // 反转字段顺序
        Collections.reverse(declaredColumnFields);
        // The list from ReflectionUtils is reversed before insertion, and fields without @Column
        // are skipped.
        for (Field field : declaredColumnFields) {
            if (field.isAnnotationPresent(Column.class)) {
                Column column = field.getAnnotation(Column.class);
                mColumnNames.put(field, column.name());
            }
        }
    }

    // getter & setter

    public Class<? extends TableContent> getType() {
        return mType;
    }

    public String getTableName() {
        return mTableName;
    }

    public String getIdColumnName() {
        return mIdColumnName;
    }

    public Collection<Field> getFields() {
        return mColumnNames.keySet();
    }

    public String getColumnName(Field field) {
        return mColumnNames.get(field);
    }

    private Field getIdField(Class<?> type) {
        // Walks up the superclass chain to TableContent and returns its mId field; null comes back
        // only if TableContent is never reached.
        if (type.equals(TableContent.class)) {
            try {
                return type.getDeclaredField(TableContent.ID_COLUMN_FIELD_NAME);
            } catch (NoSuchFieldException e) {
                Log.e("Impossible!", e.toString());
                return null;
            }
        } else if (type.getSuperclass() != null) {
            return getIdField(type.getSuperclass());
        }

        return null;
    }

    // ---- static method ----

    /**
     * 获取指定表格的字段信息
     *
     * @param type 表格对应的TableContent
     * @return 相关字段信息
     */
    public static TableInfo getTableInfo(Class<? extends TableContent> type) {
        TableInfo tf = Cache.getTableInfo(type);
        // Lookup and store are separate locked calls, so two threads may each build an info for
        // the same class; both come from the same annotations, and the later one is stored.
        if (tf == null) {
            tf = new TableInfo(type);
            Cache.putTableInfo(type, tf);
        }
        return tf;
    }
}
