/*
 * Binds the eleven views of an order row to the public fields of MyOrderAdapter.MyOrderViewHolder
 * and releases them again. bind hands the work to InnerUnbinder, whose constructor resolves every
 * view at once through the Finder. unbind nulls the same fields and forgets the target, so a
 * second unbind call throws.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renmelin.ailing.sline.R;

public class MyOrderAdapter$MyOrderViewHolder_ViewBinder<T extends MyOrderAdapter.MyOrderViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // All lookups happen inside the constructor, so a missing or mistyped view fails here rather
    // than later when the row is filled.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MyOrderAdapter.MyOrderViewHolder> implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as already cleared.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws if the id is absent or the view is not a TextView; the
      // quoted text names the field in that error.
      target.mTexOrderId = finder.findRequiredViewAsType(source, R.id.tv_order_id, "field 'mTexOrderId'", TextView.class);
      target.mTexOperation = finder.findRequiredViewAsType(source, R.id.tv_operation, "field 'mTexOperation'", TextView.class);
      target.mTexPayStatus = finder.findRequiredViewAsType(source, R.id.tv_pay_status, "field 'mTexPayStatus'", TextView.class);
      target.mTxtCheck = finder.findRequiredViewAsType(source, R.id.tv_check, "field 'mTxtCheck'", TextView.class);
      target.mImgOperation = finder.findRequiredViewAsType(source, R.id.iv_operation, "field 'mImgOperation'", ImageView.class);
      target.mImgGroup = finder.findRequiredViewAsType(source, R.id.img_group, "field 'mImgGroup'", ImageView.class);
      target.mTexCardName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'mTexCardName'", TextView.class);
      target.mTexCardNum = finder.findRequiredViewAsType(source, R.id.tv_card_num, "field 'mTexCardNum'", TextView.class);
      target.mTexClubName = finder.findRequiredViewAsType(source, R.id.tv_club_name, "field 'mTexClubName'", TextView.class);
      target.mTexPrice = finder.findRequiredViewAsType(source, R.id.tv_price, "field 'mTexPrice'", TextView.class);
      // The divider field is a plain View, so no type check is requested for it.
      target.mImgDivider = finder.findRequiredView(source, R.id.view_divider, "field 'mImgDivider'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against unbinding twice, since the target is dropped at the end of the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTexOrderId = null;
      target.mTexOperation = null;
      target.mTexPayStatus = null;
      target.mTxtCheck = null;
      target.mImgOperation = null;
      target.mImgGroup = null;
      target.mTexCardName = null;
      target.mTexCardNum = null;
      target.mTexClubName = null;
      target.mTexPrice = null;
      target.mImgDivider = null;

      this.target = null;
    }
  }
}
