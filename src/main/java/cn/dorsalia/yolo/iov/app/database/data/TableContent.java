/*
 * Base for objects that mirror one table row. restore reads the class's cached TableInfo, matches
 * each mapped field to a cursor column by name, with an optional table-name prefix, and writes the
 * value by reflection. createQueryColumnsStringWithAlias builds the matching aliased column list
 * for joins, so the two are used together. Subclasses need a public no-argument constructor
 * because DbUtils creates them reflectively.
 */
package cn.dorsalia.yolo.iov.app.database.data;

import android.database.Cursor;

import cn.dorsalia.yolo.iov.app.util.Log;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 表格的内容, 父类包含_id字段, 参考{@link Column}作用
 * <pre>注意: 此类必须有一个无参的构造函数. eg:<code>public Message(){}</code></pre>
 */
public class TableContent implements Serializable {
    private static final String TAG = TableContent.class.getSimpleName();

    /**
     * TableInfo finds the id field by this string, so renaming mId also requires changing this
     * value.
     */
    public static final String ID_COLUMN_FIELD_NAME = "mId";

    private static final String COLUMN_ALIAS_SEPARATOR = "_";

    /**
     * 数量和int型无值的返回值
     */
    public static final int VALUE_NUM_NOT_SET = CommonColumnsValues.NUM_NOT_SET;
    /**
     * id 未被设置的值
     */
    private static final long ID_COLUMN_VALUE_NOT_SET = -1;

    /**
     * Stays -1 until restore finds the id column or setId is called; isEmptyContent relies on
     * that.
     */
    protected long mId = ID_COLUMN_VALUE_NOT_SET;

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        this.mId = id;
    }

    /**
     * 该对象是否默认内容
     *
     * @return true表示默认
     */
    public boolean isEmptyContent() {
        return mId == ID_COLUMN_VALUE_NOT_SET;
    }

    /**
     * 根据数据还原, 支持8大基本类型和String
     * <p>复杂的字段请自己重写{@link #restore(Cursor)}方法</p>
     *
     * @param cursor 与表结构一致的行值
     */
    public void restore(Cursor cursor) {
        restore(cursor, false);
    }

    /**
     * 根据数据还原, 支持8大基本类型和String.
     * <p>复杂的字段请自己重写{@link #restore(Cursor)}方法</p>
     *
     * @param cursor              与表结构一致的行值
     * @param addTableNameAsAlias 设为true, <em><b>使用表名作为字段的别名</b></em>, 表名自动从annotation获取, 例如 下面这个sql 会使用'tablename_cn' 而不是'cn'获取查询值
     *                            <br/><em><b>'select tablename.cn as tablename_cn from tablename'</b></em>
     */
    public void restore(Cursor cursor, boolean addTableNameAsAlias) {
        // A null or closed cursor leaves the object untouched.
        if (cursor == null || cursor.isClosed()) {
            return;
        }

        TableInfo ti = TableInfo.getTableInfo(this.getClass());
        String tableName = ti.getTableName();
        // A table name is required only for aliased lookups; a plain restore works without @Table.
        if (addTableNameAsAlias && (tableName == null || tableName.isEmpty()))
            throw new RuntimeException("tableName not exist");

        List<String> _columns = new ArrayList<String>(
                Arrays.asList(cursor.getColumnNames()));
        Collection<Field> fields = ti.getFields();

        for (Field field : fields) {
            String columName = addTableNameAsAlias
                    ? tableName + COLUMN_ALIAS_SEPARATOR + ti.getColumnName(field)
                    : ti.getColumnName(field);
            Class<?> type = field.getType();

            // Mapped fields whose column is absent from the cursor are skipped, so a query that
            // selects only some columns restores only those fields.
            if ((_columns.indexOf(columName)) < 0) {
                continue;
            }
            field.setAccessible(true);
            try {
                Object value = null;
                int idx = _columns.indexOf(columName);

                // SQL NULL leaves the field at its current value; msgContent, for example, stays
                // "" rather than becoming null.
                if (cursor.isNull(idx)) {
                    // IGNORE value == null
                } else if (type.equals(byte.class)
                        || type.equals(Byte.class)) {
                    value = (byte) cursor.getInt(idx);
                } else if (type.equals(short.class)
                        || type.equals(Short.class)) {
                    value = cursor.getShort(idx);
                } else if (type.equals(int.class)
                        || type.equals(Integer.class)) {
                    value = cursor.getInt(idx);
                } else if (type.equals(long.class)
                        || type.equals(Long.class)) {
                    value = cursor.getLong(idx);
                } else if (type.equals(float.class)
                        || type.equals(Float.class)) {
                    value = cursor.getFloat(idx);
                } else if (type.equals(double.class)
                        || type.equals(Double.class)) {
                    value = cursor.getDouble(idx);
                } else if (type.equals(boolean.class)
                        || type.equals(Boolean.class)) {
                    // Any nonzero integer reads as true, so 1 and 2 both give true.
                    value = cursor.getInt(idx) == 0 ? false : true;
                } else if (type.equals(char.class)
                        || type.equals(Character.class)) {
                    String temp = cursor.getString(idx);
                    // Only the first character is kept, so stored text "ab" gives 'a'.
                    value = temp.charAt(0);
                } else if (type.equals(String.class)) {
                    value = cursor.getString(idx);
                } else if (type.equals(Byte[].class) || type.equals(byte[].class)) {
                    value = cursor.getBlob(idx);
                }
                if (value != null) {
                    field.set(this, value);
                }
            } catch (Exception e) {
                // A field that fails to convert or set is logged, and the loop goes on with the
                // next field.
                Log.e(TAG, "restore " + this + " error", e);
            }
        }
    }

    @Override
    public String toString() {
        // Lists every field by reflection; restore's error log uses it.
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Util method : 创建列查询的字符串
     *
     * @param tableContentCls
     * @return "tablename.column1 as tablename_column1,tablename.column2 as
     * tablename_column2,...columnN"
     */
    public static String createQueryColumnsStringWithAlias(
            Class<? extends TableContent> tableContentCls) {
        TableInfo info = TableInfo.getTableInfo(tableContentCls);
        String tableName = info.getTableName();
        if (tableName == null || tableName.isEmpty())
            throw new RuntimeException("tableName not exist");

        StringBuilder _sb = new StringBuilder();
        boolean _flagFirstField = true;
        // Fields come in TableInfo order, with the id field first when @Table names one, and
        // fields without a column name are left out.
        for (Field field : info.getFields()) {
            String columnName = info.getColumnName(field);
            if (columnName == null || columnName.isEmpty())
                continue;

            if (_flagFirstField) {
                _flagFirstField = false;
            } else {
                _sb.append(',');
            }
            _sb.append(tableName).append('.').append(columnName);
            _sb.append(" AS ");
            // The alias is table name, "_", column name, the same key restore(cursor, true) looks
            // for; for table "message" the id column "_id" becomes "message._id AS message__id".
            _sb.append(tableName).append(COLUMN_ALIAS_SEPARATOR).append(columnName);
        }

        return _sb.toString();
    }

}
