/*
 * Shows comments under a comment thread, each row with avatar, gender icon, time and name, and for
 * reply-type rows the content prefixed by the row's name in red. setData stores the list through
 * the base class and then refreshes the view; getView reuses rows via the view tag. Tapping the
 * avatar or the name opens UserDetailActivity for that member, and tapping elsewhere on the row
 * reports its position to the CommentClickCallBack.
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
import com.renmelin.ailing.sline.module.sline.ui.model.ReplyHDModel;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.ysuni.LoadImageUtil;

import java.util.List;

public class ReplyHDAdapter extends SlineBaseAdapter<ReplyHDModel> {

    private LoadImageUtil loadImageUtil;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Scratch builder recreated on every bind and only used to build the reply text for the
     * current row.
     */
    private StringBuilder sb;
    private CommentClickCallBack callBack;

    public ReplyHDAdapter(Context mContext, LayoutInflater mInflater) {
        super(mInflater);
        this.mInflater = mInflater;
        this.mContext = mContext;
        loadImageUtil = YesshouApplication.getLoadImageUtil();
    }

    @Override
    public void setData(List<ReplyHDModel> list) {
        // Refreshes the ListView right after the base class stores the new list.
        super.setData(list);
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

        ReplyViewHolder viewHolder = null;

        final ReplyHDModel model = getItem(position);
        YSLog.d(TAG, "model = " + model);
        int type = getItemViewType(position);

        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = mInflater.inflate(R.layout.item_video_comment, null);
                    viewHolder = new ReplyViewHolder(convertView);
                    convertView.setTag(viewHolder);
                    break;
            }
        } else {
            viewHolder = (ReplyViewHolder) convertView.getTag();
        }
        // Visibility is set both ways because a recycled row keeps its last state; GONE removes
        // the last row's divider together with its space.
        if (position == (getCount() - 1)) {
            viewHolder.imgDivision.setVisibility(View.GONE);
        } else {
            viewHolder.imgDivision.setVisibility(View.VISIBLE);
        }

        loadImageUtil.loadImage_user_head(mContext, model.memberLogo, viewHolder.civ_item_user_head);
        if ("1".equals(model.sex)) {
            viewHolder.iv_item_user_sex.setImageResource(R.mipmap.icon_user_male_small);
        } else {
            viewHolder.iv_item_user_sex.setImageResource(R.mipmap.icon_user_female_small);
        }
        viewHolder.tv_item_comment_time.setText(model.formatTime);
        viewHolder.tv_item_comment_name.setText(model.netName);
        sb = new StringBuilder();
        // commentType "1" shows the comment as written; any other value, null included, gets the
        // reply prefix.
        if ("1".equals(model.commentType)) {
            viewHolder.tv_item_content.setText(model.comment);
        } else {
            //回复XX:
            sb.append("回复").append(model.netName).append(":").append(model.comment);
            // The prefix 回复 is two characters, so the name starts at 2. For netName Tom and
            // comment hi the text is 回复Tom:hi, with start 2 and end 6, coloring Tom:. A null
            // netName is appended as the four letters null, and String.valueOf gives the same
            // text, so the span still lines up.
            int startName = sb.toString().indexOf("回复") + 2;
            // end right after the colon that follows the name, not one inside the comment
            int endName = startName + String.valueOf(model.netName).length() + 1;
            SpannableStringBuilder styledName = new SpannableStringBuilder(sb.toString());
            ForegroundColorSpan forName = new ForegroundColorSpan(Color.parseColor("#ff6060"));
            styledName.setSpan(forName, startName, endName, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            viewHolder.tv_item_content.setText(styledName);
        }
        // Avatar and name both open the member's detail page with mmId.
        viewHolder.civ_item_user_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toUserInfo(model.mmId);
            }
        });
        viewHolder.tv_item_comment_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toUserInfo(model.mmId);
            }
        });
        // The row reports the position captured at bind time; rebinding a recycled row replaces
        // the listener, so the position matches what the row shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack != null) {
                    callBack.onClickItem(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Starts UserDetailActivity with the member id under "memberKey", the same key PraiseAdapter
     * uses.
     */
    public void toUserInfo(String userId) {
        Intent intent = new Intent(mContext, UserDetailActivity.class);
        intent.putExtra("memberKey", userId);
        mContext.startActivity(intent);
    }

    public static class ReplyViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.civ_item_user_head)
        public CircleImageView civ_item_user_head;       //头像

        @ViewInject(R.id.tv_item_comment_name)
        public TextView tv_item_comment_name;            //名称

        @ViewInject(R.id.iv_item_user_sex)
        public ImageView iv_item_user_sex;               //性别

        @ViewInject(R.id.tv_item_comment_time)
        public TextView tv_item_comment_time;            //时间

        @ViewInject(R.id.tv_item_content)
        public TextView tv_item_content;                //内容

        @ViewInject(R.id.img_division)
        public ImageView imgDivision;

        public ReplyViewHolder(View view) {
            super(view);
            ViewUtils.inject(this, view);
        }
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface CommentClickCallBack {
        void onClickItem(int position);
    }

    public void setCallBack(CommentClickCallBack callBack) {
        this.callBack = callBack;
    }
}
