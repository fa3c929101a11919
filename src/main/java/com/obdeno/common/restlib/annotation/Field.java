/*
 * Parameter annotation naming a form field; BaseRequest adds the String argument as a multipart
 * part or as a url-encoded form field.
 */
package com.obdeno.common.restlib.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表单参数设置
 */
@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface Field {
    String value();

    boolean encoded() default false;
}
