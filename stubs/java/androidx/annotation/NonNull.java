/*
 * Stand-in for androidx.annotation.NonNull: the pom's androidx.annotation 1.8.1 is an empty
 * multiplatform shell whose classes live in annotation-jvm, which the build leaves out. Drop this
 * file once annotation-jvm is on the class path.
 */
package androidx.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
public @interface NonNull {
}
