/*
 * Connects ConfirmOrderActivity to its layout: bind creates an InnerUnbinder whose constructor
 * looks up each view by id, stores it in the activity's fields, and attaches click listeners that
 * call onClickReduce, onClickAdd and onClickSubmit. That same InnerUnbinder is the handle the
 * activity later calls unbind on, which nulls every field, detaches the three listeners and marks
 * itself spent.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renmelin.ailing.sline.R;

/**
 * This binds ConfirmOrderActivity's views and its three click handlers, and unbind detaches them
 * again.
 */
public class ConfirmOrderActivity_ViewBinder<T extends ConfirmOrderActivity> implements ViewBinder<T> {
  /**
   * All binding happens in the InnerUnbinder constructor, so a missing view throws here, before
   * any Unbinder is returned.
   */
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ConfirmOrderActivity> implements Unbinder {
    /**
     * Kept so unbind can reach the activity; it is null once unbinding has run.
     */
    protected T target;

    /**
     * The clickable views are kept only so that unbind can clear their listeners.
     */
    private View view2131559717;

    private View view2131559719;

    private View view2131558591;

    /**
     * target is final because the anonymous click listeners capture it and call its methods on
     * every tap.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Reused for each clickable view, so one lookup serves both the field cast and the listener
      // setup.
      View view;
      // findRequiredView fails if the id is absent from the layout. The description string names
      // the field or method in that error.
      target.mTexCourse = finder.findRequiredViewAsType(source, R.id.tv_course_value, "field 'mTexCourse'", TextView.class);
      target.mTexTitle = finder.findRequiredViewAsType(source, R.id.tv_main_title, "field 'mTexTitle'", TextView.class);
      target.mTexRight = finder.findRequiredViewAsType(source, R.id.tv_main_right, "field 'mTexRight'", TextView.class);
      target.mTexTime = finder.findRequiredViewAsType(source, R.id.tv_time_value, "field 'mTexTime'", TextView.class);
      target.mTexAddress = finder.findRequiredViewAsType(source, R.id.tv_address_value, "field 'mTexAddress'", TextView.class);
      target.mLayTuan = finder.findRequiredViewAsType(source, R.id.lay_tuan, "field 'mLayTuan'", FrameLayout.class);
      target.mCbCard = finder.findRequiredViewAsType(source, R.id.cb_card, "field 'mCbCard'", CheckBox.class);
      target.mLayCourse = finder.findRequiredViewAsType(source, R.id.lay_course, "field 'mLayCourse'", FrameLayout.class);
      target.mLayVipDesc = finder.findRequiredViewAsType(source, R.id.lay_vip_desc, "field 'mLayVipDesc'", LinearLayout.class);
      target.mLayOpenVip = finder.findRequiredViewAsType(source, R.id.lay_open_vip, "field 'mLayOpenVip'", LinearLayout.class);
      target.mCoursePrice = finder.findRequiredViewAsType(source, R.id.tv_price_value, "field 'mCoursePrice'", TextView.class);
      target.mTuanPrice = finder.findRequiredViewAsType(source, R.id.tv_tuan_price_value, "field 'mTuanPrice'", TextView.class);
      target.mNeedPay = finder.findRequiredViewAsType(source, R.id.tv_need_pay_value, "field 'mNeedPay'", TextView.class);
      target.mTxtProject = finder.findRequiredViewAsType(source, R.id.tv_project_value, "field 'mTxtProject'", TextView.class);
      target.mTxtNumValue = finder.findRequiredViewAsType(source, R.id.tv_add_num, "field 'mTxtNumValue'", TextView.class);
      target.mTxtTips = finder.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTxtTips'", TextView.class);
      target.mClubCardName = finder.findRequiredViewAsType(source, R.id.tv_card_desc_one, "field 'mClubCardName'", TextView.class);
      target.mClubCardDesc = finder.findRequiredViewAsType(source, R.id.tv_card_desc_two, "field 'mClubCardDesc'", TextView.class);
      // findRequiredView returns a plain View; the description names both the field and the
      // method, since this one lookup serves both.
      view = finder.findRequiredView(source, R.id.icon_reduce, "field 'mImgReduce' and method 'onClickReduce'");
      // castView throws if icon_reduce is not an ImageView, so the listener below is attached only
      // when the type matches.
      target.mImgReduce = finder.castView(view, R.id.icon_reduce, "field 'mImgReduce'", ImageView.class);
      view2131559717 = view;
      // DebouncingOnClickListener drops repeated taps that arrive before the previous one has been
      // handled.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Calls through the constructor's captured target, not this.target, so the listener
          // still reaches the activity until unbind removes it.
          target.onClickReduce();
        }
      });
      view = finder.findRequiredView(source, R.id.icon_add, "field 'mImgAdd' and method 'onClickAdd'");
      target.mImgAdd = finder.castView(view, R.id.icon_add, "field 'mImgAdd'", ImageView.class);
      view2131559719 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickAdd();
        }
      });
      // lay_submit has no field and is bound only for its click method.
      view = finder.findRequiredView(source, R.id.lay_submit, "method 'onClickSubmit'");
      view2131558591 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Only onClickSubmit receives the clicked view; the reduce and add handlers take no
          // argument.
          target.onClickSubmit(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because target is cleared at the end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Fields are cleared in the order they were bound; none depends on another, so the order
      // itself has no effect.
      target.mTexCourse = null;
      target.mTexTitle = null;
      target.mTexRight = null;
      target.mTexTime = null;
      target.mTexAddress = null;
      target.mLayTuan = null;
      target.mCbCard = null;
      target.mLayCourse = null;
      target.mLayVipDesc = null;
      target.mLayOpenVip = null;
      target.mCoursePrice = null;
      target.mTuanPrice = null;
      target.mNeedPay = null;
      target.mTxtProject = null;
      target.mTxtNumValue = null;
      target.mTxtTips = null;
      target.mClubCardName = null;
      target.mClubCardDesc = null;
      // mImgReduce and mImgAdd are the same views as the first two stored click views; clearing
      // these fields does not detach their listeners, which happens below.
      target.mImgReduce = null;
      target.mImgAdd = null;

      // Listeners are removed before the references are dropped, so the views no longer point back
      // at the activity.
      view2131559717.setOnClickListener(null);
      view2131559717 = null;
      view2131559719.setOnClickListener(null);
      view2131559719 = null;
      // lay_submit has no activity field, so this stored reference is the only way to detach its
      // listener.
      view2131558591.setOnClickListener(null);
      view2131558591 = null;

      this.target = null;
    }
  }
}
