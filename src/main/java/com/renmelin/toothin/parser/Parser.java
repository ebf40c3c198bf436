/*
 * Turns one intermediate object into a model of type T; failures are thrown.
 */
package com.renmelin.toothin.parser;

/**
 * 把解析工具得到的对象（如 JSONObject）转成模型
 */
public interface Parser<T> {

    T paser(Object obj) throws Exception;
}
