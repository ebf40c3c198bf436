/*
 * Fills MyOrderActivity's four view fields for ButterKnife. bind creates an InnerUnbinder whose
 * constructor finds each view by id in the source and assigns it to the activity;
 * findRequiredViewAsType throws if a view is missing or has another type. unbind clears those
 * fields and then its own target.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmelin.ailing.sline.R;

public class MyOrderActivity_ViewBinder<T extends MyOrderActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MyOrderActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The quoted field names are only the description used in the error message when a lookup
      // fails.
      target.mTexMainTitle = finder.findRequiredViewAsType(source, R.id.tv_main_title, "field 'mTexMainTitle'", TextView.class);
      target.mTexMainRight = finder.findRequiredViewAsType(source, R.id.tv_main_right, "field 'mTexMainRight'", TextView.class);
      target.mImgBack = finder.findRequiredViewAsType(source, R.id.ib_back, "field 'mImgBack'", ImageButton.class);
      target.mPullToRefreshListView = finder.findRequiredViewAsType(source, R.id.ptrlv_my_order, "field 'mPullToRefreshListView'", PullToRefreshListView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one clears target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTexMainTitle = null;
      target.mTexMainRight = null;
      target.mImgBack = null;
      target.mPullToRefreshListView = null;

      this.target = null;
    }
  }
}
