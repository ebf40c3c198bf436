/*
 * Contract for an object that inflates a screen's view from saved state, binds its listeners, and
 * keeps the YSActivity it is attached to.
 */
package com.renmelin.toothin.ui.uimanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.renmelin.toothin.ui.activity.YSActivity;

/**
 * 界面管理者，负责UI的初始化操作
 *
 */
public interface UIManager {

    /**
     *
     * @param inflater
     * @param savedInstanceState 用于View初始化以及状态恢复
     * @return
     */
    View initView(LayoutInflater inflater, Bundle savedInstanceState);

    void initListener();

    void setAttachedActivity(YSActivity ysActivity);

    YSActivity getAttachedActivity();
}
