/*
 * Lists clock-in records, one row per MemClockModel with the member's avatar, net name and time
 * text. Tapping the avatar or name opens that member's detail page. Rows come from the base
 * adapter's getData(), and getView reuses a recycled row's ClockInViewHolder through the view tag.
 * There is a single view type, so the inflate switch always takes case 0. Click listeners are
 * reattached on every bind so a recycled row always points at its current member.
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
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.adapter.SlineBaseAdapter;
import com.renmelin.ailing.sline.common.ui.view.image.CircleImageView;
import com.renmelin.ailing.sline.module.sline.ui.activity.UserDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.model.MemClockModel;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.ysuni.LoadImageUtil;

public class ClockInAdapter extends SlineBaseAdapter<MemClockModel> {

	private LayoutInflater mInflater;
	private OnAvatorClickCallBack callBack;
	private LoadImageUtil mLoadImageUtil;
	private Context mContext;

	public ClockInAdapter(Context context, LayoutInflater inflater) {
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
		ClockInViewHolder viewHolder = null;
		final MemClockModel model = getData().get(position);
		int type = getItemViewType(position);

		if (convertView == null) {
			switch (type) {
				case 0:
					// Inflating with a null root means the layout_ attributes on item_clocklin's
					// root view are ignored.
					convertView = mInflater.inflate(R.layout.item_clocklin, null);
					viewHolder = new ClockInViewHolder(convertView);
					convertView.setTag(viewHolder);
					break;
			}
		} else {
			viewHolder = (ClockInViewHolder) convertView.getTag();
		}
		viewHolder.tv_clock_time.setText(model.getFormarTime());

		YSLog.d("model.getMemberLogo()==" + model.getMemberLogo());
		mLoadImageUtil.loadImage_user_head(mContext, model.getMemberLogo(), viewHolder.civ_head);
		viewHolder.tv_netname.setText(model.getNetName());
		// The last row hides its divider; every other row shows it again, because its view may be
		// recycled from the last position.
		if (position == getData().size() - 1) {
			viewHolder.imgDivision.setVisibility(View.GONE);
		} else {
			viewHolder.imgDivision.setVisibility(View.VISIBLE);
		}
		initListener(viewHolder, model);
		return convertView;
	}

	/**
	 * The avatar and the name both open UserDetailActivity with the member's getMmId(); mContext
	 * must be a YesshouActivity for the cast.
	 */
	private void initListener(ClockInViewHolder viewHolder, final MemClockModel model) {
		viewHolder.civ_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserDetailActivity.startActivityMySelf((YesshouActivity) mContext, model.getMmId());
			}
		});
		viewHolder.tv_netname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserDetailActivity.startActivityMySelf((YesshouActivity) mContext, model.getMmId());

			}
		});
	}

	public void setCallBack(OnAvatorClickCallBack callBack) {
		this.callBack = callBack;
	}

	public interface OnAvatorClickCallBack {
		void onClickItem(MemClockModel clockModel);
	}


	/**
	 * The fields are private, but the outer adapter can still reach them because it encloses this
	 * class.
	 */
	public static class ClockInViewHolder extends RecyclerView.ViewHolder {

		@ViewInject(R.id.civ_head)
		private CircleImageView civ_head;

		@ViewInject(R.id.tv_netname)
		private TextView tv_netname;

		@ViewInject(R.id.tv_clock_time)
		private TextView tv_clock_time;

		@ViewInject(R.id.img_division)
		public View imgDivision;

		public ClockInViewHolder(View view) {
			super(view);
			ViewUtils.inject(this, view);
		}
	}
}
