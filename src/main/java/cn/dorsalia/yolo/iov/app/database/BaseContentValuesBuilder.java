/*
 * Base for builders that fill one ContentValues: subclasses put into mValues, and build() returns
 * that same object rather than a copy, so later puts still change it.
 */
package cn.dorsalia.yolo.iov.app.database;

import android.content.ContentValues;

/**
 * Builder模式数据库字段构造基类
 */
public abstract class BaseContentValuesBuilder {
    protected final ContentValues mValues;

    public BaseContentValuesBuilder() {
        this(new ContentValues());
    }

    public BaseContentValuesBuilder(ContentValues values) {
        mValues = values;
    }

    // ---- common

    /**
     * 生成值
     *
     * @return 返回ContentValues
     */
    public ContentValues build() {
        return mValues;
    }
}
