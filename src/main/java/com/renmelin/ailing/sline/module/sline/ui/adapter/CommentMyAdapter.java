/*
 * Binds a list of MyDynamicModel entries to a single row layout in an adapter driven through
 * getView. Each row shows the author's head image, sex icon, nickname, time, reply and praise
 * counts, text with tappable '#' and '@' groups, an optional square image, and either training
 * details or cleared training fields. getView inflates a row once, keeps a CommentViewHolder in
 * the view tag, then initCommonData fills it; updateItem later refreshes only the two counts on a
 * bound view. Reply, share and praise taps are forwarded by row position to a CommentClickCallBack
 * set by the host. The context must be a YesshouActivity, because it is cast to one for screen
 * width and activity launches.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.content.Context;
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
import com.renmelin.ailing.sline.module.sline.ui.activity.FindItemDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.TopicDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.helper.FindFragmentHelper;
import com.renmelin.ailing.sline.module.sline.ui.model.MyDynamicModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TopicModel;
import com.renmelin.ailing.sline.module.sline.util.Utils;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.ysuni.LoadImageUtil;

import java.util.List;

/**
 * getData, getItem, getCount, mInflater and TAG are inherited from SlineBaseAdapter; the inflater
 * handed to the constructor is what getView inflates rows with.
 */
public class CommentMyAdapter extends SlineBaseAdapter<MyDynamicModel> {

    /**
     * Values sent as goodFlag to onClickPraise: -1 when a praise is withdrawn, 1 when one is
     * added.
     */
    public static final int PRAISE_CANCEL = -1;
    public static final int PRAISE_CONFIRM = 1;
    /**
     * Forwards a tapped group name to toThemeOrName.
     */
    public FindFragmentHelper.ThemeAndNameListener mThemeAndNameListener = new FindFragmentHelper.ThemeAndNameListener() {
        @Override
        public void onClick(String groupName) {
            toThemeOrName(groupName);
        }
    };
    /**
     * Used for resources and image loading, and also cast to YesshouActivity in initCommonData and
     * the click handlers.
     */
    private Context mContext;
    private LoadImageUtil loadImageUtil;

    public CommentMyAdapter(Context context, LayoutInflater inflater) {
        super(inflater);
        mContext = context;
        // The image loader is fetched once here and reused for every row bind.
        loadImageUtil = YesshouApplication.getLoadImageUtil();
    }

    protected void toName(String nameId, int position) {
    }

    /**
     * Strips the first and last character of the delimited name, so "#run#" becomes "run"; a name
     * shorter than two characters makes substring throw. The stripped name is looked up with
     * indexOf, so a match depends on TopicModel equality, and the topic page is opened with the
     * found theme id and the still-delimited name.
     */
    protected void toTheme(String groupName, int position) {
        TopicModel groupModel = new TopicModel(groupName.substring(1, groupName.length() - 1));

        // The position indexes the adapter's data list directly, so it must be the position the
        // span was built for.
        MyDynamicModel dynamicModel = getData().get(position);
        if (dynamicModel.themeIdList == null) {
            YSLog.d("dynamicModel.themeIdList==null");
        } else {
            int index = dynamicModel.themeIdList.indexOf(groupModel);
            if (index != -1)
                TopicDetailActivity.startActivityMySelf((YesshouActivity) mContext, dynamicModel.themeIdList.get(index).getThemeId(), groupName);
        }
    }

    //评论交互
    private CommentViewHolder.CommentClickCallBack mCommentClickCallBack;

    public CommentViewHolder.CommentClickCallBack getmCommentClickCallBack() {
        return mCommentClickCallBack;
    }

    /**
     * The callback may stay null; every use of it in this class checks for null first, so rows
     * still bind and respond without one.
     */
    public void setmCommentClickCallBack(CommentViewHolder.CommentClickCallBack mCommentClickCallBack) {
        this.mCommentClickCallBack = mCommentClickCallBack;
    }

    /*
    更新单条
     */
    public void updateItem(int position, View view, MyDynamicModel model) {
        // The view must be a row built by getView, whose tag holds its holder; only the reply and
        // praise texts are rewritten, nothing else is rebound.
        CommentMyAdapter.CommentViewHolder viewHolder = (CommentMyAdapter.CommentViewHolder) view.getTag();
        YSLog.d("TAG", "viewHolder = " + viewHolder);
        YSLog.d("个人中心页  更新评论数量后  model.commentNum===" + model.commentNum);
        YSLog.d("model.goodNum==" + model.goodNum);
        viewHolder.tvReply.setText(model.commentNum);
        viewHolder.tvPraise.setText(model.goodNum);
    }

    @Override
    public void setData(List<MyDynamicModel> dataList) {
        super.setData(dataList);
        // The base class stores the list; the notify call makes the list view redraw with it.
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // With one view type, every recycled view fits every row, and getView only handles type 0.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentMyAdapter.CommentViewHolder viewHolder = null;
        MyDynamicModel model = getItem(position);
        YSLog.d("model.type================ " + model.type);
        YSLog.d("model.netName================ " + model.netName);
        YSLog.d("model.toString================ " + model.toString());
        final int type = getItemViewType(position);
        // A fresh row is inflated without a parent and its holder stored in the tag, so a recycled
        // convertView can skip the view lookups.
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = mInflater.inflate(R.layout.item_comment_train_act_new, null);
                    viewHolder = new CommentViewHolder(convertView);
                    convertView.setTag(viewHolder);
                    break;
                default:
                    break;
            }
        } else {
            viewHolder = (CommentViewHolder) convertView.getTag();
        }
        // Both branches are needed because a recycled view keeps the divider state of the row it
        // showed before; only the last row hides it.
        if (position == getCount() - 1) {
            viewHolder.viewDivision.setVisibility(View.GONE);
        } else {
            viewHolder.viewDivision.setVisibility(View.VISIBLE);
        }
        initCommonData(position, model, viewHolder);

        return convertView;
    }

    /**
     * 初始化公共数据
     *
     * @param model
     * @param viewHolder
     */
    public void initCommonData(final int position, final MyDynamicModel model, final CommentViewHolder viewHolder) {
        // Returns without binding anything when either argument is null.
        if (model == null || viewHolder == null) {
            return;
        }
        loadImageUtil.loadImage_user_head(mContext, model.memberLogo, viewHolder.circleImgHead);
        viewHolder.imgSex.setImageResource(model.getSexResource());

        viewHolder.tvNickName.setText(model.netName);
        viewHolder.tvTime.setText(model.formatTime);

        viewHolder.tvReply.setText(model.commentNum);
        initPraiseData(model, viewHolder);
        // The description is hidden when the content is empty, but setDetail below still rebuilds
        // its text.
        if (YSStrUtil.isEmpty(model.getContent())) {
            viewHolder.texTrainDesc.setVisibility(View.GONE);
        } else {
            viewHolder.texTrainDesc.setVisibility(View.VISIBLE);
            viewHolder.texTrainDesc.setText(model.getContent());
        }
        setDetail(viewHolder.texTrainDesc, position);
        if (YSStrUtil.isEmpty(model.imageUrl)) {
            viewHolder.imgContent.setVisibility(View.GONE);
        } else {
            // The image is forced square at screen width minus 15 dip on each side; for example, a
            // 1080 px screen with a 45 px margin gives 1080 - 90 = 990 px for both height and
            // width. The cast requires the image's parent to be a LinearLayout.
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) viewHolder.imgContent.getLayoutParams();
            p.height = ((YesshouActivity) mContext).mScreenWidth - Utils.dip2px(mContext, 15.0F) * 2;
            p.width = p.height;
            viewHolder.imgContent.setLayoutParams(p);
            loadImageUtil.loadImage_hd_album_image(mContext, model.imageUrl, viewHolder.imgContent);
            viewHolder.imgContent.setVisibility(View.VISIBLE);
            // This listener is attached only when an image is shown.
            viewHolder.imgContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳转评论页面
                    if (mCommentClickCallBack != null) {
                        mCommentClickCallBack.onClickReply(position);
                    }
                }
            });
        }

        // Listeners are created anew on each bind so they capture this row's position, model and
        // holder; a recycled view would otherwise report the row it showed earlier.
        viewHolder.layComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转评论页面
                if (mCommentClickCallBack != null) {
                    mCommentClickCallBack.onClickReply(position);
                }
            }
        });
        // Praise toggling goes through initPraise, which updates the model and this holder's count
        // before notifying the callback.
        viewHolder.layParaims.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点赞或取消赞
                initPraise(position, model, viewHolder);
            }
        });
        viewHolder.layShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享
                if (mCommentClickCallBack != null) {
                    mCommentClickCallBack.onClickShare(position);
                }
            }
        });
        viewHolder.circleImgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommentClickCallBack != null) {
                    mCommentClickCallBack.onClickReply(position);
                }
            }
        });
        viewHolder.tvNickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommentClickCallBack != null) {
                    mCommentClickCallBack.onClickReply(position);
                }
            }
        });

        // The result block and the text block both open the detail page for this entry's largeType
        // and achieveId, without going through the callback.
        viewHolder.lay_train_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FindItemDetailActivity.startActivityMySelf((YesshouActivity) mContext, model.largeType, model.achieveId);
            }
        });
        viewHolder.layTexContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FindItemDetailActivity.startActivityMySelf((YesshouActivity) mContext, model.largeType, model.achieveId);
            }
        });
        initMore(viewHolder);
        // Only training comments fill the training fields. initHDComment clears them.
        if (model.isTrainComment()) {
            initTrainComment(position, model, viewHolder);
        } else {
            initHDComment(model, viewHolder);
        }
    }

    //初始化文字内容
    public void setDetail(TextView tv, int position) {
        // The model is read again by position rather than passed in, so the text always matches
        // the adapter's current data at that position.
        YSLog.d("setDetail的 position==" + position);
        MyDynamicModel model = getItem(position);
        SpannableString string = new SpannableString(model.content);
        // The first pass hands setThemeForList the '#'-delimited groups with tag 0, routed to
        // toTheme. FindFragmentHelper is instantiated because ThemeAndNameListener2 is an inner
        // class that needs an outer instance.
        string = FindFragmentHelper.setThemeForList(position, string, FindFragmentHelper.getGroupByRegulation(model.content, '#'), 0, new FindFragmentHelper().new ThemeAndNameListener2() {
            @Override
            public void onClick(String groupName, int position) {
                YSLog.d("toTheme" + groupName + "position===" + position);
                toTheme(groupName, position);
            }
        });
        // The second pass works on the result of the first, so '#' and '@' spans sit in the same
        // text; '@' groups end at a space, carry tag 1 and are routed to toName.
        string = FindFragmentHelper.setThemeForList(position,
                string, FindFragmentHelper.getGroupNameByRegulation(model.content, '@', ' '),
                1, new FindFragmentHelper().new ThemeAndNameListener2() {
                    @Override
                    public void onClick(String nameId, int position) {
                        toName(nameId, position);
                    }
                });
        // The movement method lets link-style spans in the text receive taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(string);
    }

    /**
     * The model is not read here; every training field is emptied and the training block hidden.
     */
    public void initHDComment(MyDynamicModel model, CommentViewHolder viewHolder) {
        viewHolder.tvExerciseComplete.setText("");
        viewHolder.tvExerciseName.setText("");
        viewHolder.tvExerciseDayNum.setText("");
        viewHolder.imgExerciseMood.setVisibility(View.GONE);
        viewHolder.tvExerciseActionNum.setText("");
        viewHolder.tvExerciseTime.setText("");
        viewHolder.tvExerciseConsume.setText("");
        viewHolder.mLayTraincontent.setVisibility(View.GONE);
    }

    /**
     * Sets every field that initHDComment clears, then lets initActionsViewByModelType decide
     * whether the training block is visible.
     */
    public void initTrainComment(int position, MyDynamicModel model, CommentViewHolder viewHolder) {

        //完成状态
        if (model.isComplete()) {
            viewHolder.tvExerciseComplete.setText(mContext.getResources().getString(R.string.activity_account_manager_complete));
        } else {
            // Any state other than complete shows the running text.
            viewHolder.tvExerciseComplete.setText(mContext.getResources().getString(R.string.activity_running));
        }

        //计划名字
        viewHolder.tvExerciseName.setText(model.planListName);
        //天数数量  
        viewHolder.tvExerciseDayNum.setText(String.format(mContext.getResources().getString(R.string.item_is_day_num), model.num));
        //心情
        if (model.getMoodImg() == -1) {
            viewHolder.imgExerciseMood.setVisibility(View.GONE);

        } else {
            viewHolder.imgExerciseMood.setVisibility(View.VISIBLE);
            viewHolder.imgExerciseMood.setImageResource(model.getMoodImg());
        }
        //动作数量  
        viewHolder.tvExerciseActionNum.setText(model.actionNum
                + mContext.getResources().getString(R.string.activity_comment_train_action_num_unit));
        //训练时间
        viewHolder.tvExerciseTime.setText(model.time
                + mContext.getResources().getString(R.string.activity_comment_train_time_unit));

        //消耗卡路里     
        viewHolder.tvExerciseConsume.setText(model.useEnergy +
                mContext.getResources().getString(R.string.activity_comment_train_consume_unit));
        initActionsViewByModelType(model, viewHolder);
    }

    /**
     * Toggles on isPraiseEnable: when true, goodNum "12" becomes "13", goodFlag becomes "1" and
     * the callback gets PRAISE_CONFIRM; otherwise "12" becomes "11", goodFlag "0", and
     * PRAISE_CANCEL. The count is kept as a decimal string, so a null or non-numeric goodNum
     * throws NumberFormatException. The model changes before the callback runs, so the callback
     * sees the new flag and count.
     */
    public void initPraise(final int position, final MyDynamicModel model, final CommentViewHolder viewHolder) {
        if (model.isPraiseEnable()) {//可以赞
            int goodNum = Integer.parseInt(model.goodNum) + 1;
            model.goodNum = goodNum + "";
            model.goodFlag = "1";
            if (mCommentClickCallBack != null) {
                mCommentClickCallBack.onClickPraise(position, PRAISE_CONFIRM);
            }
        } else {
            int goodNum = Integer.parseInt(model.goodNum) - 1;
            model.goodNum = goodNum + "";
            model.goodFlag = "0";
            if (mCommentClickCallBack != null) {
                mCommentClickCallBack.onClickPraise(position, PRAISE_CANCEL);
            }
        }
        // Redraws the praise count on the same holder right away, without waiting for a full
        // rebind.
        initPraiseData(model, viewHolder);
    }

    public void initPraiseData(final MyDynamicModel model, final CommentViewHolder viewHolder) {
        YSLog.d(TAG, "model.goodFlag = " + model.goodFlag);
        if (model.isPraiseEnable()) {
        }
        // The praise count is stored as a string and shown as is.
        viewHolder.tvPraise.setText(model.goodNum);
    }

    public void initMore(final CommentViewHolder viewHolder) {
        // Writes the "more" string resource into tvMore on every bind.
        viewHolder.tvMore.setText(mContext.getResources().getString(R.string.more));
    }

    public void initActionsViewByModelType(MyDynamicModel model, CommentViewHolder viewHolder) {
        // The training block is hidden when isHindActionsNum is true and shown otherwise, and both
        // branches are set so recycled rows stay correct.
        if (model.isHindActionsNum()) {
            viewHolder.mLayTraincontent.setVisibility(View.GONE);
        } else {
            viewHolder.mLayTraincontent.setVisibility(View.VISIBLE);
        }
    }

    private void toThemeOrName(String groupName) {
    }

    /**
     * Used as the tag of each row built by getView; its fields are filled from the ViewInject ids
     * when the constructor runs.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.civ_head)
        public CircleImageView circleImgHead;

        @ViewInject(R.id.tv_praise_train)
        public TextView tvPraise;

        @ViewInject(R.id.iv_content_train)
        public ImageView imgContent;

        @ViewInject(R.id.tv_comment_train)
        public TextView tvReply;

        @ViewInject(R.id.tv_time)
        public TextView tvTime;

        @ViewInject(R.id.tv_nickname)
        public TextView tvNickName;

        @ViewInject(R.id.tv_train_desc)
        public TextView texTrainDesc;
        @ViewInject(R.id.tv_share_train)
        public TextView tvMore;

        /**
         * Hidden on the last row and shown on all others by getView.
         */
        @ViewInject(R.id.item_distance)
        public View viewDivision;

        @ViewInject(R.id.img_train_exercise_mood)
        public ImageView imgExerciseMood;

        @ViewInject(R.id.tv_train_exercise_name)
        public TextView tvExerciseName;

        @ViewInject(R.id.tv_train_exercise_day_num)
        public TextView tvExerciseDayNum;

        @ViewInject(R.id.tv_train_action_num)
        public TextView tvExerciseActionNum;

        @ViewInject(R.id.tv_train_time)
        public TextView tvExerciseTime;

        @ViewInject(R.id.tv_train_consume)
        public TextView tvExerciseConsume;

        @ViewInject(R.id.tv_train_complete)
        public TextView tvExerciseComplete;

        @ViewInject(R.id.iv_sex)
        public ImageView imgSex;

        @ViewInject(R.id.fl_text_content)
        public FrameLayout layTexContent;
        @ViewInject(R.id.lay_praise)
        public LinearLayout layParaims;
        @ViewInject(R.id.lay_share)
        public LinearLayout layShare;
        @ViewInject(R.id.lay_comment)
        public LinearLayout layComment;
        @ViewInject(R.id.lay_train_content)
        public LinearLayout mLayTraincontent;
        @ViewInject(R.id.lay_train_result)
        public FrameLayout lay_train_result;

        public CommentViewHolder(View v) {
            super(v);
            // Injection must run here, before any field is read, or every view field stays null.
            ViewUtils.inject(this, v);
        }

        //点击回调
        public interface CommentClickCallBack {
            /**
             * 跳转到回复界面
             *
             * @param position
             */
            void onClickReply(int position);

            /**
             * 点赞或取消赞
             *
             * @param position 点击item的位置
             * @param goodFlag 赞标志  1 赞  -1 取消赞
             */
            void onClickPraise(int position, int goodFlag);

            /**
             * 分享
             *
             * @param position
             */
            void onClickShare(int position);
        }
    }
}
