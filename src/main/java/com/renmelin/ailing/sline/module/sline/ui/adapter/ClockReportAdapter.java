/*
 * Lists clock records, one row per ClockModel with the member's avatar, net name and total clock
 * count. Taps on the avatar or name are reported to an optional OnAvatorClickCallBack. getView
 * reuses a recycled row through its ClockReportViewHolder tag and rebinds every field, the divider
 * and both listeners for the current position. Unlike ClockInAdapter, it starts no activity
 * itself; the owner decides what a tap does by calling setCallBack.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.adapter.SlineBaseAdapter;
import com.renmelin.ailing.sline.common.ui.view.image.CircleImageView;
import com.renmelin.ailing.sline.module.sline.ui.model.ClockModel;
import com.renmelin.ysuni.LoadImageUtil;

public class ClockReportAdapter extends SlineBaseAdapter<ClockModel> {

	private LayoutInflater mInflater;
	private OnAvatorClickCallBack callBack;
	private LoadImageUtil mLoadImageUtil;
	private Context mContext;

	public ClockReportAdapter(Context context, LayoutInflater inflater) {
		super(inflater);
		this.mInflater = inflater;
		mContext = context;
		mLoadImageUtil = YesshouApplication.getLoadImageUtil();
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
		ClockReportViewHolder viewHolder = null;
		final ClockModel model = getData().get(position);
		int type = getItemViewType(position);

		if (convertView == null) {
			switch (type) {
				case 0:
					// Inflating with a null root means the layout_ attributes on
					// item_clock_record's root view are ignored.
					convertView = mInflater.inflate(R.layout.item_clock_record, null);
					viewHolder = new ClockReportViewHolder(convertView);
					convertView.setTag(viewHolder);
					break;
			}
		} else {
			viewHolder = (ClockReportViewHolder) convertView.getTag();
		}
		// The count is turned into a String before formatting, so the activity_clock_record_times
		// pattern receives text rather than a number.
		viewHolder.tv_clock_times.setText(String.format(mContext
				.getString(R.string.activity_clock_record_times), model.getClockedAllCount() + ""));

		mLoadImageUtil.loadImage_user_head(mContext, model.getMemberLogo(), viewHolder.civ_head);
		viewHolder.tv_netname.setText(model.getNetName());

		// The last row hides its divider; others show it again, since their view may be recycled
		// from the last position.
		if (position == getData().size() - 1) {
			viewHolder.imgDivision.setVisibility(View.GONE);
		} else {
			viewHolder.imgDivision.setVisibility(View.VISIBLE);
		}
		initCallBack(viewHolder, model);
		return convertView;
	}

	/**
	 * Each listener captures this row's model and reads callBack only when tapped, so setCallBack
	 * may be called before or after rows appear; with no callback a tap does nothing.
	 */
	private void initCallBack(ClockReportViewHolder viewHolder, final ClockModel model) {
		viewHolder.civ_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callBack != null) {
					callBack.onClickItem(model);
				}
			}
		});
		viewHolder.tv_netname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callBack != null) {
					callBack.onClickItem(model);
				}
			}
		});
	}

	public void setCallBack(OnAvatorClickCallBack callBack) {
		this.callBack = callBack;
	}

	public interface OnAvatorClickCallBack {
		void onClickItem(ClockModel clockModel);
		
	}

	/**
	 * The fields are private, but the outer adapter can still reach them because it encloses this
	 * class.
	 */
	public static class ClockReportViewHolder extends RecyclerView.ViewHolder {

		@ViewInject(R.id.civ_head)
		private CircleImageView civ_head;

		@ViewInject(R.id.tv_netname)
		private TextView tv_netname;

		@ViewInject(R.id.tv_clock_times)
		private TextView tv_clock_times;

		@ViewInject(R.id.img_division)
		public View imgDivision;

		public ClockReportViewHolder(View view) {
			super(view);
			ViewUtils.inject(this, view);
		}
	}
}
