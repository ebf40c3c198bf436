/*
 * Base for controllers that are set up with an Activity through init and load data with a
 * UICallback through initData. TAG holds the simple name of the runtime subclass.
 */
package com.renmelin.toothin.controller;

import android.app.Activity;

import com.renmelin.toothin.ui.callback.UICallback;

/**
 * 控制器基类
 */
public abstract class BaseController {

    protected String TAG = getClass().getSimpleName();

    public abstract void init(Activity activity);

    public abstract boolean initData(Activity activity, UICallback callback);
}
