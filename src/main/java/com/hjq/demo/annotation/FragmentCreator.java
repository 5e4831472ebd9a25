package com.hjq.demo.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 创建 Fragment 或启动页面的工厂方法
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD})
public @interface FragmentCreator {}
