/*
 * Runtime-retained marker for methods, carrying the permission names they need before they run.
 */
package app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 执行前需要的权限
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Permissions {

    // There is no default, so each use must list its permission strings.
    String[] value();
}
