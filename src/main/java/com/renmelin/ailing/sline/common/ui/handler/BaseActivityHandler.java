/*
 * Handler base that stores a YesshouActivity subtype so subclasses can reach that activity
 * directly.
 */
package com.renmelin.ailing.sline.common.ui.handler;

import android.os.Handler;

import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;

public abstract class BaseActivityHandler<T extends YesshouActivity> extends Handler {
    public T activty;

    public BaseActivityHandler(T activty) {
        this.activty = activty;
    }
}
