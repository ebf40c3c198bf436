/*
 * Binds the ten left and right views of a TrainCategoryViewHolder by resource id, and later clears
 * them. bind returns an InnerUnbinder whose constructor finds each view in source through the
 * Finder and assigns it to the holder's public field. unbind nulls those same fields and then
 * drops its own target reference, so only the first unbind call succeeds.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.view.custom.XTextView;

public class TrainCategoryAdapter$TrainCategoryViewHolder_ViewBinder<T extends TrainCategoryAdapter.TrainCategoryViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created already bound, because the constructor does all the lookups.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TrainCategoryAdapter.TrainCategoryViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
      // field name only labels that error.
      target.mLayLeft = finder.findRequiredViewAsType(source, R.id.lay_left, "field 'mLayLeft'", RelativeLayout.class);
      target.mLayRight = finder.findRequiredViewAsType(source, R.id.lay_right, "field 'mLayRight'", RelativeLayout.class);
      target.mImgLeft = finder.findRequiredViewAsType(source, R.id.img_left, "field 'mImgLeft'", ImageView.class);
      target.mImgRight = finder.findRequiredViewAsType(source, R.id.img_right, "field 'mImgRight'", ImageView.class);
      target.mTexLeft = finder.findRequiredViewAsType(source, R.id.txt_category_name_left, "field 'mTexLeft'", TextView.class);
      target.mTexRight = finder.findRequiredViewAsType(source, R.id.txt_category_name_right, "field 'mTexRight'", TextView.class);
      target.mEngLeft = finder.findRequiredViewAsType(source, R.id.tex_eng_name_left, "field 'mEngLeft'", XTextView.class);
      target.mEngRight = finder.findRequiredViewAsType(source, R.id.tex_eng_name_right, "field 'mEngRight'", XTextView.class);
      target.mNumLeft = finder.findRequiredViewAsType(source, R.id.tex_num_left, "field 'mNumLeft'", TextView.class);
      target.mNumRight = finder.findRequiredViewAsType(source, R.id.tex_num_right, "field 'mNumRight'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a repeated call fails fast instead of silently
      // doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mLayLeft = null;
      target.mLayRight = null;
      target.mImgLeft = null;
      target.mImgRight = null;
      target.mTexLeft = null;
      target.mTexRight = null;
      target.mEngLeft = null;
      target.mEngRight = null;
      target.mNumLeft = null;
      target.mNumRight = null;

      // Dropping the holder reference lets it be collected and marks this unbinder as spent for
      // the check above.
      this.target = null;
    }
  }
}
