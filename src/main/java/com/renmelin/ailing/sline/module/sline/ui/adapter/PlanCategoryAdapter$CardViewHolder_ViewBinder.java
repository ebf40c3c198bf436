/*
 * Binds and unbinds the two views of a PlanCategoryAdapter.CardViewHolder. bind creates an
 * InnerUnbinder, which looks up the divider and the tags TextView in the source view and stores
 * them in the holder's fields. unbind clears those fields and drops its reference to the holder.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renmelin.ailing.sline.R;

public class PlanCategoryAdapter$CardViewHolder_ViewBinder<T extends PlanCategoryAdapter.CardViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PlanCategoryAdapter.CardViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredView throws if the layout has no view with that id, so a missing view shows up
      // at bind time and not later.
      target.mDivider = finder.findRequiredView(source, R.id.view_divider, "field 'mDivider'");
      target.mCategoryTags = finder.findRequiredViewAsType(source, R.id.tv_category_tags, "field 'mCategoryTags'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Clearing a second time fails because target has already been set to null by the first
      // unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mDivider = null;
      target.mCategoryTags = null;

      this.target = null;
    }
  }
}
