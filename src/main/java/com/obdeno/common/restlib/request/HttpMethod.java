/*
 * The two request kinds BaseRequest sends; only GET replies are cached.
 */
package com.obdeno.common.restlib.request;

/**
 * RestLib中提供的Http请求方式
 */
public enum HttpMethod {
    POST, GET
}
