/*
 * Binds a CategoryTagViewHolder's divider and tag text views by looking up their ids in the given
 * source through the Finder. It returns an Unbinder that sets both fields back to null. bind only
 * creates InnerUnbinder, whose constructor does the lookups. unbind works once, because it clears
 * its own target and a second call throws IllegalStateException.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renmelin.ailing.sline.R;

public class CategoryTagAdapter$CategoryTagViewHolder_ViewBinder<T extends CategoryTagAdapter.CategoryTagViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<T>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CategoryTagAdapter.CategoryTagViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mDivider = finder.findRequiredView(source, R.id.view_divider, "field 'mDivider'");
      target.mCategoryTag = finder.findRequiredViewAsType(source, R.id.tv_category_tag, "field 'mCategoryTag'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mDivider = null;
      target.mCategoryTag = null;

      this.target = null;
    }
  }
}
