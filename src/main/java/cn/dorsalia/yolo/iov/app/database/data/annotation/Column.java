/*
 * Runtime-retained field marker naming a database column; ReflectionUtils collects the fields that
 * carry it.
 */
package cn.dorsalia.yolo.iov.app.database.data.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name();
}
