package org.project.app.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 启动页面前的检查
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD})
public @interface StartCheck {}
