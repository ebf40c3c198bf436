/*
 * Binds training-completion posts to rows of a single-type list. getView inflates
 * item_comment_train_act once per recycled row, keeps a CommentViewHolder as the row's tag, and
 * initData fills every field from an ExerciseAchieveModel. Reply, share and praise taps are not
 * handled here: they are forwarded by row position to the CommentClickCallBack set through
 * setmCommentClickCallBack. Taps on the image, avatar, nickname, topics and mentions start
 * activities directly through mContext. updataItem reuses initData, so a caller can redraw one
 * visible row after its model changes.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.adapter.SlineBaseAdapter;
import com.renmelin.ailing.sline.common.ui.view.image.CircleImageView;
import com.renmelin.ailing.sline.module.sline.ui.activity.PicturePreviewActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.TopicDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.UserDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.helper.FindFragmentHelper;
import com.renmelin.ailing.sline.module.sline.ui.model.ExerciseAchieveModel;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.ailing.sline.module.sline.util.Utils;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.ysuni.LoadImageUtil;

import java.util.List;

public class CommentTrainAdapter extends SlineBaseAdapter<ExerciseAchieveModel> {

	private Context mContext;
	private LoadImageUtil loadImageUtil;
	private CommentViewHolder.CommentClickCallBack mCommentClickCallBack;
	/**
	 * Sent as the second argument of onClickPraise: initPraise passes PRAISE_CONFIRM when
	 * model.isPraiseEnable() is true and PRAISE_CANCEL when it is false.
	 */
	public static final int PRAISE_CONFIRM = 1;
	public static final int PRAISE_CANCEL = -1;

	public CommentTrainAdapter(Context context, LayoutInflater inflater) {
		super(inflater);
		this.mContext = context;
		loadImageUtil = YesshouApplication.getLoadImageUtil();
	}

	public CommentViewHolder.CommentClickCallBack getmCommentClickCallBack() {
		return mCommentClickCallBack;
	}

	public void setmCommentClickCallBack(
			CommentViewHolder.CommentClickCallBack commentClickCallBack) {
		mCommentClickCallBack = commentClickCallBack;
	}


	@Override
	public void setData(List<ExerciseAchieveModel> datas) {

		super.setData(datas);

		// Storing the list alone does not redraw anything; notifyDataSetChanged makes the list
		// call getView again for the new data.
		notifyDataSetChanged();
	}

	/**
	 * 只有一种条目类型
	 */
	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		// Must stay below getViewTypeCount. getView only builds a holder for type 0, so any other
		// value would leave commentViewHolder null.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder commentViewHolder = null;
		ExerciseAchieveModel itemData = getItem(position);
		int type = getItemViewType(position);
		// A new row is inflated and its holder stored as the tag. A recycled row already carries
		// that holder, so views are looked up once per row, not once per bind.
		if (convertView == null) {

			switch (type) {
			case 0:
				convertView = mInflater.inflate(R.layout.item_comment_train_act,
						null);
				commentViewHolder = new CommentViewHolder(convertView);
				convertView.setTag(commentViewHolder);
				break;
			default:
				break;
			}
		} else {
			commentViewHolder = (CommentViewHolder) convertView.getTag();
		}
		// Hides the divider under the last row only: with 4 items, position 3 is INVISIBLE and
		// positions 0 to 2 are VISIBLE. Both branches are needed because a recycled row may come
		// from either kind of position. INVISIBLE keeps the divider's space in the layout.
		if(position == getCount() -1){
			commentViewHolder.imgDivision.setVisibility(View.INVISIBLE);
		}else{
			commentViewHolder.imgDivision.setVisibility(View.VISIBLE);
		}
		initData(position, itemData, commentViewHolder);

		return convertView;
	}
	
	/**
	 * Shared by every span made in setDetail, so a tap on any topic or mention ends in
	 * toThemeOrName with that span's id.
	 */
	public FindFragmentHelper.ThemeAndNameListener mThemeAndNameListener = new FindFragmentHelper.ThemeAndNameListener(){
		
		@Override
		public void onClick(String id) {
			toThemeOrName(id);
		}		
	};
	
	
	/**
	 * 点击后跳转到话题详情
	 * @param id
	 */
	protected void toThemeOrName(String id){
		
		// FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when mContext is not an Activity.
		Intent intent = new Intent(mContext,TopicDetailActivity.class);
		intent.putExtra("theme_id", "");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
	
	
	/**
	 * 设置文本 设置#话题#和@人
	 * 
	 * @param v
	 * @param content
	 */
	public void setDetail(TextView v, String content) {
		// Wraps the text so spans can be added. First the '#'-delimited groups are marked with
		// kind 0, then the '@' names that end at a space are marked with kind 1. Each pass returns
		// the spanned text that the next pass builds on.
		SpannableString ss = new SpannableString(content);

		ss = FindFragmentHelper.setThemeForList(ss,
				FindFragmentHelper.getGroupByRegulation(content, '#'), 0,
				mThemeAndNameListener);

		ss = FindFragmentHelper.setThemeForList(ss,
				FindFragmentHelper.getGroupNameByRegulation(content, '@', ' '), 1,
				mThemeAndNameListener);
		// Without LinkMovementMethod the clickable spans would not receive taps.
		v.setMovementMethod(LinkMovementMethod.getInstance());
		v.setText(ss);

	}

	/**
	 * convertView must be a row built by getView, so that its tag holds a CommentViewHolder. A row
	 * with no tag gives a null holder, and initData then returns without drawing.
	 */
	public void updataItem(int position, View convertView, ExerciseAchieveModel model){
		CommentViewHolder viewHolder = (CommentViewHolder) convertView.getTag();
		YSLog.d("TAG", "viewHolder = "+viewHolder);
		initData(position, model, viewHolder);
		
	}
	public void initData(final int position, final ExerciseAchieveModel model,
			final CommentViewHolder viewHolder) {
		// Guards against callers such as updataItem passing a missing model or a row without a
		// holder.
		if(model == null || viewHolder == null){
			return;
		}
		loadImageUtil.loadImage_user_head(mContext, model.memberLogo,
				viewHolder.circleImgHead);
		viewHolder.imgSex.setImageResource(model.getSexResource());
		viewHolder.tvNickName.setText(model.netName);
		viewHolder.tvTime.setText(model.formatTime);

		if(YSStrUtil.isEmpty(model.content)){
			viewHolder.tvTitle.setVisibility(View.GONE);
		}else{
			viewHolder.tvTitle.setVisibility(View.VISIBLE);
			viewHolder.tvTitle.setText(model.content);
		}
		// Runs even when content is empty and tvTitle is hidden, and it replaces the plain text
		// set above with the spanned version.
		setDetail(viewHolder.tvTitle, model.content);

		// Visibility is reset on every bind because rows are recycled. Without this, a row reused
		// from an image post would keep showing the old picture.
		if (YSStrUtil.isEmpty(model.imageUrl)) {
			viewHolder.imgContent.setVisibility(View.GONE);
		} else {
			loadImageUtil.loadImage_hd_album_image(mContext, model.imageUrl,
					viewHolder.imgContent);
			viewHolder.imgContent.setVisibility(View.VISIBLE);
			viewHolder.imgContent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(mContext,
							PicturePreviewActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("from_who", "comment_train");
					intent.putExtra("big_img_url", model.imageUrl);
					mContext.startActivity(intent);
				}
			});

		}

		viewHolder.tvComplete.setText(model.getCompleteContent(mContext));
		viewHolder.tvExerciseName.setText(model.planListName);
		viewHolder.tvExerciseDayNum.setText(String.format(mContext
				.getResources().getString(R.string.item_is_day_num), model.num));
		// A value of -1 is treated as having no mood icon; any other value is used as a drawable
		// resource id.
		if (model.getMoodImg() == -1) {
			viewHolder.imgExerciseMood.setVisibility(View.GONE);
		} else {
			viewHolder.imgExerciseMood.setVisibility(View.VISIBLE);
			viewHolder.imgExerciseMood.setImageResource(model.getMoodImg());
		}
		viewHolder.tvExerciseActionNum.setText(model.actionNum
				+ mContext.getResources().getString(
						R.string.activity_comment_train_action_num_unit));
		viewHolder.tvExerciseTime.setText(model.time
				+ mContext.getResources().getString(
						R.string.activity_comment_train_time_unit));
		viewHolder.tvExerciseConsume.setText(model.useEnergy
				+ mContext.getResources().getString(
						R.string.activity_comment_train_consume_unit));
		viewHolder.tvReply.setText(model.commentNum);
		initPraiseData(model, viewHolder);

		initActionsViewByModelType(model, viewHolder);

		// Each bind installs fresh listeners that capture this position and model, so a recycled
		// row never reports the position it showed before.
		viewHolder.layComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mCommentClickCallBack) {
					mCommentClickCallBack.onClickReply(position);
				}

			}
		});

		// A praise tap reports through the callback, then redraws only the praise icon and count
		// from the same model object.
		viewHolder.layParaims.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initPraise(position, model, viewHolder);
			}
		});

		// Only when the current member key equals the post's mmId is sharing enabled, at full
		// opacity. For anyone else the button is dimmed to half opacity and its listener cleared,
		// so a recycled row cannot keep the author's handler.
		if (UserUtil.getMemberKey().equals(model.mmId)) {
			viewHolder.layShare.setAlpha(1.0f);
			viewHolder.layShare.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (null != mCommentClickCallBack) {
						mCommentClickCallBack.onClickShare(position);
					}
				}
			});
		} else {
			viewHolder.layShare.setAlpha(0.5f);
			viewHolder.layShare.setOnClickListener(null);
		}

		
		/**
		 * 点击跳转到用户
		 */
		
		viewHolder.circleImgHead.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toUserInfo(model.mmId);
			}
		});
		
		
       viewHolder.tvNickName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toUserInfo(model.mmId);
			}
		});
	}
	
	
	/**
	 * Opens the user detail screen for the given member key; from the avatar or the nickname this
	 * is the post's mmId.
	 */
	public void toUserInfo(String memberKey){
		Intent intent = new Intent(mContext, UserDetailActivity.class);
		intent.putExtra("memberKey", memberKey);
		mContext.startActivity(intent);
	}

	/**
	 * The icon changes only if the callback has already updated this same model before returning,
	 * because initPraiseData reads the state again after the call.
	 */
	public void initPraise(int position, ExerciseAchieveModel model,
			CommentViewHolder viewHolder) {
		if (model.isPraiseEnable()) {

			if (null != mCommentClickCallBack) {
				mCommentClickCallBack.onClickPraise(position, PRAISE_CONFIRM);
			}

		} else {
			if (null != mCommentClickCallBack) {
				mCommentClickCallBack.onClickPraise(position, PRAISE_CANCEL);
			}
		}
		initPraiseData(model, viewHolder);
	}

	/**
	 * A praise-enabled model shows the unselected icon and any other model shows the selected one;
	 * the count text comes from goodNum.
	 */
	public void initPraiseData(ExerciseAchieveModel model,
			CommentViewHolder viewHolder) {
		YSLog.d(TAG, "model.goodFlag = " + model.goodFlag);
		if (model.isPraiseEnable()) {
			viewHolder.imgPraise
					.setImageResource(R.mipmap.icon_praise_hd_unselected);
		} else {
			viewHolder.imgPraise
					.setImageResource(R.mipmap.icon_praise_hd_selected);
		}

		viewHolder.tvPraise.setText(model.goodNum);

	}

	public void initActionsViewByModelType(ExerciseAchieveModel model,
			CommentViewHolder viewHolder) {
		// When isHindActionsNum is true, the training details block is removed and the divider
		// shrinks to 15dp. Otherwise the block shows and the divider is 35dp. The params are set
		// back afterwards so the new height takes effect.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.mImgTrainDividingCentent
				.getLayoutParams();
		/**
		 * 当模块为动作数量是隐藏部分
		 */
		if (model.isHindActionsNum()) {
			viewHolder.mLayTraincontent.setVisibility(View.GONE);
			layoutParams.height=Utils.dip2px(mContext, 15);
		}else{
			viewHolder.mLayTraincontent.setVisibility(View.VISIBLE);
			layoutParams.height=Utils.dip2px(mContext, 35);
		}
		viewHolder.mImgTrainDividingCentent.setLayoutParams(layoutParams);
	}

	public static class CommentViewHolder extends RecyclerView.ViewHolder {

		@ViewInject(R.id.civ_head)
		public CircleImageView circleImgHead;

		@ViewInject(R.id.iv_sex)
		public ImageView imgSex;

		@ViewInject(R.id.tv_time)
		public TextView tvTime;

		@ViewInject(R.id.tv_nickname)
		public TextView tvNickName;

		@ViewInject(R.id.tv_title_train)
		public TextView tvTitle;

		@ViewInject(R.id.iv_content_train)
		public ImageView imgContent;

		@ViewInject(R.id.tv_train_complete)
		public TextView tvComplete;

		@ViewInject(R.id.tv_train_exercise_name)
		public TextView tvExerciseName;

		@ViewInject(R.id.tv_train_exercise_day_num)
		public TextView tvExerciseDayNum;

		@ViewInject(R.id.img_train_exercise_mood)
		public ImageView imgExerciseMood;

		@ViewInject(R.id.tv_train_action_num)
		public TextView tvExerciseActionNum;

		@ViewInject(R.id.tv_train_time)
		public TextView tvExerciseTime;

		@ViewInject(R.id.tv_train_consume)
		public TextView tvExerciseConsume;

		@ViewInject(R.id.tv_comment_train)
		public TextView tvReply;

		@ViewInject(R.id.img_praise)
		public ImageView imgPraise;

		@ViewInject(R.id.tv_praise_train)
		public TextView tvPraise;

		@ViewInject(R.id.tv_share_train)
		public TextView tvShare;

		@ViewInject(R.id.lay_comment)
		public LinearLayout layComment;

		@ViewInject(R.id.lay_share)
		public LinearLayout layShare;

		@ViewInject(R.id.lay_praise)
		public LinearLayout layParaims;
		@ViewInject(R.id.lay_train_content)
		public LinearLayout mLayTraincontent;
		@ViewInject(R.id.img_train_dividing_centent)
		public ImageView mImgTrainDividingCentent;
		@ViewInject(R.id.img_division)
		public ImageView imgDivision;

		public CommentViewHolder(View view) {
			super(view);
			ViewUtils.inject(this, view);
		}

		/**
		 * Implemented by the screen that owns the list. Each position is the adapter position of
		 * the tapped row, and good is PRAISE_CONFIRM or PRAISE_CANCEL.
		 */
		public interface CommentClickCallBack {

			public void onClickReply(int position);

			public void onClickShare(int position);

			public void onClickPraise(int position, int good);

		}

	}
}
