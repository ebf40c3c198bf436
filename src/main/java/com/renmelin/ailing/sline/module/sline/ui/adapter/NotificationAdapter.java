/*
 * Binds notification rows in a list: each row shows the formatted time and the title, and then its
 * content depends on the model's type. Type "2" builds styled text whose trailing link part opens
 * HtmlActivity with the model's href and name. Type "3" clears the text and loads the model's
 * image. Any other type shows the content as plain text. Row views are recycled, so each row's
 * holder is kept as the view's tag and every displayed field is reset on each bind.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.adapter.SlineBaseAdapter;
import com.renmelin.ailing.sline.module.sline.ui.activity.HtmlActivity;
import com.renmelin.ailing.sline.module.sline.ui.model.NotificationModel;
import com.renmelin.toothin.util.YSDateUtil;
import com.renmelin.ysuni.LoadImageUtil;

public class NotificationAdapter extends SlineBaseAdapter<NotificationModel> {

	private LoadImageUtil loadImageUtil;
	private LayoutInflater mInflater;
	/**
	 * Replaced with a new builder on every type "2" bind, so it never carries text from one row
	 * into the next.
	 */
	private StringBuilder sb;
	private Context mcontext;

	public NotificationAdapter(Context context, LayoutInflater mInflater) {
		super (mInflater);
		this.mInflater = mInflater;
		this.mcontext = context;
		loadImageUtil = YesshouApplication.getLoadImageUtil();
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder = null;
		final NotificationModel model = getItem(position);
		int itemViewType = getItemViewType(position);
		if (convertView == null) {
			switch (itemViewType) {
			case 0:
				// Inflated without a parent, so the item view is not attached here; the list
				// attaches it when getView returns.
				convertView = mInflater.inflate( R.layout.item_notification, null);
				holder = new CommentViewHolder(convertView);
				convertView.setTag(holder);
				break;
			}
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		holder.tv_item_time.setText(YSDateUtil.formatDateStr2Desc(model.addTime, YSDateUtil.dateFormatYMDHM));
		holder.tv_item_title.setText(model.name);
		// A recycled view may still hold a type "3" row's image, so the image is cleared before
		// any branch runs.
		holder.iv_item_image.setImageDrawable(null);
		// Type "2" shows the content followed by link text. The link range starts where the
		// content ends after Html.fromHtml, which may be shorter than model.content.
		if ("2".equals(model.type)) {
			sb = new StringBuilder();
			sb.append(model.content).append(model.contentHref);
			String string = sb.toString();
			Spanned spanned = Html.fromHtml(string);
			SpannableStringBuilder ssBuilder = new SpannableStringBuilder(spanned);    
			// Example: content "<b>Hi</b>" renders as "Hi" (length 2). If the link text renders as
			// "more", the total length is 6, so linkStart is 2 and "more" becomes the coloured,
			// clickable part. Math.min keeps the start from passing the end of the text.
			int linkStart = Math.min(Html.fromHtml(model.content).length(), ssBuilder.length());
			ssBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#00afff")), linkStart, ssBuilder.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			View.OnClickListener l = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toHtmlActivity(model.href,model.name);
				}
			};
			// The click is routed through the Clickable wrapper, which forwards it to the listener
			// that opens HtmlActivity.
			ssBuilder.setSpan(new Clickable(l),linkStart, ssBuilder.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tv_item_content.setText(ssBuilder);
			// Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so
			// the link would not respond.
			holder.tv_item_content.setMovementMethod(LinkMovementMethod.getInstance());
		}else if("3".equals(model.type)){
			holder.tv_item_content.setText("");
			loadImageUtil.loadImage_hd_album_image(mcontext, model.imageUrl, holder.iv_item_image);
		}else {
			holder.tv_item_content.setText(model.content);
		}
		return convertView;
	}

	private void toHtmlActivity(String url,String title){
		HtmlActivity.startAction(mcontext,"Notification",url,title);
	}

	/**
	 * Wraps a plain View.OnClickListener so it can serve as a text span; a tap on the span calls
	 * the wrapped listener.
	 */
	class Clickable extends ClickableSpan implements View.OnClickListener {    
		private final View.OnClickListener mListener;    
		public Clickable(View.OnClickListener l) {    
			mListener = l;    
		}

		/** * 重写父类点击事件 */    
		@Override    
		public void onClick(View v) {    
			mListener.onClick(v);    
		}
	}

	public static class CommentViewHolder extends RecyclerView.ViewHolder {
		@ViewInject(R.id.tv_item_title)
		public TextView tv_item_title;
		@ViewInject(R.id.tv_item_content)
		public TextView tv_item_content;
		@ViewInject(R.id.iv_item_image)
		public ImageView iv_item_image;
		@ViewInject(R.id.tv_item_time)
		public TextView tv_item_time;
		public CommentViewHolder(View itemView) {
			super(itemView);
			ViewUtils.inject(this, itemView);
		}

	}
}
