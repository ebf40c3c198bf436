/*
 * Shows HIIT groups as list rows, each with a cover image, a title, the member count against its
 * limit, the start and end time, and ended and joined badges; tapping a row opens
 * FatLossDetailActivity for that group. getView inflates item_hiit once and keeps a HiitViewHolder
 * in the tag. It then fills every field on each call, calling setIconByState before showJoined.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.adapter.SlineBaseAdapter;
import com.renmelin.ailing.sline.module.sline.ui.activity.FatLossDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.model.HiitModel;
import com.renmelin.ailing.sline.module.sline.ui.model.LikeModel;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.ysuni.LoadImageUtil;

public class HiitAdapter extends SlineBaseAdapter<HiitModel> {
    private Context mContext;
    //空间加载工具类
    private LoadImageUtil loadImageUtil;
    private LayoutInflater mInflater;
    private OnLikeClickCallBack callBack;

    public HiitAdapter(Context context, LayoutInflater inflater) {
        super(inflater);
        mInflater = inflater;
        mContext = context;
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
        HiitViewHolder holder = null;
        final HiitModel model = getItem(position);
        int type = getItemViewType(position);
        // Only type 0 exists, so a new view always gets item_hiit and its holder.
        if(convertView == null){
            switch(type){
                case 0:
                    convertView = mInflater.inflate(R.layout.item_hiit,null);
                    holder = new HiitViewHolder(convertView);
                    convertView.setTag(holder);
                    break;
            }
        }else{
            holder = (HiitViewHolder)convertView.getTag();

        }
        // The last row hides its divider and all others show it; this is reset on every call
        // because the view may be recycled.
        if (position == this.getCount() -1) {
            holder.imgDivision.setVisibility(View.GONE);
        } else {
            holder.imgDivision.setVisibility(View.VISIBLE);
        }
        loadImageUtil.loadImage_user_head(mContext,model.getImageHiit(), holder.img_item_hiit);
        // The format string receives the joined count first and the member limit second.
        holder.tv_item_hiit_num.setText(String.format(mContext.getString(R.string.tex_format_hiit_num),
                model.getAddMemberNum(),model.getLimitMemberNum()));
        holder.tv_item_hiit_title.setText(model.getMainTitle());
        // The order matters: setIconByState hides img_joined when the state is empty, but
        // showJoined then sets it from hasJoined, so the joined badge always follows the model.
        setIconByState(holder,model.getHiitState());
        showJoined(holder,model);
        holder.tv_item_hiit_time.setText(String.format(mContext.getString(R.string.tex_format_hiit_time),
                model.getFormartStartTime(),model.getFormartEndTime()));
        // The listener is replaced on each call so that it opens the group now shown; the cast
        // needs mContext to be a YesshouActivity.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FatLossDetailActivity.startActivityMySelf((YesshouActivity)mContext,model.getHiitId());

            }
        });
        return convertView;
    }

    /**
     * An empty state, "0" and any unknown value all show the image at full opacity without the
     * ended badge; only "1" adds the badge and dims the image to 70%. Every branch sets alpha
     * explicitly because a recycled row keeps the alpha of the row it showed before.
     */
    public void setIconByState(HiitViewHolder holder,String hiitState) {
        if(YSStrUtil.isEmpty(hiitState)) {
            holder.img_ended.setVisibility(View.GONE);
            holder.img_joined.setVisibility(View.GONE);
            holder.img_item_hiit.setAlpha(1.0f);
            return;
        }else if("1".equals(hiitState)) { //hiitState  0 服务区未开始 1 服务期已结束
            holder.img_ended.setVisibility(View.VISIBLE);
            holder.img_item_hiit.setAlpha(0.7f);
        }else if("0".equals(hiitState)) {
            holder.img_ended.setVisibility(View.GONE);
            holder.img_item_hiit.setAlpha(1.0f);
        }else {
            holder.img_ended.setVisibility(View.GONE);
            holder.img_item_hiit.setAlpha(1.0f);
        }
    }

    public void showJoined(HiitViewHolder holder,HiitModel model) {
        // hasJoined alone decides the joined badge, independent of the state.
        if(model.hasJoined()) {
            holder.img_joined.setVisibility(View.VISIBLE);//已加入
        }else {
            holder.img_joined.setVisibility(View.GONE);
        }
    }



    /**
     * view holder
     */
    public static class HiitViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.lay_item)
        public LinearLayout lay_item;
        @ViewInject(R.id.img_item_hiit)
        public RoundedImageView img_item_hiit;
        @ViewInject(R.id.tv_item_hiit_title)
        public TextView tv_item_hiit_title;
        @ViewInject(R.id.tv_item_hiit_num)
        public TextView tv_item_hiit_num;
        @ViewInject(R.id.tv_item_hiit_time)
        public TextView tv_item_hiit_time;
        @ViewInject(R.id.img_ended)
        public ImageView img_ended;
        @ViewInject(R.id.img_joined)
        public ImageView img_joined;
        @ViewInject(R.id.img_division)
        public View imgDivision;

        public HiitViewHolder(View view) {
            super(view);
            ViewUtils.inject(this,view);
        }
    }

    /**
     * Lets a caller receive a LikeModel for an item click; setCallBack keeps a single listener and
     * replaces any earlier one.
     */
    public interface OnLikeClickCallBack {
        void onClickItem(LikeModel model);
    }

    public void setCallBack(OnLikeClickCallBack callBack) {
        this.callBack = callBack;
    }


}
