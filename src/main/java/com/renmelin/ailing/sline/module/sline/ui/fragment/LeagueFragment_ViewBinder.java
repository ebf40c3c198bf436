/*
 * Binds five views of LeagueFragment's layout to its fields and returns an Unbinder that clears
 * them. bind builds InnerUnbinder, which looks every view up in its constructor, so layout errors
 * surface during bind. unbind nulls the five fields, then its own target, and refuses a second
 * call.
 */
package com.renmelin.ailing.sline.module.sline.ui.fragment;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.view.custom.XWeek;

/**
 * T may be LeagueFragment or any subclass.
 */
public class LeagueFragment_ViewBinder<T extends LeagueFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LeagueFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      // The fragment is kept until unbind, and null here is how a repeat call is detected.
      this.target = target;

      // Each required lookup throws if the id is missing from the inflated layout or has another
      // view type.
      target.mLayClassAll = finder.findRequiredViewAsType(source, R.id.ll_class_all, "field 'mLayClassAll'", LinearLayout.class);
      // mXWeek must be the custom XWeek view type.
      target.mXWeek = finder.findRequiredViewAsType(source, R.id.xweek_store, "field 'mXWeek'", XWeek.class);
      target.tv_no_content = finder.findRequiredViewAsType(source, R.id.tv_no_content, "field 'tv_no_content'", TextView.class);
      // inlude_no_content is fetched as a plain View, with no type check.
      target.inlude_no_content = finder.findRequiredView(source, R.id.inlude_no_content, "field 'inlude_no_content'");
      target.mPullToRefreshLisstView = finder.findRequiredViewAsType(source, R.id.class_list, "field 'mPullToRefreshLisstView'", PullToRefreshPinnedSectionListView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Unbinding works once; a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clears the fragment's view references so they are not kept after unbind.
      target.mLayClassAll = null;
      target.mXWeek = null;
      target.tv_no_content = null;
      target.inlude_no_content = null;
      target.mPullToRefreshLisstView = null;

      // Set last, after every field is cleared.
      this.target = null;
    }
  }
}
