/*
 * Lists the days of a custom training plan, one DIYCalendarModel per row of a single-type list.
 * getView creates or reuses a CalendarViewHolder kept as the row's tag, and initData fills it from
 * getItem. Rest days hide the plan name, duration and divider, and show a rest label in the rest
 * colour. Training days show the function tag, duration, date and day title. setData redraws the
 * list after storing the new days.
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
import com.renmelin.ailing.sline.module.sline.ui.model.DIYCalendarModel;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.ysuni.LoadImageUtil;

import java.util.List;

public class CustomPlanAdapter extends SlineBaseAdapter<DIYCalendarModel> {

	private Context mContext;

	public CustomPlanAdapter(Context context, LayoutInflater inflater) {
		super(inflater);
		this.mContext = context;
		this.loadImageUtil = YesshouApplication.getLoadImageUtil();
	}

	@Override
	public void setData(List<DIYCalendarModel> datas) {
		super.setData(datas);
		notifyDataSetChanged();
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	private LoadImageUtil loadImageUtil;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CalendarViewHolder calendarViewHolder = null;

		int type = getItemViewType(position);

		// Only type 0 exists, so a new row always gets a holder, and recycled rows reuse the one
		// stored as their tag.
		if (null == convertView) {
			switch (type) {
			case 0:
				convertView = mInflater.inflate(R.layout.item_custom_plan_day,
						null);
				calendarViewHolder = new CalendarViewHolder(convertView);
				convertView.setTag(calendarViewHolder);
				break;
			}
		} else {

			calendarViewHolder = (CalendarViewHolder) convertView.getTag();
		}

		YSLog.d("TAG", "convertView = " + convertView);
		initData(position, calendarViewHolder);

		return convertView;
	}

	public void initData(int position, CalendarViewHolder calendarViewHolder) {

		DIYCalendarModel model = getItem(position);
		// Visibility is set both ways on every bind. Otherwise a row recycled from a rest day
		// would keep its plan name, time and divider hidden.
		setVisibilityByStatus(calendarViewHolder, model.isRestByTrainStatus());

		if (model.isRestByTrainStatus()) {
			// Both branches set the colour as well as the text, so a recycled row never keeps the
			// other kind of day's colour.
			calendarViewHolder.mTxtDetail.setText(" · 休息");
			calendarViewHolder.mTxtDetail
					.setTextColor(mContext.getResources().getColor(
							R.color.txt_custom_plan_item_detail_rest));
		} else {
			calendarViewHolder.mTxtDetail.setText(" · " + model.getFunctionTag());
			calendarViewHolder.mTxtDetail
					.setTextColor(mContext.getResources().getColor(
							R.color.txt_custom_plan_item_detail));
		}
		// The minute count from getDayLongMinute fills the placeholder in item_my_train_time. This
		// runs on rest days too, where the view is already hidden.
		calendarViewHolder.mTxtTime
				.setText(String.format(mContext.getResources().getString(
						R.string.item_my_train_time),
						model.getDayLongMinute()));
		calendarViewHolder.mTxtDate.setText(model.getShowDate());
		calendarViewHolder.mTxtPlanName.setText(model.getDayNameTitle());

	}

	public void setVisibilityByStatus(CalendarViewHolder cviewHolder,
			boolean isRest) {
		// GONE rather than INVISIBLE, so the hidden fields give up their space and rest rows
		// collapse.
		int visibilityValue = isRest ? View.GONE : View.VISIBLE;
		cviewHolder.mTxtPlanName.setVisibility(visibilityValue);
		cviewHolder.mTxtTime.setVisibility(visibilityValue);
		cviewHolder.mViewDividing.setVisibility(visibilityValue);
	}

	class CalendarViewHolder extends RecyclerView.ViewHolder {
		@ViewInject(R.id.tv_item_custom_plan_detail)
		public TextView mTxtDetail;

		@ViewInject(R.id.tv_item_custom_plan_time)
		public TextView mTxtTime;

		@ViewInject(R.id.tv_item_custom_plan_name)
		public TextView mTxtPlanName;

		@ViewInject(R.id.tv_item_custom_plan_date)
		public TextView mTxtDate;

		@ViewInject(R.id.view_dividing)
		public View mViewDividing;

		public CalendarViewHolder(View view) {
			super(view);
			ViewUtils.inject(this, view);
		}

	}

}
