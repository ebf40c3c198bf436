/*
 * Binds OrderDetailActivity's layouts, text fields and refund image to views looked up by id, all
 * in the InnerUnbinder constructor, and unbind sets every one of those activity fields back to
 * null. No click listeners are attached here, so unbind has nothing to detach besides the field
 * references. The activity must bind once after its layout exists and unbind once when the views
 * are no longer needed.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renmelin.ailing.sline.R;

/**
 * T is bounded by OrderDetailActivity so the assignments can reach its fields directly, which
 * therefore must not be private.
 */
public class OrderDetailActivity_ViewBinder<T extends OrderDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends OrderDetailActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; its null state is what unbind uses to detect a
     * repeat call.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws if the ID is absent from the layout or has another type. The
      // quoted field name identifies it in that error.
      target.mLayCard = finder.findRequiredViewAsType(source, R.id.lay_card, "field 'mLayCard'", LinearLayout.class);
      // Five LinearLayout sections come first, then the TextViews; if any lookup throws, the
      // fields already assigned stay set and no unbinder is returned.
      target.mLayTeamBuy = finder.findRequiredViewAsType(source, R.id.lay_team_buy, "field 'mLayTeamBuy'", LinearLayout.class);
      target.mLayYanCode = finder.findRequiredViewAsType(source, R.id.lay_yan_code, "field 'mLayYanCode'", LinearLayout.class);
      target.mLayCamp = finder.findRequiredViewAsType(source, R.id.lay_camp, "field 'mLayCamp'", LinearLayout.class);
      // The field mLayCourse is bound to lay_course_start, so renaming either the field or the id
      // needs a matching change here and in unbind.
      target.mLayCourse = finder.findRequiredViewAsType(source, R.id.lay_course_start, "field 'mLayCourse'", LinearLayout.class);
      target.mTxtMainTitle = finder.findRequiredViewAsType(source, R.id.tv_main_title, "field 'mTxtMainTitle'", TextView.class);
      target.mTxtYanNo = finder.findRequiredViewAsType(source, R.id.tv_yan_no, "field 'mTxtYanNo'", TextView.class);
      target.mTxtOrderNo = finder.findRequiredViewAsType(source, R.id.tv_order_no, "field 'mTxtOrderNo'", TextView.class);
      target.mTxtOrder = finder.findRequiredViewAsType(source, R.id.tv_order_name, "field 'mTxtOrder'", TextView.class);
      target.mTxtPaStatus = finder.findRequiredViewAsType(source, R.id.tv_pay_status, "field 'mTxtPaStatus'", TextView.class);
      target.mTxtGoodsNum = finder.findRequiredViewAsType(source, R.id.tv_goods_num, "field 'mTxtGoodsNum'", TextView.class);
      target.mTxtShopName = finder.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'mTxtShopName'", TextView.class);
      target.mTxtDate = finder.findRequiredViewAsType(source, R.id.tv_date, "field 'mTxtDate'", TextView.class);
      target.mTxtTimesRemain = finder.findRequiredViewAsType(source, R.id.tv_time_remain, "field 'mTxtTimesRemain'", TextView.class);
      // mTxTeamNo, mTxTimeStart and mTxTimeLong use the mTx prefix as the activity declares them,
      // unlike the mTxt fields around them.
      target.mTxTeamNo = finder.findRequiredViewAsType(source, R.id.tv_team_no, "field 'mTxTeamNo'", TextView.class);
      target.mTxTimeStart = finder.findRequiredViewAsType(source, R.id.tv_time_start, "field 'mTxTimeStart'", TextView.class);
      target.mTxTimeLong = finder.findRequiredViewAsType(source, R.id.tv_time_long, "field 'mTxTimeLong'", TextView.class);
      target.mTxtCourseStart = finder.findRequiredViewAsType(source, R.id.tv_course_start, "field 'mTxtCourseStart'", TextView.class);
      target.mTxtGoodPrice = finder.findRequiredViewAsType(source, R.id.tv_good_price, "field 'mTxtGoodPrice'", TextView.class);
      target.mTxtGoodNo = finder.findRequiredViewAsType(source, R.id.tv_goods_no, "field 'mTxtGoodNo'", TextView.class);
      target.mTxtSale = finder.findRequiredViewAsType(source, R.id.tv_sale, "field 'mTxtSale'", TextView.class);
      target.mTxtPayTime = finder.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'mTxtPayTime'", TextView.class);
      target.mTxtPayMoney = finder.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'mTxtPayMoney'", TextView.class);
      // All 24 fields are set before the constructor returns, so the activity can use any of them
      // right after binding.
      target.mImgRefund = finder.findRequiredViewAsType(source, R.id.iv_refund, "field 'mImgRefund'", ImageView.class);
    }

    @Override
    public void unbind() {
      // A second unbind finds target already null and throws, because bindings can be cleared only
      // once.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Every view reference is nulled so the activity no longer holds views after unbinding.
      target.mLayCard = null;
      // Each binding line in the constructor has a matching line here, in the same order, to keep
      // when adding or removing a view.
      target.mLayTeamBuy = null;
      target.mLayYanCode = null;
      target.mLayCamp = null;
      target.mLayCourse = null;
      target.mTxtMainTitle = null;
      target.mTxtYanNo = null;
      target.mTxtOrderNo = null;
      target.mTxtOrder = null;
      target.mTxtPaStatus = null;
      target.mTxtGoodsNum = null;
      target.mTxtShopName = null;
      target.mTxtDate = null;
      target.mTxtTimesRemain = null;
      target.mTxTeamNo = null;
      target.mTxTimeStart = null;
      target.mTxTimeLong = null;
      target.mTxtCourseStart = null;
      target.mTxtGoodPrice = null;
      target.mTxtGoodNo = null;
      target.mTxtSale = null;
      target.mTxtPayTime = null;
      target.mTxtPayMoney = null;
      // A field added to the constructor needs its own line here, or the activity keeps holding
      // that view after unbind.
      target.mImgRefund = null;

      // Clearing target marks this unbinder as used.
      this.target = null;
    }
  }
}
