/*
 * Binds a list of comment rows, one ReplyTrainModel per row, for a list backed by
 * SlineBaseAdapter. getView reuses each row's ReplyViewHolder through the view tag, fills in
 * avatar, sex icon, time, name and content, and hides the divider on the last row. Content is
 * shown plain when commentType is "1"; otherwise it is rebuilt as a reply line with the name and
 * colon colored. Taps on the avatar or name open UserDetailActivity, and a tap elsewhere on the
 * row is passed by position to the CommentClickCallBack, if one is set.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.adapter.SlineBaseAdapter;
import com.renmelin.ailing.sline.common.ui.view.image.CircleImageView;
import com.renmelin.ailing.sline.module.sline.ui.activity.UserDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.model.ReplyTrainModel;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.ysuni.LoadImageUtil;

import java.util.List;

public class ReplyTrainAdapter extends SlineBaseAdapter<ReplyTrainModel> {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Optional and read only at click time, so it may be set after rows are bound; while it is
     * null, row taps do nothing.
     */
    private CommentClickCallBack callBack;
    private LoadImageUtil loadImageUtil;


    public ReplyTrainAdapter(Context mContext, LayoutInflater inflater) {
        super(inflater);
        mInflater = inflater;
        this.mContext = mContext;
        loadImageUtil=YesshouApplication.getLoadImageUtil();
    }

    /**
     * Replaces the backing list through the base class and refreshes the list at once, so callers
     * need not notify the adapter themselves.
     */
    public void setData(List<ReplyTrainModel> data) {
        super.setData(data);
        notifyDataSetChanged();
    }


    /**
     * There is only one row layout, so every recycled view can be rebound as a ReplyViewHolder.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        ReplyViewHolder viewHolder=null;
        final ReplyTrainModel model=getItem(position);
        YSLog.d(TAG,"model = "+model);
        int itemType=getItemViewType(position);
        // Only a fresh view is inflated and tagged with its holder; a recycled view already
        // carries its holder in the tag from an earlier call.
        if(convertView==null){
            switch (itemType){
                case 0:
                    convertView = mInflater.inflate(R.layout.item_video_comment, null);
                    viewHolder=new ReplyViewHolder(convertView);
                    convertView.setTag(viewHolder);
                    break;
            }
        }else {
            viewHolder=(ReplyViewHolder)convertView.getTag();
        }

        // The last row hides its divider with GONE. Every other row must set it VISIBLE again,
        // because a recycled view may have been the last row before.
        if(position==getCount()-1){
            viewHolder.imgDivision.setVisibility(View.GONE);
        }else {
            viewHolder.imgDivision.setVisibility(View.VISIBLE);
        }

        loadImageUtil.loadImage_user_head(mContext,model.memberLogo, viewHolder.civ_item_user_head);
        // Only the string "1" picks the male icon; any other value, null included, shows the
        // female icon.
        if ("1".equals(model.sex)) {
            viewHolder.iv_item_user_sex.setImageResource(R.mipmap.icon_user_male_small);
        } else {
            viewHolder.iv_item_user_sex.setImageResource(R.mipmap.icon_user_female_small);
        }
        viewHolder.tv_item_comment_time.setText(model.formatTime);
        viewHolder.tv_item_comment_name.setText(model.netName);
        // The builder is a field but is replaced on each call, so no text carries over from one
        // row to the next.
        sb = new StringBuilder();
        //是自己发起的评论
        if ("1".equals(model.commentType)) {
            viewHolder.tv_item_content.setText(model.comment);
        } else {//针对他人的评论的回复
            // Example: netName "Tom" and comment "hi" give "回复Tom:hi".
            sb.append("回复").append(model.netName).append(":").append(model.comment);
            String res = sb.toString();
            // With "回复" at index 0, replyIndex1 is 2, and the colon at 5 gives replyIndex2 6, so
            // the exclusive end makes the color cover "Tom:". A colon inside the name ends the
            // colored run at that colon.
            int replyIndex = res.indexOf("回复");
            int replyIndex1 = replyIndex + 2;
            int replyIndex2 = res.indexOf(":", replyIndex1) + +1;
            SpannableStringBuilder style = new SpannableStringBuilder(res);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6060")), replyIndex1, replyIndex2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            viewHolder.tv_item_content.setText(style);
        }

        // Avatar and name listeners are set again on every bind because the holder is reused; the
        // model they capture is the one for this position.
        viewHolder.civ_item_user_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toUserInfo(model.mmId);
            }
        });

        viewHolder.tv_item_comment_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toUserInfo(model.mmId);
            }
        });

        // The whole row forwards taps by position; position is final, so the listener sees the
        // value from this bind.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callBack!=null){
                    callBack.onClickItem(position);
                }
            }
        });

        return convertView;
    }


    /**
     * 进入用户信息
     */
    public void toUserInfo(String _mmId) {
        Intent itt = new Intent(mContext, UserDetailActivity.class);
        // The member id is passed under the "memberKey" extra.
        itt.putExtra("memberKey", _mmId);
        mContext.startActivity(itt);

    }

    /**
     * Scratch builder for reply text, reset at the start of each content bind in getView.
     */
    private StringBuilder sb;

    /**
     * Holds one row's views. The list adapter keeps it in the row's tag; the RecyclerView base
     * class only stores itemView here.
     */
    public static class ReplyViewHolder extends RecyclerView.ViewHolder{
        @ViewInject(R.id.civ_item_user_head)
        public CircleImageView civ_item_user_head;
        @ViewInject(R.id.tv_item_comment_name)
        public TextView tv_item_comment_name;
        @ViewInject(R.id.tv_item_comment_time)
        public TextView tv_item_comment_time;
        @ViewInject(R.id.tv_item_content)
        public TextView tv_item_content;
        @ViewInject(R.id.iv_item_user_sex)
        public ImageView iv_item_user_sex;
        @ViewInject(R.id.img_division)
        public ImageView imgDivision;

        public ReplyViewHolder(View itemView) {
            super(itemView);
            // Fills every @ViewInject field by looking up its id under itemView, so the fields can
            // be used once the constructor returns.
            ViewUtils.inject(this,itemView);
        }
    }


    // 回调接口
    public interface CommentClickCallBack {
        /**
         * Receives the adapter position of the tapped row, which is also its index in the data
         * list.
         */
        void onClickItem(int position);
    }

    public void setCallBack(CommentClickCallBack callBack) {
        this.callBack = callBack;
    }
}
