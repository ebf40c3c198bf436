/*
 * Connects CampFragment's mPullToRefreshListView to the view with id ptrlv_camp through
 * ButterKnife's Finder, failing if that view is absent; unbind sets the field back to null.
 */
package com.renmelin.ailing.sline.module.sline.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmelin.ailing.sline.R;

public class CampFragment_ViewBinder<T extends CampFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends CampFragment> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.mPullToRefreshListView = finder.findRequiredViewAsType(source, R.id.ptrlv_camp, "field 'mPullToRefreshListView'", PullToRefreshListView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // The first unbind clears target, so a second call throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mPullToRefreshListView = null;

            this.target = null;
        }
    }
}
