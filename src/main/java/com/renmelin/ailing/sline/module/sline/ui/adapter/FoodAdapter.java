/*
 * Feeds a list of FoodModel rows, each showing the food name with the icon from getFoodIconByGrade
 * and a line of calories per serving. getItemViewType splits the rows into two kinds, and getView
 * inflates the matching layout once and keeps a LikeViewHolder in the view's tag. Recycled views
 * are refilled from that holder. setCallBack only stores a listener.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.adapter.SlineBaseAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.FoodModel;
import com.renmelin.ailing.sline.module.sline.ui.model.LikeModel;

public class FoodAdapter extends SlineBaseAdapter<FoodModel> {
    private Context mContext;
    private LayoutInflater mInflater;
    private OnLikeClickCallBack callBack;

    public FoodAdapter(Context context, LayoutInflater inflater) {
        super(inflater);
        mInflater = inflater;
        mContext = context;
    }

    @Override
    public int getViewTypeCount() {
        // item_add_food and item_food_list
        return 2;
    }

    /**
     * A food type of "0" selects type 0 (item_add_food); any other value, including null, selects
     * type 1 (item_food_list). Because getViewTypeCount reports 2, the list only recycles a view
     * into a row of the same type.
     */
    @Override
    public int getItemViewType(int position) {
        if ("0".equals(getData().get(position).getFoodType())) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FoodModel model = getData().get(position);
        LikeViewHolder holder = null;
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = mInflater.inflate(R.layout.item_add_food, null);
                    // Both layouts are read through the same LikeViewHolder, so each must contain
                    // tv_food and tv_food_desc.
                    holder = new LikeViewHolder(convertView);
                    convertView.setTag(holder);
                    break;
                case 1:
                    convertView = mInflater.inflate(R.layout.item_food_list, null);
                    holder = new LikeViewHolder(convertView);
                    convertView.setTag(holder);
                    break;
            }
        } else {
            holder = (LikeViewHolder) convertView.getTag();
        }

        holder.tv_food.setText(model.getFoodName());
        Drawable drawable = mContext.getResources().getDrawable(model.getFoodIconByGrade());
        // setCompoundDrawables draws nothing unless the drawable has bounds, so it is given its
        // minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.tv_food.setCompoundDrawables(drawable, null, null, null);

        // For heat 52, metering 100 and unit "克" the text reads "52千卡/100克", the calories for that
        // metered amount.
        holder.tv_food_desc.setText(model.getHeat() + "千卡" + "/" + model.getMetering() + model.getFoodUnit());

        return convertView;
    }

    /**
     * view holder
     */
    public static class LikeViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.img_division)
        public View imgDivision;
        @ViewInject(R.id.tv_food)
        private TextView tv_food;
        @ViewInject(R.id.tv_food_desc)
        private TextView tv_food_desc;

        public LikeViewHolder(View view) {
            super(view);
            // ViewUtils.inject fills the @ViewInject fields from the given view.
            ViewUtils.inject(this, view);
        }
    }

    public interface OnLikeClickCallBack {
        void onClickItem(LikeModel model);
    }

    public void setCallBack(OnLikeClickCallBack callBack) {
        this.callBack = callBack;
    }

}
