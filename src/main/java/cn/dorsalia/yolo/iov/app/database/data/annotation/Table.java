/*
 * Runtime-retained class marker giving a database table's name and the name of its id column.
 */
package cn.dorsalia.yolo.iov.app.database.data.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String tableName();

    String idColumnName();
}
