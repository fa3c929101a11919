/*
 * Parameter annotation whose value is a literal piece of the GET or POST URL; BaseRequest replaces
 * each occurrence with the String argument, so "{id}" and "7" turn "user/{id}" into "user/7".
 */
package com.obdeno.common.restlib.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 主URL参数设置，如定义了参数"Person", URL为"Person/{person}/{id}" 必须将方法中"person"和"id"的值设置为这里定义的值
 */
@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface Path {
    String value();

    boolean encoded() default false;
}
