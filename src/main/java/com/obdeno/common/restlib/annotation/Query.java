/*
 * Parameter annotation naming a query key; BaseRequest appends key=argument to the URL, with ?
 * before the first pair and & before later ones.
 */
package com.obdeno.common.restlib.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * URL参数设置，如定义Query("lid")， URL为a.do?lid=1
 */
@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface Query {
    String value();

    boolean encoded() default false;
}
