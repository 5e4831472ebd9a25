package app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 只能在主线程调用
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD})
public @interface MainThreadOnly {}
