/*
 * Shows a ranking list of members from ChartsModel items, each row with avatar, rank number, name,
 * address and calories used. Rows are inflated once and then reused through the holder kept in the
 * view tag, and every field is rewritten on each bind. The rank comes from the list position and
 * not from the model, so the data must already be in ranking order. Tapping a row opens the
 * member's detail page, with the member id passed under the memberKey extra.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.adapter.SlineBaseAdapter;
import com.renmelin.ailing.sline.common.ui.view.image.CircleImageView;
import com.renmelin.ailing.sline.module.sline.ui.activity.UserDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.model.ChartsModel;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.ysuni.LoadImageUtil;

public class ChartsAdapter extends SlineBaseAdapter<ChartsModel> {

    private Context mContext;
    private LayoutInflater mInflater;
    private LoadImageUtil loadImageUtil;
    public ChartsAdapter(Context context, LayoutInflater inflater) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        ChartsViewHolder viewHolder = null;
        final ChartsModel model = getItem(position);

        int viewType = getItemViewType(position);
        // Only type 0 is inflated, which matches the single type getItemViewType returns.
        if (convertView == null) {
            switch (viewType) {
                case 0:
                    view = mInflater.inflate(R.layout.item_charts, null);
                    viewHolder = new ChartsViewHolder(view);
                    view.setTag(viewHolder);
                    break;
            }
        } else {
            view = convertView;
            viewHolder = (ChartsViewHolder) view.getTag();
        }

        /*头像*/
        loadImageUtil.loadImage_user_head(mContext,model.memberLogo,viewHolder.mImgAvatar);
        /*名次*/
        if (position < 3) {
            // Positions 0 to 2, the top three ranks, get white text; every later position gets
            // black.
            viewHolder.mTxtPosition.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            viewHolder.mTxtPosition.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        // Position is zero-based, so position 0 shows "1". The int sum is done before the empty
        // string is appended, so the result is "1" and not "01".
        viewHolder.mTxtPosition.setText(position +1 + "");
        // The model picks a badge for the position, and -1 means none. That is turned into 0,
        // which removes any background left from a recycled row.
        viewHolder.mTxtPosition.setBackgroundResource(model.getBackgroundResource(position) != -1 ? model.getBackgroundResource(position) : 0);
        /*名字*/
        viewHolder.mTxtName.setText(model.netName);
        /*地址*/
        viewHolder.mTxtAddress.setText(!YSStrUtil.isEmpty(model.addressName) ? model.addressName : "未知地址");
        /*卡路里*/
        viewHolder.mTxtCalorie.setText(String.format(mContext.getResources().getString(R.string.consume_calorie), model.useEnergy));


        /*进入个人资料页*/
        view.setOnClickListener(new View.OnClickListener() {
            // The listener is replaced on each bind so the tap opens this row's member.
            @Override
            public void onClick(View v) {
                toUserInfo(model.mmId);
            }
        });

        return view;
    }

    /**
     * Needs an activity context, since the intent carries no new-task flag.
     */
    public void toUserInfo(String mmid){
        Intent intent = new Intent(mContext, UserDetailActivity.class);
        intent.putExtra("memberKey",mmid);
        mContext.startActivity(intent);
    }

    /**
     * Fields are filled by xUtils ViewUtils.inject from their ViewInject ids when getView builds
     * the holder.
     */
    public static class ChartsViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.tv_position)
        public TextView mTxtPosition;

        @ViewInject(R.id.img_charts_avatar_item)
        public CircleImageView mImgAvatar;

        @ViewInject(R.id.tv_charts_name)
        public TextView mTxtName;

        @ViewInject(R.id.tv_charts_address)
        public TextView mTxtAddress;

        @ViewInject(R.id.tv_charts_calorie)
        public TextView mTxtCalorie;

        @ViewInject(R.id.dividing)
        public View mViewDivision;

        public ChartsViewHolder(View v) {
            super(v);
            ViewUtils.inject(this, v);
        }
    }
}
