/*
 * Gives every UICallback method an empty body, so a subclass overrides only the callbacks it needs
 * and the others do nothing.
 */
package com.renmelin.toothin.ui.callback;

/**
 * UICallback的空实现，按需覆写其中的回调方法
 * 
 */
public class UICallbackImpl implements UICallback
{
    @Override
    public void onSuccess(int actionId){
    }
    
    @Override
    public void onSuccess(int actionId, Object data){
    }
    
    @Override
    public void onFailue(int actionId, Throwable error){
    }
    
    @Override
    public void onFailue(int actionId, Object data, Throwable error){
    }
    
    @Override
    public void onFinish(int actionId){
    }
}
