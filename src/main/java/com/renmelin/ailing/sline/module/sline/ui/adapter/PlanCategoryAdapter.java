/*
 * List adapter for plan categories whose items are untyped objects. getView inflates
 * item_plan_category for a new row and creates a CardViewHolder, which ButterKnife binds. It
 * stores the holder as the view's tag and reuses it from that tag when the view is recycled. It
 * then passes the item, the holder and the position to initItemData for per-row binding.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.adapter.SlineBaseAdapter;
import com.renmelin.ysuni.LoadImageUtil;

/**
 * 功能描述： 分类计划Adapter
 */

public class PlanCategoryAdapter extends SlineBaseAdapter<Object> {


    /**
     * Obtained from the application in the constructor; it is not used by the binding shown here.
     */
    private LoadImageUtil mLoadImageUtil;
    private Context mContext;
    private LayoutInflater mInflater;

    public PlanCategoryAdapter(Context mContext, LayoutInflater mInflater) {
        super(mInflater);
        this.mContext = mContext;
        this.mInflater = mInflater;
        mLoadImageUtil = YesshouApplication.getLoadImageUtil();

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
        CardViewHolder holder = null;
        // Reads straight from the base adapter's data list, so position must be within that list's
        // size.
        Object model = getData().get(position);
        int itemViewType = getItemViewType(position);
        if (convertView == null) {
            switch (itemViewType) {
                case 0:
                    convertView = mInflater.inflate(R.layout.item_plan_category, null);
                    holder = new CardViewHolder(convertView);
                    convertView.setTag(holder);
                    break;
            }
        } else {
            holder = (CardViewHolder) convertView.getTag();
        }
        initItemData(model,holder,position);
        return convertView;
    }

    /**
     * The only per-row binding step; whatever it sets on the holder is what each recycled row
     * shows.
     */
    private void initItemData(Object model, CardViewHolder holder, int position) {

    }


    /**
     * An inner (non-static) class; ButterKnife.bind fills mDivider and mCategoryTags through the
     * generated CardViewHolder binder.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.view_divider)
        public View mDivider;
        @BindView(R.id.tv_category_tags)
        public TextView mCategoryTags;

        public CardViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
