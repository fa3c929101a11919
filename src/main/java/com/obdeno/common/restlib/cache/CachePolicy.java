package com.obdeno.common.restlib.cache;

/**
 * 缓存策略
 */
public enum CachePolicy {
    /**
     * Names must match the Cache.policy() strings, which are parsed with valueOf.
     */
    OutlineFirst,  //离线优先
    OnlineFirst,   //在线优先
    Both           //离线和在线同时读取
}
