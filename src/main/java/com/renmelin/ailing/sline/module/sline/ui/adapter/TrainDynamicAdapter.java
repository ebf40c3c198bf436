/*
 * Binds a list of exercise achievement posts to list rows, one row layout per post, and reports
 * taps on a row to a registered CommentClickCallBack by row position. getView reuses the holder
 * kept in a recycled view's tag, hides the bottom divider on the last row and passes the row to
 * initData, which fills text, images and counts from the model and attaches click listeners.
 * updataItem runs the same binding on a single row already on screen. setDetail styles the post
 * text so that # topics open a topic screen through toTheme. Praise, reply and share taps only
 * report position and praise type; no model field is assigned here.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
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
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.adapter.SlineBaseAdapter;
import com.renmelin.ailing.sline.common.ui.view.image.CircleImageView;
import com.renmelin.ailing.sline.module.sline.ui.activity.TopicDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.UserDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.helper.FindFragmentHelper;
import com.renmelin.ailing.sline.module.sline.ui.model.ExerciseAchieveModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TopicModel;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.ailing.sline.module.sline.util.Utils;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.ysuni.LoadImageUtil;
import com.renmelin.ysuni.Universalimageloader.core.assist.FailReason;
import com.renmelin.ysuni.Universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class TrainDynamicAdapter extends SlineBaseAdapter<ExerciseAchieveModel> {
    /**
     * A single row layout: getViewTypeCount and getItemViewType (always 0) must agree, so that a
     * recycled convertView always carries a CommentViewHolder in its tag.
     */
    private static final int VIEW_TYPE_COUNT = 1;
    /**
     * Passed as praiseType to onClickPraise: -1 when a praise is withdrawn, 1 when one is added.
     */
    public static final int PRAISE_CANCEL = -1;
    public static final int PRAISE_CONFIRM = 1;
    /**
     * Must be a YesshouActivity, because onLoadingComplete casts it to read mScreenWidth; it is
     * also used to start activities and read resources.
     */
    private Context mContext;
    private LoadImageUtil loadImageUtil;
    /**
     * Optional; every tap handler checks it for null, so without it reply, praise and share taps
     * do nothing.
     */
    private CommentViewHolder.CommentClickCallBack mCommentClickCallBack;

    public TrainDynamicAdapter(Context context, LayoutInflater inflater) {
        super(inflater);
        this.mContext = context;
        loadImageUtil = YesshouApplication.getLoadImageUtil();
    }

    @Override
    public void setData(List<ExerciseAchieveModel> data) {
        super.setData(data);
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        final ExerciseAchieveModel model = getItem(position);
        final int viewtype = getItemViewType(position);
        final CommentViewHolder viewHolder;
        if (convertView == null) {
            switch (viewtype) {
                case 0:
                    // Inflated without a parent, so the root's layout_ attributes from the XML are
                    // not applied.
                    convertView = mInflater.inflate(R.layout.item_comment_train_act_new, null);
                    viewHolder = new CommentViewHolder(convertView);
                    convertView.setTag(viewHolder);
                    break;
                default:
                    viewHolder = null;
            }
        } else {
            // With only one view type, any recycled view is one inflated above and carries the
            // holder set on it.
            viewHolder = (CommentViewHolder) convertView.getTag();
        }
        // Only the last row hides its divider: with 5 items, position 4 gets GONE and positions 0
        // to 3 get VISIBLE. Both branches are needed because a recycled view keeps the previous
        // row's state.
        if(position==getData().size()-1)
            viewHolder.viewDistance.setVisibility(View.GONE);
        else
            viewHolder.viewDistance.setVisibility(View.VISIBLE);
        initData(position, model, viewHolder);
        return convertView;
    }

    /***
     * 更新单条数据
     *
     * @param position
     */
    public void updataItem(int position, View convertView,
                           ExerciseAchieveModel model) {
        YSLog.d("执行更新后评论数量为：model.commentNum===" + model.commentNum);
        CommentViewHolder viewHolder = (CommentViewHolder) convertView.getTag();
        YSLog.d("TAG", "viewHolder = " + viewHolder);
        initData(position, model, viewHolder);
    }

    public void initData(final int position,
                         final ExerciseAchieveModel model,
                         final CommentViewHolder viewHolder) {
        // Returns silently on a null model or holder. Every visibility and listener below is set
        // again on each bind because rows are recycled; the listeners capture this bind's position
        // and model.
        if (model == null || viewHolder == null)
            return;
        loadImageUtil.loadImage_user_head(mContext, model.memberLogo,
                viewHolder.circleImgHead);
        // 性别图标
        viewHolder.imgSex.setImageResource(model.getSexResource());
        // 用户昵称
        viewHolder.tvNickName.setText(model.netName);
        // 时间
        viewHolder.tvTime.setText(model.formatTime);

        // 说说内容为空隐藏
        if (YSStrUtil.isEmpty(model.content)) {
            // Visibility is set in both branches so a recycled row does not keep a hidden or shown
            // state from another post.
            viewHolder.tvTrainContent.setVisibility(View.GONE);
        } else {
            viewHolder.tvTrainContent.setVisibility(View.VISIBLE);
        }
        // 说说详细内容
        setDetail(viewHolder.tvTrainContent, position);
        // 说说的图片内容
        if (YSStrUtil.isEmpty(model.imageUrl)) {
            // With no image only the view is hidden; any click listener from an earlier bind stays
            // attached but cannot be tapped.
            viewHolder.imgContent.setVisibility(View.GONE);
        } else {
            loadImageUtil.loadImage_hd_album_image(mContext, model.imageUrl,
                    viewHolder.imgContent, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap loadedImage) {
                            // Square image as wide as the screen minus 15dp on each side: on a
                            // 1080px screen where 15dp is 45px, width and height both become 1080
                            // - 90 = 990.
                            int imgwidth = ((YesshouActivity) mContext).mScreenWidth
                                    - Utils.dip2px(mContext, 15.0f) * 2;
                            // The cast requires imgContent to sit inside a LinearLayout.
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.imgContent
                                    .getLayoutParams();
                            params.width = imgwidth;
                            params.height = imgwidth;
                            viewHolder.imgContent.setLayoutParams(params);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri,
                                                       View view) {
                        }
                    });
            viewHolder.imgContent.setVisibility(View.VISIBLE);
            // Tapping the picture reports a reply tap for this position, the same as the comment
            // area.
            viewHolder.imgContent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    YSLog.d("model.largeType===" + model.largeType);
                    YSLog.d("model.achieveId===" + model.achieveId);
                    if (mCommentClickCallBack != null)
                        mCommentClickCallBack
                                .onClickReply(position);
                }
            });
        }
        // 内容完成百分比
        viewHolder.tvComplete.setText(model.getCompleteContent(mContext));
        // 锻炼计划名称
        viewHolder.tvExerciseName.setText(model.planListName);
        // 说说计划天数
        viewHolder.tvExerciseDayNum.setText(String.format(mContext
        		.getResources().getString(R.string.item_is_day_num), model.num));
        // 心情
        if (model.getMoodImg() == -1) {
            viewHolder.imgExerciseMood.setVisibility(View.GONE);
        } else {
            viewHolder.imgExerciseMood.setVisibility(View.VISIBLE);
            viewHolder.imgExerciseMood.setImageResource(model.getMoodImg());
        }
        // 说说动作完成数
        viewHolder.tvExerciseActionNum
                .setText(model.actionNum
                        + mContext
                        .getResources()
                        .getString(
                                R.string.activity_comment_train_action_num_unit));
        // 说说完成时间
        viewHolder.tvExerciseTime.setText(model.time
                + mContext.getResources().getString(
                R.string.activity_comment_train_time_unit));
        // 说说消耗
        viewHolder.tvExerciseConsume
                .setText(model.useEnergy
                        + mContext
                        .getResources()
                        .getString(R.string.activity_comment_train_consume_unit));
        // 评论数量
        viewHolder.tvReply.setText(model.commentNum);
        // 点赞
        initPraiseData(model, viewHolder);

        // 评论view点击监听
        viewHolder.layComment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mCommentClickCallBack != null) {
                    mCommentClickCallBack.onClickReply(position);
                }
            }
        });

        viewHolder.fl_text_content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mCommentClickCallBack != null) {
                    mCommentClickCallBack.onClickReply(position);
                }
            }
        });

        // 赞view点击监听
        viewHolder.layParaims.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                initPraise(position, model, viewHolder);
            }
        });

        // 分享view点击监听
        if (UserUtil.getMemberKey().equals(model.mmId)) {
            viewHolder.layShare.setAlpha(1.0f);
            viewHolder.layShare.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (mCommentClickCallBack != null) {
                        mCommentClickCallBack.onClickShare(position);
                    }
                }
            });
        }
        else {
            viewHolder.layShare.setAlpha(0.5f);
            viewHolder.layShare.setOnClickListener(null);
        }


        // 头像点击监听
        viewHolder.circleImgHead.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                toUserInfo(model.mmId);
            }
        });

        // nickname 点击监听
        viewHolder.tvNickName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                toUserInfo(model.mmId);

            }
        });

        // 显示训练结果view点击监听
        viewHolder.lay_train_result.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mCommentClickCallBack != null) {
                    mCommentClickCallBack.onClickReply(position);
                }
            }
        });
    }

    /**
     * The theme string carries one delimiter at each end, so substring drops the first and last
     * character, e.g. "#run#" becomes "run". A TopicModel built from that name is looked up with
     * indexOf, which relies on TopicModel.equals; on a match the stored entry's theme id and the
     * full theme string open TopicDetailActivity. A null list or no match only logs.
     */
    protected void toTheme(String theme, int position) {
        TopicModel topicModel = new TopicModel(theme.substring(1, theme.length() - 1));
        YSLog.d(" theme===== " + theme);
        ExerciseAchieveModel exerciseAchieveModel = getData().get(position);
        if (exerciseAchieveModel.getThemeIdList() == null) {
            YSLog.d(" exerciseAchieveModel.getThemeIdList()为空");
        } else {
            int index = exerciseAchieveModel.getThemeIdList().indexOf(topicModel);
            if (index != -1) {
                TopicDetailActivity.startActivityMySelf(mContext, exerciseAchieveModel.getThemeIdList().get(index).getThemeId(), theme);
            }
        }
    }

    public CommentViewHolder.CommentClickCallBack getmCommentClickCallBack() {
        return mCommentClickCallBack;
    }

    /**
     * Receives praise, reply and share taps; may be null, in which case those taps are ignored.
     */
    public void setmCommentClickCallBack(
            CommentViewHolder.CommentClickCallBack mCommentClickCallBack) {
        this.mCommentClickCallBack = mCommentClickCallBack;
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        /** 头像 **/
        @ViewInject(R.id.civ_head)
        public CircleImageView circleImgHead;
        /** 性别 **/
        @ViewInject(R.id.iv_sex)
        public ImageView imgSex;
        /** 昵称 **/
        @ViewInject(R.id.tv_nickname)
        public TextView tvNickName;
        /** 时间 **/
        @ViewInject(R.id.tv_time)
        public TextView tvTime;
        /** 说说的具体内容 **/
        @ViewInject(R.id.tv_train_desc)
        public TextView tvTrainContent;
        /*** 说说图片 **/
        @ViewInject(R.id.iv_content_train)
        public ImageView imgContent;
        /*** 完成度 **/
        @ViewInject(R.id.tv_train_complete)
        public TextView tvComplete;
        /** 锻炼计划名称 **/
        @ViewInject(R.id.tv_train_exercise_name)
        public TextView tvExerciseName;
        /** 计划天数 **/
        @ViewInject(R.id.tv_train_exercise_day_num)
        public TextView tvExerciseDayNum;
        /*** 心情图标 **/
        @ViewInject(R.id.img_train_exercise_mood)
        public ImageView imgExerciseMood;
        /** 动作数量 **/
        @ViewInject(R.id.tv_train_action_num)
        public TextView tvExerciseActionNum;
        /** 完成时间 **/
        @ViewInject(R.id.tv_train_time)
        public TextView tvExerciseTime;
        /** 消耗 **/
        @ViewInject(R.id.tv_train_consume)
        public TextView tvExerciseConsume;
        /** 评论数量 **/
        @ViewInject(R.id.tv_comment_train)
        public TextView tvReply;
        /** 点赞数量 **/
        @ViewInject(R.id.tv_praise_train)
        public TextView tvPraise;
        /*** 分享数量 **/
        @ViewInject(R.id.tv_share_train)
        public TextView tvShare;
        /** 评论view **/
        @ViewInject(R.id.lay_comment)
        public LinearLayout layComment;
        /** 点赞view **/
        @ViewInject(R.id.lay_praise)
        public LinearLayout layParaims;
        /** 分享view **/
        @ViewInject(R.id.lay_share)
        public LinearLayout layShare;
        @ViewInject(R.id.lay_train_content)
        public LinearLayout mLayTraincontent;
        @ViewInject(R.id.fl_text_content)
        public FrameLayout fl_text_content;
        @ViewInject(R.id.lay_train_result)
        public FrameLayout lay_train_result;
        @ViewInject(R.id.item_distance)
        public View viewDistance;

        public CommentViewHolder(View v) {
            super(v);
            // Injection runs in the constructor so every field is set before initData reads it.
            ViewUtils.inject(this, v);
        }

        /**
         * praiseType is PRAISE_CONFIRM or PRAISE_CANCEL.
         */
        public interface CommentClickCallBack {
            /**
             * position is the adapter row; praiseType is decided from model.isPraiseEnable() in
             * initPraise.
             */
            void onClickPraise(int position, int praiseType);

            /**
             * Also fired by taps on the picture, text frame and training result block, not only
             * the comment area.
             */
            void onClickReply(int position);

            /**
             * Fired only for rows whose mmId equals the current member key.
             */
            void onClickShare(int position);
        }
    }

    /**
     * 设置说说内容文字样式
     *
     * @param tv
     * @param positioon
     */
    public void setDetail(TextView tv, final int positioon) {
        YSLog.d("setDetail的 position" + "==" + positioon);
        ExerciseAchieveModel model = getItem(positioon);
        SpannableString ss = new SpannableString(model.content);
        // 设置主题和@名字的监听
        ss = FindFragmentHelper.setThemeForList(
                positioon,
                FindFragmentHelper.setThemeForList(positioon, ss, FindFragmentHelper.getGroupByRegulation(model.content, '#'),
                        0, new FindFragmentHelper().new ThemeAndNameListener2() {

                            @Override
                            public void onClick(String theme, int position) {
                                YSLog.d("toTheme" + "" + theme + "position===" + position);
                                toTheme(theme, position);
                            }
                        }), FindFragmentHelper.getGroupNameByRegulation(model.content, '@', ' '), 1, new FindFragmentHelper().new ThemeAndNameListener2() {

                    @Override
                    public void onClick(String name, int position) {
                        toName(name, position);
                    }
                });
        // 使文字中的链接可点击
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(ss);
    }

    protected void toName(String name, int position) {
    }

    /**
     * Opens the user detail screen, passing mmId under the extra key "mmid".
     */
    public void toUserInfo(String mmId) {
        Intent intent = new Intent(mContext, UserDetailActivity.class);
        intent.putExtra("mmid", mmId);
        mContext.startActivity(intent);
    }

    /**
     * isPraiseEnable true reports PRAISE_CONFIRM, otherwise PRAISE_CANCEL. The count is then
     * redrawn from the model, so it shows whatever model.goodNum holds once the callback returns.
     */
    public void initPraise(int position, ExerciseAchieveModel model,
                           CommentViewHolder viewHolder) {
        if (model.isPraiseEnable()) {
            if (mCommentClickCallBack != null) {
                mCommentClickCallBack.onClickPraise(position,
                        PRAISE_CONFIRM);
            }
        } else {
            if (mCommentClickCallBack != null) {
                mCommentClickCallBack.onClickPraise(position,
                        PRAISE_CANCEL);
            }
        }
        initPraiseData(model, viewHolder);
    }

    /**
     * Writes only the praise count; goodFlag is logged but does not change any view here.
     */
    public void initPraiseData(ExerciseAchieveModel model,
                               CommentViewHolder viewHolder) {
        YSLog.d(TAG, "model.goodFlag = " + model.goodFlag);
        // 点赞数量
        viewHolder.tvPraise.setText(model.goodNum);
    }

}
