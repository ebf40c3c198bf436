/*
 * Shows a list of likes, each row with the liker's avatar, gender icon, nickname and time, and a
 * divider after every row but the last. getView reuses recycled rows through the view tag and
 * leaves binding to initData. Tapping the avatar opens UserDetailActivity for that member, and
 * tapping the row body opens ReplyHDActivity with the item converted by toCommentModel. The image
 * loader comes from the application at construction.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.adapter.SlineBaseAdapter;
import com.renmelin.ailing.sline.common.ui.view.image.CircleImageView;
import com.renmelin.ailing.sline.module.sline.ui.activity.ReplyHDActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.UserDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.model.PraiseModel;
import com.renmelin.ysuni.LoadImageUtil;

public class PraiseAdapter extends SlineBaseAdapter<PraiseModel> {

    private Context mContext;
    private LoadImageUtil loadImageUtil;

    public PraiseAdapter(Context context, LayoutInflater inflater) {
        super(inflater);
        this.mContext = context;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // mInflater is inherited from SlineBaseAdapter; a new row stores its holder as the view
        // tag so a recycled convertView hands it back without another injection.
        CommentViewHolder holder = null;
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = mInflater.inflate(R.layout.item_like_act, null);
                    holder = new CommentViewHolder(convertView);
                    convertView.setTag(holder);
                    break;
            }
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        // Visibility is set in both branches because a recycled row keeps whatever the previous
        // row set; INVISIBLE hides the last divider while keeping its space.
        if (position == getCount() - 1) {
            holder.imgDivision.setVisibility(View.INVISIBLE);
        } else {
            holder.imgDivision.setVisibility(View.VISIBLE);
        }
        initData(position, holder);
        return convertView;
    }

    /**
     * Returns without binding when there is no item at the position or no holder. Listeners are
     * set again on every bind so they capture the current row's model and position rather than
     * those of the row the view last showed.
     */
    public void initData(final int position, CommentViewHolder holder) {
        final PraiseModel model = getItem(position);
        if (model == null || holder == null) {
            return;
        }
        //初始化头像
        loadImageUtil.loadImage_user_head(mContext, model.getMemberLogo(), holder.circleImgHead);
        //性别
        holder.imgSex.setImageResource(model.getSexResource());
        //用户昵称
        holder.tvNickName.setText(model.getNetName());
        //时间
        holder.tvTime.setText(model.getFormatTime());
        //点击用户
        holder.circleImgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toUserInfo(model.getMmId());
            }
        });
        //点击回复
        holder.mLayMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickReply(position);
            }
        });
    }

    /**
     * 点开某条我的点赞 跳转到回复
     */
    public void onClickReply(int position) {
        // The extra key "CommentModel" and the converted object must match what ReplyHDActivity
        // reads; the position comes from the listener bound in initData.
        Intent intent = new Intent(mContext, ReplyHDActivity.class);
        intent.putExtra("CommentModel", getData().get(position).toCommentModel());
        mContext.startActivity(intent);
    }

    //跳转个人中心
    public void toUserInfo(String userId) {
        // Passes the member id under "memberKey"; ReplyHDAdapter starts the same activity with the
        // same key.
        Intent intent = new Intent(mContext, UserDetailActivity.class);
        intent.putExtra("memberKey", userId);
        mContext.startActivity(intent);
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.civ_like_head)
        public CircleImageView circleImgHead;

        @ViewInject(R.id.iv_like_sex)
        public ImageView imgSex;

        @ViewInject(R.id.tv_like_nickname)
        public TextView tvNickName;

        @ViewInject(R.id.tv_like_time)
        public TextView tvTime;

        @ViewInject(R.id.img_division)
        public ImageView imgDivision;

        @ViewInject(R.id.ll_main)
        public LinearLayout mLayMain;

        public CommentViewHolder(View view) {
            super(view);
            ViewUtils.inject(this, view);
        }
    }
}
