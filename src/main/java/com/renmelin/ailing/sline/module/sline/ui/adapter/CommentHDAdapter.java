/*
 * Binds comment records to rows showing an avatar, name, time, a description with clickable links,
 * an optional image, the praise count, and comment, share and praise buttons. getView reuses
 * holders through the view tag, hides the divider on the last row and hands filling to initData.
 * updataItem also calls initData to refresh one visible row in place. setDetail turns '#' groups
 * into topic links that open TopicDetailActivity through toTheme, and '@' groups into name links
 * whose handler toName is empty. Reply, share and praise taps go to the optional
 * mCommentClickCallBack with the row position.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.renmelin.ailing.sline.module.sline.ui.model.CommentModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TopicModel;
import com.renmelin.ailing.sline.module.sline.util.Utils;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.ysuni.LoadImageUtil;
import com.renmelin.ysuni.Universalimageloader.core.assist.FailReason;
import com.renmelin.ysuni.Universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class CommentHDAdapter extends SlineBaseAdapter<CommentModel> {
    /**
     * Cast to YesshouActivity when an image finishes loading, so an adapter whose content image
     * loads must be built with that activity.
     */
    private Context mContext;
    /**
     * May be null; every reply, share and praise path checks it and skips the callback when it is
     * unset.
     */
    private CommentViewHolder.CommentClickCallBack mCommentClickCallBack;

    /**
     * Sent as praiseType to onClickPraise: PRAISE_CONFIRM when the model allows a new praise,
     * PRAISE_CANCEL otherwise.
     */
    public static final int PRAISE_CANCEL = -1;
    public static final int PRAISE_CONFIRM = 1;
    private LoadImageUtil loadImageUtil;

    /**
     * Forwards a clicked topic and its row position to toTheme.
     */
    FindFragmentHelper.ThemeAndNameListener2 mThemeListener = new FindFragmentHelper().new ThemeAndNameListener2() {

        @Override
        public void onClick(String themeName,int position) {
            YSLog.d("toTheme" + themeName);
            toTheme(themeName, position);
        }
    };


    /**
     * Forwards a clicked name and its row position to toName.
     */
    FindFragmentHelper.ThemeAndNameListener2 mNameListener = new FindFragmentHelper().new ThemeAndNameListener2() {
        @Override
        public void onClick(String name,int position) {
            toName(name, position);
        }

    };




    public CommentViewHolder.CommentClickCallBack getmCommentClickCallBack() {
        return mCommentClickCallBack;
    }

    public void setmCommentClickCallBack(
            CommentViewHolder.CommentClickCallBack mCommentClickCallBack) {
        this.mCommentClickCallBack = mCommentClickCallBack;
    }

    public CommentHDAdapter(Context context, LayoutInflater inflater) {
        super(inflater);
        mContext = context;
        loadImageUtil = YesshouApplication.getLoadImageUtil();
    }

    /**
     * Calls notifyDataSetChanged right after storing the list, so callers need not refresh the
     * view themselves.
     */
    public void setData(List<CommentModel> lists) {
        super.setData(lists);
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommentViewHolder viewHolder = null;
        CommentModel model = getItem(position);
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = mInflater.inflate(R.layout.item_comment_hd_new, null);
                    viewHolder = new CommentViewHolder(convertView);
                    convertView.setTag(viewHolder);
                    break;
                default:
                    break;
            }
        } else {
            viewHolder = (CommentViewHolder) convertView.getTag();
        }

        YSLog.d("TAG", "convertView = " + convertView);

        // The divider state must be set in both branches, because a reused view may have been the
        // last row before and still have its divider hidden.
        if (position == getCount() - 1) {
            viewHolder.imgDivision.setVisibility(View.GONE);
        } else {
            viewHolder.imgDivision.setVisibility(View.VISIBLE);
        }
        initPraiseData(model, viewHolder);
        initData(position, model, viewHolder);
        return convertView;
    }

    /**
     * Reads the comment from the adapter's data at position, not from any model passed to
     * initData, so the description always matches the stored list.
     */
    public void setDetail(TextView desc, int position) {
        YSLog.d("setDetail的 position==" + position);
        CommentModel mCommentModel = getItem(position);
        SpannableString spannableString = new SpannableString(
                mCommentModel.comment);


        // The first pass passes mode 0 with the groups found between '#' marks, and the second
        // pass passes mode 1 with '@' names ended by a space. Each pass returns a new
        // SpannableString, and the next pass builds on it.
        spannableString = FindFragmentHelper.setThemeForList(position, spannableString,
                FindFragmentHelper.getGroupByRegulation(mCommentModel.comment, '#'), 0, new FindFragmentHelper().new ThemeAndNameListener2() {

                    @Override
                    public void onClick(String themeName, int position) {
                        YSLog.d("toTheme" + themeName + "position===" + position);
                        toTheme(themeName, position);
                    }
                });
        spannableString = FindFragmentHelper.setThemeForList(position, spannableString,
                FindFragmentHelper.getGroupNameByRegulation(mCommentModel.comment, '@', ' '), 1,
                new FindFragmentHelper().new ThemeAndNameListener2() {

                    @Override
                    public void onClick(String name, int position) {
                        toName(name, position);
                    }

                });


        // LinkMovementMethod lets the clickable spans receive taps; without it the links render
        // but do nothing.
        desc.setMovementMethod(LinkMovementMethod.getInstance());
        desc.setText(spannableString);
    }

    /**
     * convertView must be a row made by getView. A missing tag gives a null holder and initData
     * then does nothing, while a tag of another type makes the cast throw.
     */
    public void updataItem(int position, View convertView, CommentModel model) {
        CommentViewHolder viewHolder = (CommentViewHolder) convertView
                .getTag();
        YSLog.d("TAG", "viewHolder = " + viewHolder);
        initData(position, model, viewHolder);
    }

    public void initData(final int position, final CommentModel model,
                         final CommentViewHolder viewHolder) {
        // A null model or holder leaves the row unchanged instead of throwing.
        if (model != null && viewHolder != null) {
            loadImageUtil.loadImage_user_head(mContext, model.memberLogo, viewHolder.circleImgHead);
            viewHolder.imgSex.setImageResource(model.getSexResource());
            viewHolder.tvNickName.setText(model.netName);
            viewHolder.tvTime.setText(model.formatTime);
            setDetail(viewHolder.tvHdDesc, position);
            viewHolder.tvPraiseNum.setText(model.goodNum);

            // With no image URL the image view is hidden. Otherwise the image is loaded, the view
            // is made visible and its tap is handled like a reply.
            if (YSStrUtil.isEmpty(model.imageUrl)) {
                viewHolder.imgContent.setVisibility(View.GONE);
            } else {
                //获取屏幕宽度
                loadImageUtil.loadImage_hd_album_image(mContext, model.imageUrl, viewHolder.imgContent, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // The image is made square at the screen width minus 15dp on each side.
                        // For example, on a 1080px-wide screen where 15dp is 45px, it becomes
                        // 990x990. The view's layout params must be LinearLayout.LayoutParams for
                        // the cast to hold.
                        int imgWidth = ((YesshouActivity) mContext).mScreenWidth - Utils.dip2px(mContext, 15) * 2;
                        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams)viewHolder.imgContent.getLayoutParams();
                        linearLayoutParams.width = imgWidth;
                        linearLayoutParams.height = imgWidth;
                        viewHolder.imgContent.setLayoutParams(linearLayoutParams);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });

                viewHolder.imgContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCommentClickCallBack != null) {
                            mCommentClickCallBack.onClickReply(position);
                        }
                    }
                });
                viewHolder.imgContent.setVisibility(View.VISIBLE);
            }


            viewHolder.tvComment.setText(model.commentNum);
            viewHolder.layComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCommentClickCallBack != null) {
                        mCommentClickCallBack.onClickReply(position);
                    }
                }
            });

            // The praise button acts on the current model state through initPraise rather than
            // through a stored flag.
            viewHolder.layParaims.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initPraise(position, model, viewHolder);
                }
            });

            viewHolder.layShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCommentClickCallBack != null) {
                        mCommentClickCallBack.onClickShare(position);
                    }
                }
            });

            // The avatar and the nickname both open the author's profile.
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

    }

    /*
           * 回调跳话题界面
           */
    protected void toTheme(String themeName, int position) {
        // Strips the first and last characters, so "#run#" becomes "run". A name shorter than two
        // characters makes substring throw.
        TopicModel mTopicModel = new TopicModel(themeName.substring(1, themeName.length() - 1));
        YSLog.d(" theme===== " + themeName);
        CommentModel commeModel = getData().get(position);
        if (commeModel.getThemeIdList() == null) {
            YSLog.d(" commeModel.getThemeIdList()为空");
        } else {
            // Matching uses List.indexOf, so it depends on TopicModel's equals. When no theme id
            // matches, the tap does nothing.
            int index = commeModel.getThemeIdList().indexOf(mTopicModel);
            YSLog.d("index==" + index);
            if (index != -1) {
                TopicDetailActivity.startActivityMySelf(mContext, commeModel
                        .getThemeIdList().get(index).getThemeId(), themeName);
            }
        }


    }

    /*
     * 回调
     */
    protected void toName(String name, int position) {

    }

    public void toUserInfo(String userId) {
        Intent intent = new Intent(mContext, UserDetailActivity.class);
        // Passes the member id under the extra key "mmid".
        intent.putExtra("mmid", userId);
        mContext.startActivity(intent);
    }

    public void initPraise(final int position, final CommentModel model,
                           final CommentViewHolder viewHolder) {
        // The adapter changes neither the model nor the count here; it only reports the chosen
        // action to the callback. When no callback is set, the tap has no visible effect.
        if (model.isPraiseEnable()) {
            if (mCommentClickCallBack != null) {
                mCommentClickCallBack.onClickPraise(position, PRAISE_CONFIRM);
                viewHolder.imgPraiseAnimation.setVisibility(View.VISIBLE);
                Animation mAnimationAdd = AnimationUtils.loadAnimation(mContext, R.anim.anim_praise_add);
                mAnimationAdd.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        viewHolder.imgPraiseAnimation.setVisibility(View.GONE);
                    }
                });
                // The animated image is shown just for the animation, and the end listener hides
                // it again.
                viewHolder.imgPraiseAnimation.setAnimation(mAnimationAdd);
                viewHolder.imgPraiseAnimation.startAnimation(mAnimationAdd);
            }
        } else {
            if (mCommentClickCallBack != null) {
                mCommentClickCallBack.onClickPraise(position, PRAISE_CANCEL);
            }
        }
    }

    /**
     * Only sets the praise count text, which getView sets again through initData.
     */
    public void initPraiseData(final CommentModel model,
                               final CommentViewHolder viewHolder) {
        YSLog.d(TAG, "model.goodFlag == " + model.goodFlag);
        if (model.isPraiseEnable()) {
        }
        viewHolder.tvPraiseNum.setText(model.goodNum);
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.civ_head)
        public CircleImageView circleImgHead;

        @ViewInject(R.id.iv_sex)
        public ImageView imgSex;

        @ViewInject(R.id.tv_nickname)
        public TextView tvNickName;

        @ViewInject(R.id.tv_time)
        public TextView tvTime;

        @ViewInject(R.id.tv_praise_hd)
        public TextView tvPraiseNum;

        @ViewInject(R.id.tv_share_hd)
        public TextView tvShare;

        @ViewInject(R.id.tv_comment_hd)
        public TextView tvComment;

        @ViewInject(R.id.iv_content_hd)
        public ImageView imgContent;

        @ViewInject(R.id.tv_hd_desc)
        public TextView tvHdDesc;

        @ViewInject(R.id.img_praise_animation)
        public ImageView imgPraiseAnimation;

        /**
         * Divider under the row, hidden on the last row.
         */
        @ViewInject(R.id.item_distance)
        public View imgDivision;

        @ViewInject(R.id.lay_share)
        public LinearLayout layShare;

        @ViewInject(R.id.lay_comment)
        public LinearLayout layComment;

        @ViewInject(R.id.lay_praise)
        public LinearLayout layParaims;

        public CommentViewHolder(View v) {
            super(v);
            ViewUtils.inject(this, v);
        }

        /**
         * position is the adapter position. praiseType is PRAISE_CONFIRM or PRAISE_CANCEL.
         */
        public interface CommentClickCallBack {
            void onClickPraise(int position, int praiseType);

            void onClickReply(int position);

            void onClickShare(int position);
        }

    }


}
