/*
 * Connects the card row holder's seven view fields to views found by id in a source, and clears
 * them again. bind builds an InnerUnbinder whose constructor does every lookup at once, and unbind
 * then nulls the same seven fields and may run only once per binding.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renmelin.ailing.sline.R;

public class CardAdapter$CardViewHolder_ViewBinder<T extends CardAdapter.CardViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<T>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CardAdapter.CardViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Every lookup is required: findRequiredViewAsType fails if the id is missing from the
      // source or the view is not of the given class, and the quoted field name goes into that
      // failure message.
      target.mLayContent = finder.findRequiredViewAsType(source, R.id.lay_content, "field 'mLayContent'", FrameLayout.class);
      target.mTimesRemain = finder.findRequiredViewAsType(source, R.id.tv_time_remain, "field 'mTimesRemain'", TextView.class);
      target.mLayPeriod = finder.findRequiredViewAsType(source, R.id.lay_card_period, "field 'mLayPeriod'", LinearLayout.class);
      target.mCardNo = finder.findRequiredViewAsType(source, R.id.tv_card_no, "field 'mCardNo'", TextView.class);
      target.mSalePolicy = finder.findRequiredViewAsType(source, R.id.tv_sale_policy, "field 'mSalePolicy'", TextView.class);
      target.mShopName = finder.findRequiredViewAsType(source, R.id.tv_club_name, "field 'mShopName'", TextView.class);
      target.mValidatePeriod = finder.findRequiredViewAsType(source, R.id.tv_validate_period, "field 'mValidatePeriod'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so callers must unbind exactly once
      // per bind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mLayContent = null;
      target.mTimesRemain = null;
      target.mLayPeriod = null;
      target.mCardNo = null;
      target.mSalePolicy = null;
      target.mShopName = null;
      target.mValidatePeriod = null;

      // Dropping the reference marks this binding as cleared and lets the holder be released.
      this.target = null;
    }
  }
}
