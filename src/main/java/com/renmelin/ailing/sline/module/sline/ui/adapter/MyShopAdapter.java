/*
 * Lists shops the user has visited and routes taps to shop screens. getView inflates or reuses a
 * row via its tag holder, loads the shop image, and writes the name plus distance and address. It
 * then attaches two listeners: the appointment text opens LeagueCampActivity for the shop id, and
 * the whole row opens ShopDetailActivity with the shop's H5 URL and name. toUserInfo is a separate
 * helper that opens the user detail screen for a given member key.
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.adapter.SlineBaseAdapter;
import com.renmelin.ailing.sline.module.sline.ui.activity.LeagueCampActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.ShopDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.UserDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.model.AllShopModel;
import com.renmelin.ysuni.LoadImageUtil;

/**
 * <p>功能描述：去过的店铺适配器</p>
 */
public class MyShopAdapter extends SlineBaseAdapter<AllShopModel> {

    private Context mContext;
    private LayoutInflater mInflater;
    private LoadImageUtil loadImageUtil;

    public MyShopAdapter(Context context, LayoutInflater inflater) {
        super(inflater);
        mInflater = inflater;
        mContext = context;
        loadImageUtil = YesshouApplication.getLoadImageUtil();
    }

    @Override
    public int getViewTypeCount() {
        // One view type, so the 0 from getItemViewType always matches the single inflation case
        // below.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyShopViewHolder holder = null;
        final AllShopModel model = getItem(position);
        int viewType = getItemViewType(position);
        if (convertView == null) {
            switch (viewType) {
                case 0:
                    convertView = mInflater.inflate(R.layout.item_fragment_store_my_shop, null);
                    holder = new MyShopViewHolder(convertView);
                    convertView.setTag(holder);
                    break;
            }
        } else {
            holder = (MyShopViewHolder) convertView.getTag();
        }
        // The last row's divider becomes INVISIBLE, which keeps its space: with 3 shops, position
        // 2 hides it while 0 and 1 show it.
        if (position == getCount() - 1) {
            holder.mViewDivision.setVisibility(View.INVISIBLE);
        } else {
            holder.mViewDivision.setVisibility(View.VISIBLE);
        }
        loadImageUtil.loadImage_training_plan_main(mContext, model.shopImage, holder.mImgShop);
        holder.mTxtShopName.setText(model.shopName);
        // The address resource is used as a format pattern filled with the distance first and the
        // street second.
        holder.mTxtDisAndAddress.setText(String.format(mContext.getResources().getString(R.string
                .item_shop_address_and_dis), model.distance, model.shopStreet));
        // Both listeners are set on every bind so a reused row opens the shop it now shows.
        holder.mTxtAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LeagueCampActivity.startActivityMyself(mContext, model.shopId);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShopDetailActivity.startActivityMySelf(mContext, model.getH5Url(), model.shopName,
                        ShopDetailActivity.class);
            }
        });
        return convertView;
    }

    // 去个人详情
    public void toUserInfo(String relationId) {
        Intent intent = new Intent(mContext, UserDetailActivity.class);
        // Passes the id under the "memberKey" extra; the receiving screen has to read the same
        // key.
        intent.putExtra("memberKey", relationId);
        mContext.startActivity(intent);
    }

    /**
     * Static holder whose annotated fields are filled by xUtils ViewUtils.inject from the row
     * view.
     */
    public static class MyShopViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.iv_store)
        public RoundedImageView mImgShop;
        @ViewInject(R.id.tv_store_shop_name)
        public TextView mTxtShopName;//店铺名称
        @ViewInject(R.id.tv_store_shop_distance_and_address)
        public TextView mTxtDisAndAddress;//店铺地址和距离
        @ViewInject(R.id.dividing_bottom)
        public View mViewDivision;//分割线
        @ViewInject(R.id.tv_stroe_appointment)
        public TextView mTxtAppointment;//预约

        public MyShopViewHolder(View view) {
            super(view);
            ViewUtils.inject(this, view);
        }
    }
}
