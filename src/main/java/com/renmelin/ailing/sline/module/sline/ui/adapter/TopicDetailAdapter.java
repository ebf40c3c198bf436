/*
 * Binds one topic post per row: avatar, name, time, a square image, text with highlighted # and @
 * groups, and comment and praise counts. The adapter is tied to TopicDetailActivity: its
 * constructor casts the given context to that type, and sharing, reporting and screen width all go
 * through that activity. getView reuses a TopicDetailViewHolder through the view tag and calls
 * setData(int, holder), which fills the views and then sets the row's listeners in initListener.
 * Praise taps and deletion of the user's own post go to a TopicDetailListener, while comment and
 * image taps both open FindItemDetailActivity. updataItem recolors only the two counters of a row
 * already shown.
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
import com.renmelin.ailing.sline.module.sline.ui.activity.FindItemDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.TopicDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.UserDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.helper.FindFragmentHelper;
import com.renmelin.ailing.sline.module.sline.ui.model.TopicDetailModel;
import com.renmelin.ailing.sline.module.sline.util.Utils;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.ysuni.LoadImageUtil;

public class TopicDetailAdapter extends SlineBaseAdapter<TopicDetailModel> {

    private LayoutInflater mInflater;
    /**
     * Held as the activity type so the adapter can call that activity's share, report and
     * screen-width members.
     */
    private TopicDetailActivity mContext;
    /**
     * Optional and checked for null at click time, so praise and delete taps send nothing until a
     * listener is set.
     */
    private TopicDetailListener mTopicDetailListener;
    private LoadImageUtil loadImageUtil;


    public TopicDetailAdapter(Context mContext, LayoutInflater inflater) {
        super(inflater);
        this.mInflater = inflater;
        // Throws ClassCastException if the context is not a TopicDetailActivity.
        this.mContext = (TopicDetailActivity) mContext;
        loadImageUtil= YesshouApplication.getLoadImageUtil();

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
    public View getView(int position, View convertView, ViewGroup parent){
        int viewType=getItemViewType(position);
        TopicDetailViewHolder viewHolder=null;
        if(convertView==null){
            switch (viewType){
                case 0:
                    // Inflating against parent without attaching keeps the layout params of the
                    // layout's root.
                    convertView=mInflater.inflate(R.layout.item_topic_detail,parent,false);
                    viewHolder=new TopicDetailViewHolder(convertView);
                    convertView.setTag(viewHolder);
                    break;
            }
        }else {
            viewHolder= (TopicDetailViewHolder) convertView.getTag();
        }

        // Calls the two-argument overload below, not the base setData that takes a list.
        setData(position,viewHolder);

        return convertView;
    }

    public void initListener(final int position,TopicDetailViewHolder viewHolder){
        // The model is looked up once per bind and captured by every listener, so a tap acts on
        // the item this view showed when it was bound.
        final TopicDetailModel model = getItem(position);

        viewHolder.mTxtForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickShare(model);
            }
        });
        viewHolder.mTxtComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickComment(model);
            }
        });
        viewHolder.mTxtPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mTopicDetailListener!=null){
                    // When isPraiseEnable is true the listener gets PRAISE_CONFIRM, otherwise
                    // PRAISE_CANCEL, along with the position so it can find the row.
                    if(model.isPraiseEnable()){
                        mTopicDetailListener.onClickPraise(position,TopicCreateAdapter.PRAISE_CONFIRM);
                    }else{
                        mTopicDetailListener.onClickPraise(position, TopicCreateAdapter.PRAISE_CANCEL);
                    }
                }
            }
        });
        viewHolder.mImgDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickDetail(model);
            }
        });
        viewHolder.mImgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickMenu(model);
            }
        });
        viewHolder.mImgAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toUserInfo(model.mmId);
            }
        });
        viewHolder.mLayName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toUserInfo(model.mmId);
            }
        });

    }

    /**
     * Fills one row from the item at position and then rebinds its listeners. Each field is set on
     * every call, so a recycled view keeps nothing from the row it showed before.
     */
    public void setData(int position,TopicDetailViewHolder viewHolder){
        TopicDetailModel model=getItem(position);

        // The last row's divider is INVISIBLE rather than GONE, so it still takes up its space.
        if(position==getCount()-1){
            viewHolder.mViewDivision.setVisibility(View.INVISIBLE);
        }else {
            viewHolder.mViewDivision.setVisibility(View.VISIBLE);
        }

        loadImageUtil.loadImage_user_head(mContext,model.memberLogo,viewHolder.mImgAvatar);
        //设置图片带动详情图片的比例
        LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)viewHolder.mImgDetail.getLayoutParams();
        // The image is made square: width is the activity's mScreenWidth minus twice
        // Utils.dip2px(mContext,15), and height equals width. Example: 1080 with a result of 45
        // gives 990 by 990. The params cast requires the image's parent to be a LinearLayout.
        params.width=mContext.mScreenWidth-Utils.dip2px(mContext,15)*2;
        params.height=params.width;
        viewHolder.mImgDetail.setLayoutParams(params);
        loadImageUtil.loadImage_hd_album_image(mContext,model.imageUrl,viewHolder.mImgDetail);
        viewHolder.mTxtName.setText(model.netName);
        setDetail(viewHolder.mTxtDetail, model.content);
        // A fresh bind sets plain counter text with no color; updataItem later replaces it with
        // colored spans.
        viewHolder.mTxtComment.setText("评论 "+model.commentNum);
        viewHolder.mTxtPraise.setText("赞 "+model.goodNum );
        viewHolder.mTxtTime.setText(model.formatTime);
        initListener(position,viewHolder);
    }

    /**
     * Only the comment and praise counters are redrawn, and position is not used. convertView must
     * be a row made by getView, so that its tag holds the holder.
     */
    public void updataItem(int position,View convertView,TopicDetailModel model){
        YSLog.d("执行更新后评论数量为："+"model.commentNum==="+model.commentNum);
        TopicDetailViewHolder viewHolder=(TopicDetailViewHolder)convertView.getTag();
        // The offsets skip the label. In "评论 12", index 2 is the space, so the white span covers "
        // 12"; in "赞 8", index 1 is the space.
        setCommentAndPraise(viewHolder.mTxtComment,"评论 "+model.commentNum,2);
        setCommentAndPraise(viewHolder.mTxtPraise,"赞 "+model.goodNum,1);

    }

    public void setCommentAndPraise(TextView tv,String str,int number){
        // number must not be greater than str's length, or setSpan throws.
        SpannableString spanString=new SpannableString(str);
        // The span runs from number to the end of str.
        spanString.setSpan(new ForegroundColorSpan(Color.WHITE),number,str.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv.setText(spanString);
    }

    public void setDetail(TextView tv,String content){
        SpannableString spannableString=new SpannableString(content);
        // The first pass marks what getGroupByRegulation finds for '#' with type 0. The second
        // marks what getGroupNameByRegulation finds when called with '@' and ' ', using type 1.
        // Each pass works on the result of the one before.
        spannableString= FindFragmentHelper.setThemeForList(spannableString, FindFragmentHelper.getGroupByRegulation(content, '#'), 0, null);
        spannableString= FindFragmentHelper.setThemeForList(spannableString, FindFragmentHelper.getGroupNameByRegulation(content, '@', ' '), 1, null);
        // LinkMovementMethod lets any clickable spans in the text receive taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(spannableString);
    }

    public void toUserInfo(String _mmId) {
        Intent itt = new Intent(mContext, UserDetailActivity.class);
        // This adapter passes the member id under the "mmid" extra.
        itt.putExtra("mmid", _mmId);
        mContext.startActivity(itt);
    }

    public void onClickDetail(TopicDetailModel model){
        // Opens the post's detail screen using its large type and achieve id.
        FindItemDetailActivity.startActivityMySelf(mContext, model.getLargeType(), model.getAchieveId());
    }

    public void onClickMenu(final TopicDetailModel model){
        ActionSheetDialog dialog=new ActionSheetDialog(mContext);
        // The sheet is made non-cancelable by back press and by outside touch before its item is
        // added.
        dialog.builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false);
        // Authors get a delete item that shows a toast and hands the model to the listener. Anyone
        // else gets a report item that calls the activity's reportFatLoss with "1".
        if(model.isAuthor()){
            dialog.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    Toast.makeText(mContext, "删除", Toast.LENGTH_SHORT).show();
                    if(mTopicDetailListener!=null){
                        mTopicDetailListener.onDeleteMyDynamic(model);
                    }
                }
            });
        }else {
            dialog.addSheetItem("举报", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    mContext.reportFatLoss("1", model);
                }
            });
        }

        dialog.show();
    }

    public void onClickComment(TopicDetailModel model){
        // Opens the same screen, with the same arguments, as onClickDetail.
        FindItemDetailActivity.startActivityMySelf(mContext, model.getLargeType(), model.getAchieveId());
    }

    public void onClickShare(TopicDetailModel model){
        // Title and image are stored on the activity before showShare so that the share uses them.
        // When imageUrl is null, no image is set here, and whatever image the activity already
        // holds stays.
        mContext.setmShareTitle(model.content);
        if(model.imageUrl!=null){
            mContext.setUrlImage(new UMImage(mContext, model.imageUrl));
        }
        mContext.showShare();
    }

    public static class TopicDetailViewHolder extends RecyclerView.ViewHolder{
        @ViewInject(R.id.civ_topic_detail)
        public CircleImageView mImgAvatar;
        @ViewInject(R.id.iv_topic_detail_content)
        public ImageView mImgDetail;
        @ViewInject(R.id.iv_topic_detail_menu)
        public ImageView mImgMenu;
        @ViewInject(R.id.view_topic_detail_dividing)
        public View mViewDivision;
        @ViewInject(R.id.tv_topic_detail_name)
        public TextView mTxtName;
        @ViewInject(R.id.tv_topic_detail_time)
        public TextView mTxtTime;
        @ViewInject(R.id.tv_topic_detail_content)
        public TextView mTxtDetail;
        @ViewInject(R.id.tv_topic_detail_comment)
        public TextView mTxtComment;
        @ViewInject(R.id.tv_topic_detail_forward)
        public TextView mTxtForward;
        @ViewInject(R.id.tv_topic_detail_praise)
        public TextView mTxtPraise;
        @ViewInject(R.id.lay_topic_deatail_name)
        public LinearLayout mLayName;

        public TopicDetailViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this,itemView);
        }
    }

    public interface TopicDetailListener{
        /**
         * 删除我的动态
         */
        void onDeleteMyDynamic(TopicDetailModel model);
        /**
         * 点赞
         * @param praiseType {@link TopicCreateAdapter#PRAISE_CANCEL}或者{@link TopicCreateAdapter#PRAISE_CONFIRM}
         */
        void onClickPraise(int position,int praiseType);
    }

    public void setOnTopicDetilListener(TopicDetailListener listener){
        // Replaces any earlier listener; passing null turns off the praise and delete callbacks.
        this.mTopicDetailListener=listener;
    }




}
