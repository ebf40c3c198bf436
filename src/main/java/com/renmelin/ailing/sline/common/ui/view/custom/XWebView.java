/*
 * Passes every scroll offset change of the WebView to at most one registered listener, after the
 * platform has done its own scroll handling.
 */
package com.renmelin.ailing.sline.common.ui.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 重写带滚动监听的WebView
 */
public class XWebView extends WebView {

    private OnScrollChangedListener mOnScrollChangedListener;

    /**
     * Replaces any earlier listener; passing null stops the forwarding.
     */
    public void setmOnScrollChangedListener(OnScrollChangedListener mOnScrollChangedListener) {
        this.mOnScrollChangedListener = mOnScrollChangedListener;
    }

    public OnScrollChangedListener getmOnScrollChangedListener() {
        return mOnScrollChangedListener;
    }

    public XWebView(Context context) {
        // Chains to the three-argument constructor with null attributes and a defStyleAttr of 0.
        this(context, null);
    }

    public XWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The WebView updates its own scroll state before the listener is told.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangedListener
    {
        /**
         * l and t are the new horizontal and vertical scroll offsets; oldl and oldt are the
         * previous ones.
         */
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
