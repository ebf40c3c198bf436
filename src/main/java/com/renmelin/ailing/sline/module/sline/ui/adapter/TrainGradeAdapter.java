/*
 * Shows a list of grade levels: each row has a title, completion time, completion text and a grade
 * image that differs between completed and uncompleted levels. getView reuses the holder kept in a
 * recycled view's tag, colours the completion text green or grey, and reports taps only on
 * completed rows through OnClickMainListener, passing the row position.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.adapter.SlineBaseAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.GradeModel;

public class TrainGradeAdapter extends SlineBaseAdapter<GradeModel> {

	private Context mContext;
	/**
	 * Kept here as well as in the base class and used by getView to inflate rows.
	 */
	private LayoutInflater mInflater;

	public TrainGradeAdapter(Context context, LayoutInflater inflater) {
		super(inflater);
		this.mContext = context;
		this.mInflater = inflater;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	/**
	 * Optional; when null, taps on completed rows do nothing.
	 */
	private OnClickMainListener mOnClickListener;

	/***
	 * 设置点击事件监听
	 * 
	 * @param listener
	 */
	public void setmOnClickListener(OnClickMainListener listener) {
		mOnClickListener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TrainGradeViewHolder viewHolder = null;
		final GradeModel model = getItem(position);
		int viewtype = getItemViewType(position);
		if (convertView == null) {
			switch (viewtype) {
			case 0:
				// Inflated without a parent, so the root's layout_ attributes are not applied.
				convertView = mInflater.inflate(R.layout.item_train_grade, null);
				viewHolder = new TrainGradeViewHolder(convertView);
				convertView.setTag(viewHolder);
				break;
			default:
				break;
			}
		} else {
			viewHolder = (TrainGradeViewHolder) convertView.getTag();
		}
		// 标题
		viewHolder.mTxtTitle.setText(model.mTitle);
		// 完成时间
		viewHolder.mTxtTime.setText(String.format(mContext.getResources()
				.getString(R.string.activity_complete_time), model.mTime));
		// 完成度
		viewHolder.mTxtComplete.setText(model.getmConplete());
		// isConplete picks both the image and the text colour; both branches set them so a
		// recycled row does not keep the other state.
		if(model.isConplete){
		//显示已完成的等级
		viewHolder.mImgGrade.setImageResource(model.mImgGrade);
		viewHolder.mTxtComplete.setTextColor(mContext.getResources().getColor(R.color.color_green_1));
		}else{
		//显示未完成等级
		viewHolder.mImgGrade.setImageResource(model.mImgGradeNoConplete);
		viewHolder.mTxtComplete.setTextColor(mContext.getResources().getColor(R.color.color_gray_3));
		}

		// 点击已完成的条目时回调
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(model.isConplete) {
					if (mOnClickListener != null) {
						mOnClickListener.onClickListener(position);
					}
				}
			}
		});

		return convertView;
	}

	public static class TrainGradeViewHolder extends RecyclerView.ViewHolder {
		/** 标题 **/
		@ViewInject(R.id.tv_grade_title)
		public TextView mTxtTitle;
		/** 时间 **/
		@ViewInject(R.id.tv_grade_time)
		public TextView mTxtTime;
		/** 游戏级别完成度 **/
		@ViewInject(R.id.tv_grade_complete)
		public TextView mTxtComplete;
		/*** 游戏级别图片 **/
		@ViewInject(R.id.img_grade)
		public ImageView mImgGrade;

		public TrainGradeViewHolder(View v) {
			super(v);
			ViewUtils.inject(this, v);
		}

	}

	/***
	 * 点击事件监听 点击跳转到某个页面
	 */
	public interface OnClickMainListener {

		/**
		 * Receives the position of a tapped, completed row.
		 */
		public void onClickListener(int position);

	}
}
