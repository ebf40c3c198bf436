package com.renmelin.toothin.parser;

/**
 * 解析任务的回调
 */
public interface ParserCallback {

    /** 后台线程：解析完成，返回非 null 时替换解析结果 */
    Object onPaserCompleted(Object obj);

    /** 主线程：得到解析结果 */
    void onSuccess(Object obj);

    /** 主线程：没有得到解析结果 */
    void onFailue(Object obj);
}
