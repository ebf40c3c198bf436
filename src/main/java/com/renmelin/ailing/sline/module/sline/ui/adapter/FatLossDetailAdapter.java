/*
 * Binds FatLossDetailDynamicModel rows for FatLossDetailActivity: avatar, a square image sized
 * from the screen width, name with a sex icon, content with tappable topics and mentions, comment
 * and praise counts, and time with a pinned icon. getView reuses the holder kept in the view's
 * tag, then setData fills every view and finally calls initListener to rebind the click handlers
 * for the current position. Sharing, reporting and opening user or topic pages go straight to the
 * activity, while reply, praise and delete are forwarded to the FatLossDetailListener when one is
 * set. updataItem lets the caller refresh only the counts on a row that is already bound.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.media.UMImage;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.adapter.SlineBaseAdapter;
import com.renmelin.ailing.sline.common.ui.view.dialog.ActionSheetDialog;
import com.renmelin.ailing.sline.common.ui.view.image.CircleImageView;
import com.renmelin.ailing.sline.module.sline.ui.activity.FatLossDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.FindItemDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.TopicDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.UserDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.helper.FindFragmentHelper;
import com.renmelin.ailing.sline.module.sline.ui.model.FatLossDetailDynamicModel;
import com.renmelin.ailing.sline.module.sline.ui.model.FindDynamicThemeModel;
import com.renmelin.ailing.sline.module.sline.util.Utils;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.ysuni.LoadImageUtil;

/**
 * 瘦身详情适配器
 */
public class FatLossDetailAdapter extends SlineBaseAdapter<FatLossDetailDynamicModel> {
    /**
     * Held as the concrete activity because this class reads mScreenWidth and calls its share and
     * report methods.
     */
    private FatLossDetailActivity mContext;
    private LoadImageUtil loadImageUtil;
    private LayoutInflater mInflater;
    /**
     * May be null; each forwarding call checks it and does nothing without it.
     */
    private FatLossDetailListener mFatLossDetailListener;

    public FatLossDetailListener getmFatLossDetailListener() {
        return mFatLossDetailListener;
    }

    public void setmFatLossDetailListener(FatLossDetailListener mFatLossDetailListener) {
        this.mFatLossDetailListener = mFatLossDetailListener;
    }

    public FatLossDetailAdapter(Context mContext, LayoutInflater mInflater) {
        super(mInflater);
        this.mInflater = mInflater;
        // The context passed in must be a FatLossDetailActivity, or this cast throws
        // ClassCastException.
        this.mContext = (FatLossDetailActivity) mContext;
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
        FatLossViewHolder holder;
        int type = getItemViewType(position);

        if (convertView == null) {
            switch (type) {
                case 0:
                    // Passing the parent with attachToRoot false keeps the root's layout
                    // parameters from the XML while leaving the list to attach the row itself.
                    convertView = mInflater.inflate(R.layout.item_fat_loss_detail, parent, false);
                    holder = new FatLossViewHolder(convertView);
                    convertView.setTag(holder);
                    break;
                default:
                    holder = null;
                    break;
            }
        } else {
            holder = (FatLossViewHolder) convertView.getTag();
        }
        setData(position, holder);
        return convertView;
    }


    /**
     * Runs on every bind, so a recycled row's handlers act on the position and model it now shows;
     * position is fixed at bind time.
     */
    public void initListener(final int position, FatLossViewHolder holder) {
        final FatLossDetailDynamicModel model = getItem(position);
        // 转发
        holder.mTxtForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickShare(model);
            }
        });
        //评论,回复
        holder.mTxtComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mFatLossDetailListener != null) {
                    mFatLossDetailListener.onClickReply(position);
                }
            }
        });
        //赞(点赞和取消点赞)
        holder.mTxtPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A praisable item sends PRAISE_CONFIRM; otherwise it sends PRAISE_CANCEL.
                if (model.isPraiseEnable()) {
                    if (mFatLossDetailListener != null) {
                        // The listener receives only the position and must look the item up
                        // itself.
                        mFatLossDetailListener.onClickPraise(position, CommentTrainAdapter.PRAISE_CONFIRM);
                    }
                } else {
                    if (mFatLossDetailListener != null) {
                        mFatLossDetailListener.onClickPraise(position, CommentTrainAdapter.PRAISE_CANCEL);
                    }
                }
            }
        });
        //图片(回复)
        holder.mImgDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mFatLossDetailListener != null) {
                    mFatLossDetailListener.onClickReply(position);
                }
            }
        });
        holder.mTxtDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        //菜单
        holder.mImgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickMenu(model);
            }
        });
        //头像(个人主页)
        holder.mImgAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens UserDetailActivity with the member id under the "mmid" extra.
                toUserInfo(model.mmId);
            }
        });
        //名字+标签(个人主页)
        holder.mLayName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toUserInfo(model.mmId);
            }
        });
    }

    public void setData(int position, FatLossViewHolder holder) {
        FatLossDetailDynamicModel model = getItem(position);
        // The divider is hidden under the last row only; INVISIBLE keeps its space, so row height
        // stays the same.
        if (position == getCount() - 1) {
            holder.mViewDivision.setVisibility(View.INVISIBLE);
        } else {
            holder.mViewDivision.setVisibility(View.VISIBLE);
        }
        //用户信息
        loadImageUtil.loadImage_user_head(mContext, model.memberLogo, holder.mImgAvatar);
        //设置图片
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.mImgDetail.getLayoutParams();
        // Width and height both become the screen width minus twice the pixel size of 15dp, making
        // the image square; if 15dp were 45px on a 1080px screen, the image would be 990×990.
        layoutParams.height = layoutParams.width = mContext.mScreenWidth - Utils.dip2px(mContext, 15.0F) * 2;
        holder.mImgDetail.setLayoutParams(layoutParams);
        loadImageUtil.loadImage_hd_album_image(mContext, model.imageUrl, holder.mImgDetail);
        //姓名+标签
        setName(holder.mTxtName, model);
        //详情
        setDetail(holder.mTxtDetail, position);
        //评论和点赞数量
        setCommentAndPraise(holder.mTxtComment, "评论 " + model.commentNum, 2);
        // "赞" is one character, so start 1 colours the space and the number.
        setCommentAndPraise(holder.mTxtPraise, "赞 " + model.goodNum, 1);
        //时间+置顶
        setTime(holder.mTxtTime, model);
        initListener(position, holder);
    }

    public void setTime(TextView mTxtTime, FatLossDetailDynamicModel model) {
        Drawable drawable;
        // The drawable is set to null for rows that are not pinned so a recycled row drops an icon
        // left over from an earlier bind.
        if (model.isTop()) {
            drawable = mContext.getResources().getDrawable(R.mipmap.icon_top);
            // setCompoundDrawables uses the drawable's bounds as given, so they must be set first
            // or the icon has no size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                    .getMinimumHeight());
        } else {
            drawable = null;
        }
        mTxtTime.setCompoundDrawables(drawable, null, null, null);
        mTxtTime.setText(model.formatTime);
    }

    public void setName(TextView mTxtName, FatLossDetailDynamicModel model) {
        Drawable drawable;
        if (model.isBoy()) {
            drawable = mContext.getResources().getDrawable(R.mipmap.icon_user_male_small);
        } else {
            drawable = mContext.getResources().getDrawable(R.mipmap.icon_user_female_small);
        }
        // The same bounds rule applies here; the icon is placed to the right of the name.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                .getMinimumHeight());
        // 名字后的图标
        mTxtName.setCompoundDrawables(null, null, drawable, null);
        mTxtName.setText(model.netName);
    }

    /**
     * 设置评论和点赞数量
     */
    public void setCommentAndPraise(TextView mTxtCommentAndPraise, String text, int start) {
        SpannableString mSpannableString = new SpannableString(text);
        // Colours from start to the end of the text; the caller chooses start to skip the label.
        mSpannableString.setSpan(new ForegroundColorSpan(Color.WHITE), start, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTxtCommentAndPraise.setText(mSpannableString);
    }

    /**
     * 设置详情(话题和@人)
     */
    public void setDetail(TextView mTxtDetail, int position) {
        YSLog.d("setDetail的 position==" + position);
        FatLossDetailDynamicModel model = getItem(position);
        SpannableString mSpannableString = new SpannableString(model.content);
        //话题
        mSpannableString = FindFragmentHelper.setThemeForList(position, mSpannableString,
                FindFragmentHelper.getGroupByRegulation(model.content, '#'), 0,
                new FindFragmentHelper().new ThemeAndNameListener2() {
                    @Override
                    public void onClick(String strClick, int position) {
                        YSLog.d("toTheme" + strClick + "position===" + position);
                        toTheme(strClick, position);
                    }
                });
        //@人
        mSpannableString = FindFragmentHelper.setThemeForList(position, mSpannableString,
                FindFragmentHelper.getGroupNameByRegulation(model.content, '@', ' '), 1,
                new FindFragmentHelper().new ThemeAndNameListener2() {
                    @Override
                    public void onClick(String strClick, int position) {
                        toName(strClick, position);
                    }
                });
        // Without LinkMovementMethod, the clickable spans added above would not receive taps.
        mTxtDetail.setMovementMethod(LinkMovementMethod.getInstance());
        mTxtDetail.setText(mSpannableString);

    }

    public void toUserInfo(String mmid) {
        Intent mInent = new Intent(mContext, UserDetailActivity.class);
        mInent.putExtra("mmid", mmid);
        mContext.startActivity(mInent);
    }

    public void onClickDetail(FatLossDetailDynamicModel model) {
        // Opens the item detail page using the row's largeType and achieveId.
        FindItemDetailActivity.startActivityMySelf(mContext, model.largeType,
                model.achieveId);
    }

    public void onClickMenu(final FatLossDetailDynamicModel model) {

        // The menu ignores both the back key and outside taps, so it closes only when an item is
        // chosen or through the dialog's own controls.
        ActionSheetDialog menu = new ActionSheetDialog(mContext);
        menu.builder().setCancelable(false)
                .setCanceledOnTouchOutside(false);
        // The author is offered delete, which shows a toast and forwards to the listener; anyone
        // else is offered report, which calls the activity with "1".
        if (model.isAduthor()) {
            menu.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Toast.makeText(mContext, "删除", Toast.LENGTH_SHORT).show();
                            if (mFatLossDetailListener != null) {
                                mFatLossDetailListener.onDeleteMyDynamic(model);
                            }
                        }
                    });
        } else {
            menu.addSheetItem("举报", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            mContext.reportFatLoss("1");
                        }
                    });
        }
        menu.show();
    }


    public void onClickShare(FatLossDetailDynamicModel model) {
        // The content becomes the share title; an image is attached only when imageUrl is
        // non-null, and then the activity's share panel opens.
        mContext.setmShareTitle(model.content);
        if (model.imageUrl != null) {
            UMImage image = new UMImage(mContext, model.imageUrl);
            mContext.setUrlImage(image);
        }
        mContext.showShare();
    }

    public void toTheme(String strTheme, int position) {
        // Drops the first and last characters of the tapped text, e.g. "#跑步#" becomes "跑步", then
        // finds it in the row's mListTheme with indexOf, which relies on FindDynamicThemeModel's
        // equals. A match opens the topic page with its themeId and the full text; a null list or
        // no match does nothing.
        FindDynamicThemeModel model = new FindDynamicThemeModel(strTheme.substring(1, strTheme.length() - 1));
        FatLossDetailDynamicModel temp = getData().get(position);
        if (temp.mListTheme != null) {
            int index = temp.mListTheme.indexOf(model);
            if (index != -1) {
                //跳转至话题详情
                TopicDetailActivity.startActivityMySelf(mContext, temp.mListTheme.get(index).themeId, strTheme);
            }
        }
    }

    public void toName(String strName, int position) {

    }

    /**
     * 更新单条的评论和点赞数量
     */
    public void updataItem(int position, View view, FatLossDetailDynamicModel model) {
        YSLog.d("执行更新后评论数量为：model.commentNum===" + model.commentNum);
        FatLossViewHolder holder = (FatLossViewHolder) view.getTag();
        setCommentAndPraise(holder.mTxtComment, "评论 " + model.commentNum, 2);
        setCommentAndPraise(holder.mTxtPraise, "赞 " + model.goodNum, 1);
    }


    public static class FatLossViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.iv_fat_loss_detail_menu)
        public ImageView mImgMenu;
        @ViewInject(R.id.civ_fat_loss_detail)
        public CircleImageView mImgAvatar;
        @ViewInject(R.id.lay_fat_loss_deatail_name)
        public LinearLayout mLayName;
        @ViewInject(R.id.tv_fat_loss_detail_name)
        public TextView mTxtName;               //名字
        @ViewInject(R.id.tv_fat_loss_detail_content)
        public TextView mTxtDetail;             //详细内容
        @ViewInject(R.id.iv_fat_loss_detail_content)
        public ImageView mImgDetail;            //详情图片
        @ViewInject(R.id.tv_fat_loss_detail_time)
        public TextView mTxtTime;               //时间
        @ViewInject(R.id.tv_fat_loss_detail_forward)
        public TextView mTxtForward;            //转发
        @ViewInject(R.id.tv_fat_loss_detail_comment)
        public TextView mTxtComment;            //评论
        @ViewInject(R.id.tv_fat_loss_detail_praise)
        public TextView mTxtPraise;             //赞(点赞和取消点赞)

        @ViewInject(R.id.view_fat_loss_detail_dividing)
        public View mViewDivision;

        public FatLossViewHolder(View itemView) {
            super(itemView);
            // Fills every @ViewInject field from itemView; the holder's fields are null before
            // this call.
            ViewUtils.inject(this, itemView);
        }
    }

    /**
     * Callbacks from the detail rows. onClickPraise receives PRAISE_CONFIRM or PRAISE_CANCEL, and
     * onClickReply is called from both the comment label and the image.
     */
    public interface FatLossDetailListener {
        /**
         * 赞
         *
         * @param position
         * @param isPraise 赞或取消赞
         */
        void onClickPraise(int position, int isPraise);

        // 点击评论
        void onClickReply(int position);

        //删除自己的动态
        void onDeleteMyDynamic(FatLossDetailDynamicModel model);
    }
}
