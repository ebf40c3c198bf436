/*
 * Shows a flat list of CommentModelNew comments, with one "no data" row standing in when there are
 * none. getView inflates a comment row or the placeholder, switches the last row's divider off,
 * and hands the row to initData. initData fills the avatar, name, time, praise, reply quote and
 * comment text, then wires clicks. Delete, reply and praise clicks go to a CommentClickCallBack
 * the owner sets. Avatar and name clicks open a user page. The avatar size set through
 * setmWidthImg also sets the left indent of the comment and reply text.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.renmelin.ailing.sline.module.sline.ui.activity.UserDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.model.CommentModelNew;
import com.renmelin.ailing.sline.module.sline.util.Utils;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.ysuni.LoadImageUtil;

import java.util.List;

/**
 * Comment list adapter whose behaviour depends on whether there is any real data; getReallCount is
 * the true item count.
 */
public class FindItemDetailAdapter extends SlineBaseAdapter<CommentModelNew> {

    private Context mContext;
    private LoadImageUtil loadImageUtil;
    private int mWidthImg;
    private int mHeightImg;
    public static final int PRAISE_CONFIRM = 1;
    public static final int PRAISE_CANCEL = -1;

    public int getmWidthImg() {
        return mWidthImg;
    }

    /**
     * Sets the avatar side length and keeps it square. Until it is called both values stay 0, so
     * avatars have zero size and the indent is only the 20dp gap.
     */
    public void setmWidthImg(int mWidthImg) {
        this.mWidthImg = mWidthImg;
        this.mHeightImg = mWidthImg;
    }

    public CommentClickCallBack getmCommentClickCallBack() {
        return mCommentClickCallBack;
    }

    public void setmCommentClickCallBack(CommentClickCallBack mCommentClickCallBack) {
        this.mCommentClickCallBack = mCommentClickCallBack;
    }

    /**
     * Owner-supplied handler for delete, reply and praise clicks; while it is null those clicks do
     * nothing.
     */
    private CommentClickCallBack mCommentClickCallBack;

    public FindItemDetailAdapter(Context context, LayoutInflater mInflater) {
        super(mInflater);
        mContext = context;
        loadImageUtil = YesshouApplication.getLoadImageUtil();
    }

    @Override
    public void setData(List<CommentModelNew> data) {
        super.setData(data);
    }

    @Override
    public int getCount() {
        // Reports one row when the data is null or empty, so the placeholder row can be shown.
        return datas == null || datas.size() == 0 ? 1 : datas.size();
    }

    public int getReallCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether data exists: every position is type 1 (placeholder)
        // when empty, and type 0 (comment) otherwise.
        return getReallCount() == 0 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        CommentViewHolder viewHolder = null;
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = mInflater.inflate(R.layout.item_comment_new, parent, false);
                    viewHolder = new CommentViewHolder(convertView);
                    convertView.setTag(viewHolder);
                    break;
                // The placeholder row has no holder and returns early, so no binding runs for it.
                case 1:
                    convertView = mInflater.inflate(R.layout.list_view_no_data, parent, false);
                    convertView.setTag(null);
                    return convertView;
            }
        } else {
            viewHolder = (CommentViewHolder) convertView.getTag();
        }
        // The divider is hidden under the last real comment and shown under every other, e.g. with
        // 3 comments only position 2 has none.
        if (viewHolder != null && viewHolder.mViewDividing != null) {
            if (position == getReallCount() - 1 && type == 0) {
                viewHolder.mViewDividing.setVisibility(View.GONE);
            } else {
                viewHolder.mViewDividing.setVisibility(View.VISIBLE);
            }
        }
        initData(position, viewHolder);
        return convertView;
    }

    /**
     * Rebinds one visible comment row in place through its tag holder.
     */
    public void updataItem(int position, View convertView) {
        CommentViewHolder viewHolder = (CommentViewHolder) convertView.getTag();
        YSLog.d("TAG", "viewHolder = " + viewHolder);
        initData(position, viewHolder);

    }

    /**
     * Binds every part of the row on each call, so a recycled row never keeps an earlier comment's
     * state.
     */
    public void initData(int position, CommentViewHolder viewHolder) {
        CommentModelNew model = getItem(position);
        if (model != null) {
            if (viewHolder != null) {
                setSizeForMainImg(viewHolder.mImgHead);
                loadImageUtil.loadImage_user_head(mContext, model.memberLogo, viewHolder.mImgHead);

                viewHolder.mTxtName.setText(model.netName);
                viewHolder.mTxtTime.setText(model.formartTime);
                // Comments whose isAuthor() is true show delete instead of reply, and the other
                // way round.
                if (model.isAuthor()) {
                    viewHolder.mImgDelete.setVisibility(View.VISIBLE);
                    viewHolder.mImgReply.setVisibility(View.GONE);
                } else {
                    viewHolder.mImgDelete.setVisibility(View.GONE);
                    viewHolder.mImgReply.setVisibility(View.VISIBLE);
                }
                setPraise(model, viewHolder.mTxtPraise);
                setReply(viewHolder, model);
                setComment(viewHolder.mTxtComment, model.comment);

                initListener(position, viewHolder);
            }
        }
    }

    /**
     * Indents the comment text by the avatar width plus a 20dp gap, so it lines up past the
     * avatar. For example, width 120px at density 2 gives 40 + 120 = 160px.
     */
    public void setComment(TextView mTxtComment, String comment) {
        mTxtComment.setText(comment);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTxtComment.getLayoutParams();
        layoutParams.leftMargin = Utils.dip2px(mContext, 20) + mWidthImg;
        mTxtComment.setLayoutParams(layoutParams);
    }

    /**
     * Listeners capture this position and model, and are set again on every bind, so each click
     * reports the comment the row now shows. Reply clicks on the quote, the text or the icon all
     * go to reply(position).
     */
    public void initListener(final int position, CommentViewHolder viewHolder) {
        final CommentModelNew model = getItem(position);
        viewHolder.mImgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toUserInfo(model.mmId);
            }
        });

        viewHolder.mLayName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toUserInfo(model.mmId);
            }
        });

        viewHolder.mLayReplyAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommentClickCallBack != null) {
                    mCommentClickCallBack.reply(position);
                }
            }
        });
        viewHolder.mTxtComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommentClickCallBack != null) {
                    mCommentClickCallBack.reply(position);
                }
            }
        });
        viewHolder.mImgReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommentClickCallBack != null) {
                    mCommentClickCallBack.reply(position);
                }
            }
        });
        viewHolder.mImgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommentClickCallBack != null) {
                    mCommentClickCallBack.delete(position);
                }
            }
        });
        viewHolder.mLayPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommentClickCallBack != null) {
                    // Reports PRAISE_CONFIRM (1) when praise is still possible and PRAISE_CANCEL
                    // (-1) when it is not; the callback decides what to do with it.
                    if (model.isPraiseEnable()) {
                        mCommentClickCallBack.onClickPraise(position, PRAISE_CONFIRM);
                    } else {
                        mCommentClickCallBack.onClickPraise(position, PRAISE_CANCEL);
                    }
                }
            }
        });

    }

    /**
     * When isComment() is true the reply block is hidden. Otherwise it shows "returnNetName:
     * returnTitle" with only the name in red, e.g. "Ann: hi" colors characters 0 to 3, and it is
     * indented like the comment text.
     */
    public void setReply(CommentViewHolder viewHolder, CommentModelNew model) {
        if (model.isComment()) {
            viewHolder.mLayReplyAll.setVisibility(View.GONE);
        } else {
            viewHolder.mLayReplyAll.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.mLayReplyAll.getLayoutParams();
            layoutParams.leftMargin = Utils.dip2px(mContext, 20) + mWidthImg;
            viewHolder.mLayReplyAll.setLayoutParams(layoutParams);
            String replyStr = model.returnNetName + ": " + model.returnTitle;
            int colorStrLength = model.returnNetName.length();
            SpannableString spanStr = new SpannableString(replyStr);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_red));
            spanStr.setSpan(colorSpan, 0, colorStrLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.mTxtReply.setText(spanStr);
        }
    }

    /**
     * Uses the same icon rule as the feed adapter, but shows no number when the count is empty or
     * "0", so such rows show only the icon.
     */
    public void setPraise(CommentModelNew model, TextView txtPraise) {
        if (model != null) {
            Drawable drawable = null;
            if (model.isPraiseEnable()) {
                drawable = mContext.getResources().getDrawable(R.mipmap.icon_praise_hd_unselected);
            } else {
                drawable = mContext.getResources().getDrawable(R.mipmap.icon_praise_hd_selected);
            }
            // Bounds must be set for setCompoundDrawables to draw the icon.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            txtPraise.setCompoundDrawables(drawable, null, null, null);
            txtPraise.setText(!YSStrUtil.isEmpty(model.goodNum) && !"0".equals(model.goodNum) ? "" + model.goodNum : "");
        }
    }

    public void toUserInfo(String mmid) {
        Intent intent = new Intent(mContext, UserDetailActivity.class);
        intent.putExtra("mmid", mmid);
        mContext.startActivity(intent);
    }

    /**
     * The avatar's parent must be a LinearLayout, because of the cast of its layout params.
     */
    public void setSizeForMainImg(View mImg) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mImg.getLayoutParams();
        layoutParams.width = mWidthImg;
        layoutParams.height = mHeightImg;
        mImg.setLayoutParams(layoutParams);
    }

    /**
     * Callbacks are given the adapter position of the comment clicked; onClickPraise's code is
     * PRAISE_CONFIRM or PRAISE_CANCEL.
     */
    public interface CommentClickCallBack {
        void delete(int position);

        void reply(int position);

        void onClickPraise(int position, int code);
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.civ_comment)
        public CircleImageView mImgHead;
        @ViewInject(R.id.lay_fat_loss_deatail_name)
        public LinearLayout mLayName;
        @ViewInject(R.id.tv_comment_name)
        public TextView mTxtName;
        @ViewInject(R.id.tv_comment_time)
        public TextView mTxtTime;
        @ViewInject(R.id.iv_comment_delete)
        public ImageView mImgDelete;
        @ViewInject(R.id.iv_comment_reply)
        public ImageView mImgReply;
        @ViewInject(R.id.fl_comment_reply_all)
        public FrameLayout mLayReplyAll;
        @ViewInject(R.id.tv_comment_reply)
        public TextView mTxtReply;
        @ViewInject(R.id.tv_comment)
        public TextView mTxtComment;
        @ViewInject(R.id.tv_comment_praise)
        public TextView mTxtPraise;
        @ViewInject(R.id.view_comment_dividing)
        public View mViewDividing;
        @ViewInject(R.id.fl_comment_praise)
        public FrameLayout mLayPraise;

        public CommentViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }
}
