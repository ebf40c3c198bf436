/*
 * Toggles a full-width drop-down with add and delete entries under an anchor view, switching a
 * caller's ImageView between close and menu icons to match. Each showPop call either dismisses the
 * open popup or builds a fresh one; both entries dismiss it first, then call the optional
 * listener.
 */
package com.renmelin.ailing.sline.common.ui.view.custom;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.renmelin.ailing.sline.R;

public class MyPopupWindow {
    private PopupWindow mPop;
    private Context mContext;
    private LayoutInflater mInflater;

    public MyPopupWindow(Context context) {
		this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }
	
	public void showPop(View view, final MyOnClickListener onClickListener, final ImageView imageView) {
		if (mPop != null && mPop.isShowing()) {
			mPop.dismiss();
			imageView.setImageResource(R.mipmap.icon_menu);
		} else {
			imageView.setImageResource(R.mipmap.icon_close);
			// A new PopupWindow and freshly inflated layout are built on every opening, replacing
			// the earlier one.
			mPop = new PopupWindow(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			View contentView = mInflater.inflate(R.layout.pop_train_add_and_delete, null);
			FrameLayout lay_add = (FrameLayout) contentView.findViewById(R.id.lay_train_add);
			FrameLayout lay_delete = (FrameLayout) contentView.findViewById(R.id.lay_train_delete);
			lay_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss(imageView);
					if(onClickListener!=null){
						onClickListener.onClickAdd();
					}
				}
			});

			lay_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss(imageView);
					if(onClickListener!=null){
						onClickListener.onClickDelete();
					}
				}
			});
			mPop.setContentView(contentView);
			mPop.setOutsideTouchable(true);
			// A background together with outside-touchable lets taps outside close the popup, and
			// focusable lets it take key input such as Back.
			mPop.setBackgroundDrawable(new BitmapDrawable());
			mPop.setFocusable(true);
			mPop.showAsDropDown(view, 0, 0);
			// Every dismissal path, including outside taps, restores the menu icon.
			mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					imageView.setImageResource(R.mipmap.icon_menu);
				}
			});
		}
	}

	/**
	 * Sets the menu icon whether or not a popup was showing, so the icon resets even after a
	 * dismissal elsewhere.
	 */
	public void dismiss(final ImageView imageView) {
		if (mPop != null && mPop.isShowing()) {
			mPop.dismiss();
			imageView.setImageResource(R.mipmap.icon_menu);
		} else {
			imageView.setImageResource(R.mipmap.icon_menu);
		}
	}

	public interface MyOnClickListener{
		public void onClickAdd();
		public void onClickDelete();
	}
}
