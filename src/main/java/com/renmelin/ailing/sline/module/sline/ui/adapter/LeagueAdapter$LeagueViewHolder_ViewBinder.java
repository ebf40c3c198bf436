/*
 * Connects the views of one league list row to a LeagueViewHolder and returns the Unbinder that
 * undoes it. bind builds InnerUnbinder, and its constructor fetches twelve views from source and
 * writes them into the holder's fields. unbind sets the same twelve fields to null and then drops
 * its own target, which turns any further unbind into an error.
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
 * Fills LeagueViewHolder fields by view id. Each id must exist in the row layout with the stated
 * type, or findRequiredViewAsType throws.
 */
public class LeagueAdapter$LeagueViewHolder_ViewBinder<T extends LeagueAdapter.LeagueViewHolder> implements ViewBinder<T> {
  /**
   * Does all view lookups now, through the unbinder's constructor, so layout errors surface here.
   */
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LeagueAdapter.LeagueViewHolder> implements Unbinder {
    /**
     * Holds the view holder only while bound; unbind resets it to null.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      // Stored before any lookup, so a lookup that throws leaves earlier fields set and later ones
      // untouched.
      this.target = target;

      // The head view must be a CircleImageView, a narrower type than the ImageView used for
      // mImgAppointment.
      target.mImgHead = finder.findRequiredViewAsType(source, R.id.civ_class_head, "field 'mImgHead'", CircleImageView.class);
      target.mLayHead = finder.findRequiredViewAsType(source, R.id.lay_league_head, "field 'mLayHead'", LinearLayout.class);
      target.mLayCourse = finder.findRequiredViewAsType(source, R.id.lay_course, "field 'mLayCourse'", LinearLayout.class);
      target.mTxtLeague = finder.findRequiredViewAsType(source, R.id.tv_league, "field 'mTxtLeague'", TextView.class);
      target.mTxtHead = finder.findRequiredViewAsType(source, R.id.tv_head, "field 'mTxtHead'", TextView.class);
      target.mTxtLeagueName = finder.findRequiredViewAsType(source, R.id.tv_league_name, "field 'mTxtLeagueName'", TextView.class);
      target.mTxtFlag = finder.findRequiredViewAsType(source, R.id.tv_flag, "field 'mTxtFlag'", TextView.class);
      target.mTxtTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'mTxtTime'", TextView.class);
      target.mTxtPrice = finder.findRequiredViewAsType(source, R.id.tv_price, "field 'mTxtPrice'", TextView.class);
      target.mTxtFree = finder.findRequiredViewAsType(source, R.id.tv_is_free, "field 'mTxtFree'", TextView.class);
      target.mImgAppointment = finder.findRequiredViewAsType(source, R.id.iv_store_appointment, "field 'mImgAppointment'", ImageView.class);
      // The divider is looked up as a plain View, so its type is not checked.
      target.mDividing = finder.findRequiredView(source, R.id.dividing, "field 'mDividing'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      // unbind works only once. A second call throws because the target has already been cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Fields are cleared in the same order they were bound, one for each lookup in the
      // constructor.
      target.mImgHead = null;
      target.mLayHead = null;
      target.mLayCourse = null;
      target.mTxtLeague = null;
      target.mTxtHead = null;
      target.mTxtLeagueName = null;
      target.mTxtFlag = null;
      target.mTxtTime = null;
      target.mTxtPrice = null;
      target.mTxtFree = null;
      target.mImgAppointment = null;
      target.mDividing = null;

      // Clearing target marks these bindings as released.
      this.target = null;
    }
  }
}
