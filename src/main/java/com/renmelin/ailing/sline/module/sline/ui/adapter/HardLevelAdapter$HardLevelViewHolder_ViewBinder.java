/*
 * Links a HardLevelViewHolder's divider and tag text fields to views found by id in a source, and
 * clears them on unbind. Both lookups are required: the divider is taken as a plain view, while
 * the tag must be a TextView.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renmelin.ailing.sline.R;

public class HardLevelAdapter$HardLevelViewHolder_ViewBinder<T extends HardLevelAdapter.HardLevelViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends HardLevelAdapter.HardLevelViewHolder>  implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mDivider = finder.findRequiredView(source, R.id.view_divider, "field 'mDivider'");
      target.mCategoryTag = finder.findRequiredViewAsType(source, R.id.tv_category_tag, "field 'mCategoryTag'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Unbinding twice throws, since the first call leaves target null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mDivider = null;
      target.mCategoryTag = null;

      // Clearing the reference lets the holder be released and marks this binding as used.
      this.target = null;
    }
  }
}
