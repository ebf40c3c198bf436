/*
 * Ties LeagueCampActivity's six view fields to views found through finder in source, and unbinding
 * drops those references again. bind does all the work by constructing InnerUnbinder, which also
 * keeps the activity so unbind knows what to clear.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.view.viewpager.NoScrollViewPager;

/**
 * Binds the six view fields of LeagueCampActivity. Any required view missing from source fails,
 * and the error names the field.
 */
public class LeagueCampActivity_ViewBinder<T extends LeagueCampActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LeagueCampActivity> implements Unbinder {
    protected T target;

    /**
     * Assignments run in order; if a later lookup throws, the earlier fields are already set on
     * target and no unbinder is returned to clear them.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Binding fails unless view_pager is a NoScrollViewPager or a subclass of it.
      target.mViewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NoScrollViewPager.class);
      target.mTitleLeague = finder.findRequiredViewAsType(source, R.id.tv_league_title, "field 'mTitleLeague'", TextView.class);
      // mViewBottom uses findRequiredView without a type, so any kind of view with id view_bottom
      // is accepted.
      target.mViewBottom = finder.findRequiredView(source, R.id.view_bottom, "field 'mViewBottom'");
      target.mLayCampTitle = finder.findRequiredViewAsType(source, R.id.lay_camp_title, "field 'mLayCampTitle'", FrameLayout.class);
      target.mLayLeagueTitle = finder.findRequiredViewAsType(source, R.id.lay_league_title, "field 'mLayLeagueTitle'", FrameLayout.class);
      target.mTitleCamp = finder.findRequiredViewAsType(source, R.id.tv_camp_title, "field 'mTitleCamp'", TextView.class);
    }

    /**
     * Clears the bound fields and then target, so a second unbind throws IllegalStateException.
     */
    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mViewPager = null;
      target.mTitleLeague = null;
      target.mViewBottom = null;
      target.mLayCampTitle = null;
      target.mLayLeagueTitle = null;
      target.mTitleCamp = null;

      this.target = null;
    }
  }
}
