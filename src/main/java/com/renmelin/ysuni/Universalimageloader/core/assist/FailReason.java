/*
 * Carries the cause of a failed image load from the library to this package's listeners.
 */
package com.renmelin.ysuni.Universalimageloader.core.assist;

/**
 * 图片加载失败的原因（Universal Image Loader 给出的异常）
 */
public class FailReason {
    public final Throwable cause;

    public FailReason(Throwable cause) {
        this.cause = cause;
    }
}
