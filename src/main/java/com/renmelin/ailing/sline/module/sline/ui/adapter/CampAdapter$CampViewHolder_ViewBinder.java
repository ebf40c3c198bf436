/*
 * Fills a CampViewHolder's ten view fields from one row and returns an Unbinder that releases
 * them. bind passes everything to InnerUnbinder, whose constructor performs each lookup in turn,
 * so a missing or mistyped view makes bind throw. The unbinder keeps the holder in target until
 * unbind nulls the fields and then target.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renmelin.ailing.sline.R;

/**
 * The bound T may be CampViewHolder or a subclass of it.
 */
public class CampAdapter$CampViewHolder_ViewBinder<T extends CampAdapter.CampViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Returns a new unbinder on every call, and each one owns only its own binding.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CampAdapter.CampViewHolder> implements Unbinder {
    /**
     * Non-null from construction until unbind; null means the fields were already released.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Lookups run in field order, and if one throws, the fields assigned before it keep their
      // views.
      target.mImgBuy = finder.findRequiredViewAsType(source, R.id.iv_buy, "field 'mImgBuy'", ImageView.class);
      target.mLayImg = finder.findRequiredViewAsType(source, R.id.lay_img_camp, "field 'mLayImg'", LinearLayout.class);
      target.mLayLeft = finder.findRequiredViewAsType(source, R.id.lay_left, "field 'mLayLeft'", RelativeLayout.class);
      // mDivider is declared as a plain View, so no type check or cast is needed.
      target.mDivider = finder.findRequiredView(source, R.id.view_divider, "field 'mDivider'");
      target.mImgCamp = finder.findRequiredViewAsType(source, R.id.iv_bg_camp, "field 'mImgCamp'", ImageView.class);
      target.mCampName = finder.findRequiredViewAsType(source, R.id.tv_camp_name, "field 'mCampName'", TextView.class);
      target.mCampPrice = finder.findRequiredViewAsType(source, R.id.tv_camp_price, "field 'mCampPrice'", TextView.class);
      target.mLimit = finder.findRequiredViewAsType(source, R.id.tv_camp_limit, "field 'mLimit'", TextView.class);
      target.mCampPeriod = finder.findRequiredViewAsType(source, R.id.tv_camp_period, "field 'mCampPeriod'", TextView.class);
      target.mCampDesc = finder.findRequiredViewAsType(source, R.id.tv_camp_desc, "field 'mCampDesc'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Only one unbind is allowed, because target is null after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mImgBuy = null;
      target.mLayImg = null;
      target.mLayLeft = null;
      target.mDivider = null;
      target.mImgCamp = null;
      target.mCampName = null;
      target.mCampPrice = null;
      target.mLimit = null;
      target.mCampPeriod = null;
      target.mCampDesc = null;

      // Cleared after the fields so that a later unbind call is refused by the null check.
      this.target = null;
    }
  }
}
