/*
 * Parameter annotation naming a multipart file part; the argument is a file path, and BaseRequest
 * uses it only in Multipart methods.
 */
package com.obdeno.common.restlib.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * FormData文件参数设置
 */
@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface FileField {
    String value();
}
