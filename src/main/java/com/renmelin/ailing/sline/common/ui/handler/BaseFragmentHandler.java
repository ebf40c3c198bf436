/*
 * Handler base that stores a YesshouFragment subtype so subclasses can reach that fragment
 * directly.
 */
package com.renmelin.ailing.sline.common.ui.handler;

import android.os.Handler;

import com.renmelin.ailing.sline.common.ui.fragment.YesshouFragment;

public abstract class BaseFragmentHandler<T extends YesshouFragment> extends Handler {
    public T fragment;

    public BaseFragmentHandler(T fragment) {
        this.fragment = fragment;
    }
}
