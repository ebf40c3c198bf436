/*
 * Shows weight records in a list, one row per BMIModel, with its add time, weight and BMI read
 * straight from the model's public fields. getView inflates item_weight_data only when no recycled
 * view is given, and keeps a WeightViewHolder in the view's tag. It refills the row's three text
 * views on every call.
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
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.adapter.SlineBaseAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.BMIModel;

public class WeightDataAdapter extends SlineBaseAdapter<BMIModel> {

    private LayoutInflater mInflater;
    private Context mContext;


    public WeightDataAdapter(Context mContext, LayoutInflater mInflater) {
        super(mInflater);
        this.mInflater = mInflater;
        this.mContext = mContext;
    }

    @Override
    public int getViewTypeCount() {
        // With a single view type, getItemViewType always returns 0 and every recycled convertView
        // is an item_weight_data row.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WeightViewHolder holder = null;
        BMIModel model = getItem(position);
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = mInflater.inflate(R.layout.item_weight_data, null);
                    holder = new WeightViewHolder(convertView);
                    convertView.setTag(holder);
                    break;
            }
        } else {
            // A recycled row already holds its WeightViewHolder, so no new view lookup is needed.
            holder = (WeightViewHolder) convertView.getTag();
        }
        //日期
        holder.mTxtDate.setText(model.weightAddTime);
        // Weight and BMI are shown exactly as stored in the model, with no unit or formatting
        // added.
        holder.mTxtWeight.setText(model.weight);
        holder.mTxtBMI.setText(model.BMI);

        return convertView;
    }

    /**
     * Extends RecyclerView.ViewHolder, but getView uses it only as the object kept in the row's
     * tag.
     */
    public static class WeightViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.tv_weight_date)
        public TextView mTxtDate;
        @ViewInject(R.id.tv_weight_weight)
        public TextView mTxtWeight;
        @ViewInject(R.id.tv_weight_bmi)
        public TextView mTxtBMI;


        public WeightViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }

}
