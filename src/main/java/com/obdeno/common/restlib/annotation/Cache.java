/*
 * Method annotation giving the disk-cache policy name and the lifetime in minutes, both read by
 * BaseRequest for GET requests.
 */
package com.obdeno.common.restlib.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 缓存参数设置
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Cache {
    /**
     * Passed to CachePolicy.valueOf, so it must spell a constant name exactly.
     */
    String policy() default "OutlineFirst"; //默认离线优先(离线缓存时间内，读取本地，否则在线刷新)
    int time() default 300;                 //默认离线缓存时长（时间单位分钟）
}
