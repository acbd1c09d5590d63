/*
 * Collects the Column-annotated fields of a TableContent class and of its TableContent ancestors
 * by walking up the superclass chain recursively. isSubclassOf decides whether a class takes part
 * in the walk.
 */
package cn.dorsalia.yolo.iov.app.database.data.annotation;

import cn.dorsalia.yolo.iov.app.database.data.TableContent;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Set;

public final class ReflectionUtils {
    public static Set<Field> getDeclaredColumnFields(Class<?> clazz) {
        // A class outside the TableContent hierarchy gets this immutable empty set. The upward
        // walk also ends here once it reaches TableContent's own superclass.
        Set<Field> fields = Collections.emptySet();

        if (isSubclassOf(clazz, TableContent.class)
                || TableContent.class.equals(clazz)) {
            fields = new LinkedHashSet<>();
            Field[] declaredFields = clazz.getDeclaredFields();
            // Sorts by name in reverse alphabetical order, so fields b and a are added as b then
            // a. The LinkedHashSet keeps that order, with each subclass's fields placed ahead of
            // its superclass's.
            Arrays.sort(declaredFields, new Comparator<Field>() {
                @Override
                public int compare(Field field1, Field field2) {
                    return field2.getName().compareTo(field1.getName());
                }
            });
            for (Field field : declaredFields) {
                if (field.isAnnotationPresent(Column.class)) {
                    fields.add(field);
                }
            }
            Class<?> superclass = clazz.getSuperclass();
            if (superclass != null) {
                fields.addAll(getDeclaredColumnFields(superclass));
            }
        }
        return fields;
    }

    /**
     * Tests strict ancestry: a class is never its own subclass, and the chain ends with false at a
     * class that has no superclass.
     */
    private static boolean isSubclassOf(Class<?> clazz1, Class<?> clazz2) {
        if (clazz1.getSuperclass() != null) {
            if (clazz1.getSuperclass().equals(clazz2)) {
                return true;
            } else {
                return isSubclassOf(
                        clazz1.getSuperclass(),
                        clazz2);
            }
        }
        return false;
    }
}
