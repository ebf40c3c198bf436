/*
 * Binds a list of AllShopModel items into shop rows for a list adapter. Each row shows the shop
 * image, name and a formatted distance-and-street line. Tapping a row opens ShopDetailActivity
 * with the model's H5 url and shop name. Rows share one layout, and a ShopViewHolder is created
 * with each new view, kept as its tag and reused when the view is recycled.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.content.Context;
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
import com.renmelin.ailing.sline.module.sline.ui.activity.ShopDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.model.AllShopModel;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.ysuni.LoadImageUtil;

public class AllShopAdapter extends SlineBaseAdapter<AllShopModel> {
    private Context mContext;
    private LayoutInflater mInflater;
    private LoadImageUtil loadImageUtil;

    public AllShopAdapter(Context context, LayoutInflater inflater) {
        super(inflater);
        mInflater = inflater;
        mContext = context;
        loadImageUtil = YesshouApplication.getLoadImageUtil();
    }

    /**
     * Only one row type exists, so any recycled view can be reused for any position.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopViewHolder viewHolder = null;
        final AllShopModel model = getItem(position);
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = mInflater.inflate(R.layout.item_fragment_store_shop, null);
                    viewHolder = new ShopViewHolder(convertView);
                    convertView.setTag(viewHolder);
                    break;
            }
        } else {
            viewHolder = (ShopViewHolder) convertView.getTag();
        }
        // The last row hides its divider but keeps its space with INVISIBLE. The other branch must
        // set VISIBLE again, because a recycled view may have been the last row before.
        if (position == getCount() - 1) {
            viewHolder.mViewDivision.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mViewDivision.setVisibility(View.VISIBLE);
        }
        loadImageUtil.loadImage_training_plan_main(mContext, model.shopImage, viewHolder.mImgShop);
        viewHolder.mTxtShopName.setText(model.shopName);
        // The format string receives the distance first and the street second, in that order.
        viewHolder.mTxtDisAndAddress.setText(String.format(mContext.getResources().getString(R.string.item_shop_address_and_dis), model.distance, model.shopStreet));
        YSLog.d("TAG", "21212店铺model= " + model.toString());
        // The listener is replaced on every bind, so a recycled row opens the shop of its current
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopDetailActivity.startActivityMySelf(mContext,model.getH5Url(),model.shopName,ShopDetailActivity.class);
            }
        });
        return convertView;
    }

    /**
     * Extends RecyclerView.ViewHolder only to hold the row view; the annotated fields are filled
     * by ViewUtils.inject from that view.
     */
    public static class ShopViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.iv_store)
        public RoundedImageView mImgShop;
        @ViewInject(R.id.tv_store_shop_name)
        public TextView mTxtShopName;
        @ViewInject(R.id.tv_store_shop_distance_and_address)
        public TextView mTxtDisAndAddress;
        @ViewInject(R.id.dividing)
        public View mViewDivision;

        public ShopViewHolder(View v) {
            super(v);
            ViewUtils.inject(this, v);
        }

    }
}
