/*
 * Fills CardManagerActivity's pull-to-refresh list and title fields from the inflated views, and
 * nulls them again on unbind. A required view that is absent or of the wrong type fails during
 * lookup, and the field name in each message identifies it. Unbinding twice throws because the
 * target reference is cleared after the first unbind.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmelin.ailing.sline.R;

public class CardManagerActivity_ViewBinder<T extends CardManagerActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends CardManagerActivity> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredViewAsType both looks up the ID and checks the view's class.
            target.mPullToRefreshListView = finder.findRequiredViewAsType(source, R.id.ptrlv_card_manager, "field 'mPullToRefreshListView'", PullToRefreshListView.class);
            target.mMainTitle = finder.findRequiredViewAsType(source, R.id.tv_main_title, "field 'mMainTitle'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // The target is cleared at the end of the first unbind, so a second call lands here.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mPullToRefreshListView = null;
            target.mMainTitle = null;

            this.target = null;
        }
    }
}
