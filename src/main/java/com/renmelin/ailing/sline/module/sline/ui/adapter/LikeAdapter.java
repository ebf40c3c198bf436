/*
 * Lists the users who liked something. Each row shows an avatar, a sex icon, a time and a
 * nickname, and tapping it opens that user's detail screen. Data, getItem and getCount come from
 * SlineBaseAdapter. Only one view type exists, so each new row inflates item_video_like and stores
 * a LikeViewHolder as its tag.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
import com.renmelin.ailing.sline.module.sline.ui.model.LikeModel;
import com.renmelin.ysuni.LoadImageUtil;

public class LikeAdapter extends SlineBaseAdapter<LikeModel> {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Fetched once from the application at construction and reused for every avatar.
     */
    private LoadImageUtil loadImageUtil;
    private OnLikeClickCallBack callBack;

    public LikeAdapter(Context ctx, LayoutInflater mInflater){
        // The inflater goes to the base adapter and is also kept here for inflating rows.
        super(mInflater);
        this.mInflater = mInflater;
        mContext = ctx;
        loadImageUtil = YesshouApplication.getLoadImageUtil();
    }
    @Override
    public int getViewTypeCount() {
        // There is a single row type, so the switch in getView always takes case 0.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final LikeModel model = getItem(position);
        LikeViewHolder holder = null;
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = mInflater.inflate(R.layout.item_video_like, null);
                    holder = new LikeViewHolder(convertView);
                    convertView.setTag(holder);
                    break;
            }
        } else {
            holder = (LikeViewHolder) convertView.getTag();
        }
        // The last row hides its divider and every other row shows it, so reused views are reset
        // on each bind.
        if(position == getCount()-1){
            holder.imgDivision.setVisibility(View.GONE);
        }else {
            holder.imgDivision.setVisibility(View.VISIBLE);
        }
        loadImageUtil.loadImage_user_head(mContext, model.memberLogo,holder.civ_item_user_head);
        // Only the exact string "1" gives the male icon. Any other value, null included, gives the
        // female icon.
        if("1".equals(model.sex)){
            holder.iv_item_user_sex.setImageResource(R.mipmap.icon_user_male_small);
        }else {
            holder.iv_item_user_sex.setImageResource(R.mipmap.icon_user_female_small);
        }

        holder.tv_item_like_time.setText(model.formatTime);
        holder.tv_item_like_name.setText(model.netName);
        // The listener captures this row's model, so a reused view opens the user it currently
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toUserInfo(model.mmId);
            }
        });
        return convertView;
    }
    /**
     * Puts the id under the extra key "mmid". Starting from a non-Activity Context would need
     * FLAG_ACTIVITY_NEW_TASK, which is not set here.
     */
    public void toUserInfo(String mmid) {
        Intent intent = new Intent(mContext, UserDetailActivity.class);
        intent.putExtra("mmid", mmid);
        mContext.startActivity(intent);
    }
    public static class LikeViewHolder extends RecyclerView.ViewHolder{
        @ViewInject(R.id.civ_item_user_head)
        public CircleImageView civ_item_user_head;
        @ViewInject(R.id.iv_item_user_sex)
        public ImageView iv_item_user_sex;
        @ViewInject(R.id.tv_item_like_time)
        public TextView tv_item_like_time ;
        @ViewInject(R.id.tv_item_like_name)
        public TextView tv_item_like_name ;

        @ViewInject(R.id.img_division)
        public ImageView imgDivision ;
        /**
         * Injects the annotated views from the inflated row. This must happen before getView reads
         * them.
         */
        public LikeViewHolder(View view) {
            super(view);
            ViewUtils.inject(this, view);
        }
    }
    public void setCallBack(OnLikeClickCallBack callBack) {
        this.callBack = callBack;
    }
    public interface OnLikeClickCallBack {
        public void onClickItem(LikeModel model);
    }
}
