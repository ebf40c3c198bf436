/*
 * Callbacks keyed by an int action id report success (optionally with data), failure with a
 * Throwable, and the end of that action.
 */
package com.renmelin.toothin.ui.callback;

/**
 * UI回调方法
 * 
 */
public interface UICallback
{
    void onSuccess(int actionId);
    
    void onSuccess(int actionId, Object data);
    
    void onFailue(int actionId, Throwable error);
    
    void onFailue(int actionId, Object data, Throwable error);
    
    void onFinish(int actionId);
}
