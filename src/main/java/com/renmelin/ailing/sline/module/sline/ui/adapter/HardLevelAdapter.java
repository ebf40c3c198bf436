/*
 * Lists hard-level tags as one text row each, using item_category_tag, with the selected tag in
 * full white and the rest in translucent white. getView inflates a row once and keeps a
 * HardLevelViewHolder in its tag for reuse. It then sets the text, color and divider on every
 * call, because a recycled row carries the previous row's state.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.renmelin.ailing.sline.module.sline.ui.model.HardLevelModel;
import com.renmelin.ysuni.LoadImageUtil;

public class HardLevelAdapter extends SlineBaseAdapter<HardLevelModel> {

    private Context mContext;
    //控件加载工具类
    private LoadImageUtil mLoadImageUtil;
    private LayoutInflater mInflater;

    public HardLevelAdapter(Context context, LayoutInflater inflater) {
        super(inflater);
        mContext = context;
        mInflater = inflater;
        mLoadImageUtil = YesshouApplication.getLoadImageUtil();
    }

    /**
     * With a single view type, every recycled view carries a HardLevelViewHolder tag.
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
        HardLevelViewHolder holder = null;
        HardLevelModel model = getData().get(position);

        if (convertView == null) {
            switch (getItemViewType(position)) {
                case 0:
                    // With a null parent, the root's layout_width and layout_height attributes are
                    // not turned into layout params; the list supplies its own.
                    convertView = mInflater.inflate(R.layout.item_category_tag, null);
                    holder = new HardLevelViewHolder(convertView);
                    convertView.setTag(holder);
                    break;
            }
        } else {
            holder = (HardLevelViewHolder) convertView.getTag();
        }

        initItemData(model, holder, position);

        // only the last item shows the divider
        if (position == getData().size() - 1) {
            holder.mDivider.setVisibility(View.VISIBLE);
        } else {
            holder.mDivider.setVisibility(View.GONE);
        }

        return convertView;
    }

    private void initItemData(HardLevelModel model, HardLevelViewHolder holder, int position) {
        holder.mCategoryTag.setText(model.getTagName());
        if (model.isSelected()) {
            holder.mCategoryTag.setTextColor(Color.WHITE);
        } else {
            // "#88ffffff" is white with alpha 0x88, about 53% opacity, used for unselected tags.
            holder.mCategoryTag.setTextColor(Color.parseColor("#88ffffff"));
        }
    }

    public class HardLevelViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_divider)
        public View mDivider;
        @BindView(R.id.tv_category_tag)
        public TextView mCategoryTag;

        public HardLevelViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
