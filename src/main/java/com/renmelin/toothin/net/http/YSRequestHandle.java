package com.renmelin.toothin.net.http;

/**
 * 一次已发出的请求
 */
public interface YSRequestHandle {

    /** 请求已结束（回调已送达）或已取消 */
    boolean isFinished();

    /** 取消请求，之后不再回调；已结束的请求返回 false */
    boolean cancel(boolean mayInterruptIfRunning);
}
