/*
 * Binds comment-message records to rows showing an avatar, name, time, comment text and a title
 * line. getView reuses holders through the view tag, makes the divider invisible on the last row
 * and calls initData. initData reads the model by position and wires the avatar to the user
 * profile, and both the main layout and the title block to FindItemDetailActivity. setReply builds
 * the title from a coloured name, the current user's for type "1" and the replied-to user's
 * otherwise, followed by ":" and the return title when there is one.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.adapter.SlineBaseAdapter;
import com.renmelin.ailing.sline.common.ui.view.image.CircleImageView;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;
import com.renmelin.ailing.sline.module.sline.ui.activity.FindItemDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.ReplyHDActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.UserDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.helper.FindFragmentHelper;
import com.renmelin.ailing.sline.module.sline.ui.model.CommentMessageModel;
import com.renmelin.ailing.sline.module.sline.ui.model.IndexModel;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.ysuni.LoadImageUtil;

import java.util.List;

public class CommentMessageAdapter extends SlineBaseAdapter<CommentMessageModel> {
	private Context mContext;
	private LoadImageUtil loadImageUtil;

	public CommentMessageAdapter(Context context, LayoutInflater inflater) {
		super(inflater);
		mContext = context;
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
		CommentViewHolder viewHolder = null;
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
				case 0:
					convertView = mInflater.inflate(R.layout.item_comment_act,
							null);
					viewHolder = new CommentViewHolder(convertView);
					convertView.setTag(viewHolder);
					break;
				default:
					break;
			}
		} else {
			viewHolder = (CommentViewHolder) convertView.getTag();
		}



		// INVISIBLE keeps the divider's space on the last row, unlike GONE. The visible case must
		// be reset for views reused from the last row.
		if (position == getCount() - 1) {
			viewHolder.imgDivision.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.imgDivision.setVisibility(View.VISIBLE);
		}
		initData(position, viewHolder);
		return convertView;
	}

	public void initData(final int position, final CommentViewHolder viewHolder) {
		// The model comes from the adapter by position; a null model or holder leaves the row
		// unbound.
		final CommentMessageModel model = getItem(position);
		if (model != null && viewHolder != null) {
			loadImageUtil.loadImage_user_head(mContext, model.getMemberLogo(), viewHolder.circleImgHead);
			viewHolder.tvNickName.setText(model.getNetName());
			viewHolder.tvTime.setText(model.getFormatTime());
			setReply(viewHolder, model);
			viewHolder.tvContent.setText(model.getComment());
			viewHolder.circleImgHead.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toUserInfo(model.getMmId());
				}
			});

			// The main area and the title block open the same detail screen for the item's large
			// type and achieve id.
			viewHolder.mLayMain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FindItemDetailActivity.startActivityMySelf(mContext, model.getLargeType(), model.getAchieveId());
				}
			});


			viewHolder.mLayComment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FindItemDetailActivity.startActivityMySelf(mContext, model.getLargeType(), model.getAchieveId());
				}
			});

		}
	}
	
	private void setReply(final CommentViewHolder viewHolder,
			final CommentMessageModel bean) {

		// index ends up as the length of the name prefix, which is the only part coloured.
		StringBuffer sb = new StringBuffer();
		YSLog.d("model.getNetName()===" + bean.getNetName());
		int index = 0;
		// For type "1", the current user's saved name leads and the title block is hidden. For
		// example, "Ann" with return title "Hi #run#" gives "Ann:Hi #run#", with "Ann" (0 to 3)
		// coloured.
		if ("1".equals(bean.getCommentType())) {
			YSLog.d("model.getCommentType()===" + bean.getCommentType());
			String nickname = MySharedPreferencesMgr.getNetName();
			sb.append(nickname);
			index = nickname.length();
			viewHolder.mLayComment.setVisibility(View.GONE);
		} else {
			YSLog.d("model.getCommentType()===" + bean.getCommentType());
			// A null returned name throws at length(), since append only writes "null" and does
			// not guard the call.
			sb.append(bean.getReturnNetName());
			index = bean.getReturnNetName().length();
			viewHolder.mLayComment.setVisibility(View.VISIBLE);
		}
		if (!YSStrUtil.isEmpty(bean.getReturnTitle())) {
			sb.append(":" + bean.getReturnTitle());
		}
		SpannableString spanString = new SpannableString(sb.toString());  
		ForegroundColorSpan foreRed = new ForegroundColorSpan(Color.parseColor("#ff6060"));
        spanString.setSpan(foreRed, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
        
        // Groups are searched in the whole built text, the name prefix included.
        List<IndexModel> themeList = FindFragmentHelper.getGroupByRegulation(sb.toString(), '#');
        List<IndexModel> nameList = FindFragmentHelper.getGroupNameByRegulation(sb.toString(), '@', ' ');
        
        // Both passes use mode 0 with no listener and the overload without a position.
        spanString = FindFragmentHelper.setThemeForList(spanString, themeList, 0, null);
        spanString = FindFragmentHelper.setThemeForList(spanString, nameList, 0, null);
        viewHolder.tvTitle.setMovementMethod(LinkMovementMethod.getInstance());
        viewHolder.tvTitle.setText(spanString);
	}


	public void onClickReply(int position) {
		Intent intent = new Intent(mContext, ReplyHDActivity.class);
		// Sends the record, converted to a CommentModel, under the extra key "CommentModel";
		// position indexes the full data list.
		intent.putExtra("CommentModel", getData().get(position).toCommentModel());
		mContext.startActivity(intent);
	}

	public void toUserInfo(String userId) {
		Intent intent = new Intent(mContext, UserDetailActivity.class);
		// Passes the member id under the extra key "memberKey".
		intent.putExtra("memberKey", userId);
		mContext.startActivity(intent);
	}

	public static class CommentViewHolder extends RecyclerView.ViewHolder {
		@ViewInject(R.id.civ_comment_head)
		public CircleImageView circleImgHead;

		@ViewInject(R.id.iv_comment_sex)
		public ImageView imgSex;

		@ViewInject(R.id.tv_comment_nickname)
		public TextView tvNickName;

		@ViewInject(R.id.tv_comment_time)
		public TextView tvTime;

		@ViewInject(R.id.tv_comment_content)
		public TextView tvContent;

		@ViewInject(R.id.lay_comment_title)
		public FrameLayout mLayComment;


		@ViewInject(R.id.tv_comment_title)
		public TextView tvTitle;

		@ViewInject(R.id.ll_main)
		public LinearLayout mLayMain;

		@ViewInject(R.id.view_reply_dividing)
		public View imgDivision;

		public CommentViewHolder(View v) {
			super(v);
			ViewUtils.inject(this, v);
		}

	}

}
