package com.renmelin.toothin.cache;

/**
 * 请求的缓存参数；目前的请求都不使用缓存（传 null）
 */
public class CacheParams {
}
