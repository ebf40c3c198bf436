/*
 * Binds the views of one appointment row to the fields of an AppointmentViewHolder and hands back
 * an Unbinder that clears them. bind does no lookup itself; it builds InnerUnbinder, whose
 * constructor fills all fourteen fields from source in one pass. unbind later nulls those same
 * fields and then the unbinder's own target, so bind must come first and unbind may follow only
 * once.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.view.image.CircleImageView;

/**
 * T may be AppointmentViewHolder or any subclass, since the fields are written through the bound
 * type.
 */
public class AppointmentAdapter$AppointmentViewHolder_ViewBinder<T extends AppointmentAdapter.AppointmentViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Any failed lookup throws out of this call, because the constructor runs the lookups.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AppointmentAdapter.AppointmentViewHolder> implements Unbinder {
    /**
     * Set for the life of the binding and null afterwards, which unbind reads as already released.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      // Target is stored before the lookups, and the fields are assigned one by one, so if a
      // lookup throws partway the fields set before it stay filled.
      this.target = target;

      // findRequiredViewAsType throws if the id is missing from the row or the view has another
      // type. The quoted field name goes into that error message.
      target.mLayDate = finder.findRequiredViewAsType(source, R.id.lay_date, "field 'mLayDate'", LinearLayout.class);
      target.mLayContent = finder.findRequiredViewAsType(source, R.id.lay_appointment_content, "field 'mLayContent'", LinearLayout.class);
      target.mTexStore = finder.findRequiredViewAsType(source, R.id.tv_store, "field 'mTexStore'", TextView.class);
      target.mTexTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'mTexTime'", TextView.class);
      target.mTexTeacherName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'mTexTeacherName'", TextView.class);
      target.mTexMon = finder.findRequiredViewAsType(source, R.id.tv_month, "field 'mTexMon'", TextView.class);
      target.mTexWeek = finder.findRequiredViewAsType(source, R.id.tv_week, "field 'mTexWeek'", TextView.class);
      target.mTexDay = finder.findRequiredViewAsType(source, R.id.tv_day, "field 'mTexDay'", TextView.class);
      target.mTexCourseTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTexCourseTitle'", TextView.class);
      target.mTexAddress = finder.findRequiredViewAsType(source, R.id.tv_address, "field 'mTexAddress'", TextView.class);
      target.mTexStatus = finder.findRequiredViewAsType(source, R.id.tv_status, "field 'mTexStatus'", TextView.class);
      // The head image must be the custom CircleImageView, not just any ImageView, or this lookup
      // fails.
      target.mImgHead = finder.findRequiredViewAsType(source, R.id.civ_head, "field 'mImgHead'", CircleImageView.class);
      target.mImgCall = finder.findRequiredViewAsType(source, R.id.img_call, "field 'mImgCall'", ImageView.class);
      target.mImgCancelAppointment = finder.findRequiredViewAsType(source, R.id.img_cancel_appointment, "field 'mImgCancelAppointment'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Unbind works only once. A second call throws because target is cleared at the end of the
      // first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the fields drops the holder's references to the row's views.
      target.mLayDate = null;
      target.mLayContent = null;
      target.mTexStore = null;
      target.mTexTime = null;
      target.mTexTeacherName = null;
      target.mTexMon = null;
      target.mTexWeek = null;
      target.mTexDay = null;
      target.mTexCourseTitle = null;
      target.mTexAddress = null;
      target.mTexStatus = null;
      target.mImgHead = null;
      target.mImgCall = null;
      target.mImgCancelAppointment = null;

      // Clearing this last lets the guard above catch a repeat call.
      this.target = null;
    }
  }
}
