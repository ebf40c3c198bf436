/*
 * Fills ListView rows for the days of a DIY training plan, one DIYCalendarModel per row, using a
 * single layout recycled through a holder stored as the view tag. getView writes the date,
 * duration, course name and effect tag, sizes the underline to the course name's measured width,
 * and then styles the row from the day's trainStatus code. A second pass compares the row position
 * with the "dayNum" value from shared preferences and overrides the completion label, so that pass
 * decides the final text. toUserInfo opens a user's detail screen for a member key.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.adapter.SlineBaseAdapter;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;
import com.renmelin.ailing.sline.module.sline.ui.activity.UserDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.model.DIYCalendarModel;
import com.renmelin.toothin.util.YSLog;

/**
 * 数据类型为 DIYCalendarModel 的适配器
 */
public class DiyPlanAdapter extends SlineBaseAdapter<DIYCalendarModel> {

    private LayoutInflater mInflater;
    private Context mContext;

    public DiyPlanAdapter(Context context, LayoutInflater inflater) {
        super(inflater);
        mInflater = inflater;
        this.mContext = context;
    }

    /**
     * Only one layout exists, so getView's switch only ever takes case 0.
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

        DIYCalendarModel diyCalendarModel = getItem(position);
        DiyDayPlanViewHolder holder = null;

        int type = getItemViewType(position);

        View view = convertView;

        // A new row is inflated and its holder saved as the tag; a recycled row reuses the saved
        // holder.
        if (view == null) {
            switch (type) {
                case 0:
                    view = mInflater.inflate(R.layout.lv_diy_plan_item, null);
                    holder = new DiyDayPlanViewHolder(view);
                    view.setTag(holder);
                    break;
                default:
                    break;
            }
        } else {
            holder = (DiyDayPlanViewHolder) view.getTag();
        }

        //显示时间
        holder.mTextDay.setText(diyCalendarModel.getShowDate());
        //时长
        holder.mTimeLong.setText(diyCalendarModel.getDayLongMinute() + " 分钟");
        //课程名
        holder.mTrainDesc.setText(diyCalendarModel.getDayNameTitle());
        //训练功效标签
        holder.mDayFunction.setText("· " + diyCalendarModel.getFunctionTag());
        //课程名
        holder.mTrainDesc.setTextColor(Color.BLACK);
        //虚线的宽
        ViewGroup.LayoutParams layoutParams = holder.mViewLine.getLayoutParams();
        // UNSPECIFIED specs let the name measure at its natural width, so the line under it
        // matches the text; the measure must follow the setText above.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        holder.mTrainDesc.measure(widthSpec, heightSpec);
        layoutParams.width = holder.mTrainDesc.getMeasuredWidth();
        holder.mViewLine.setLayoutParams(layoutParams);
        //是否显示完成情况
        String dayStatus = diyCalendarModel.getTrainStatus();
        // Status codes: "0" not practised, "1" rest, "2" done, "3" overdue; any other value only
        // shows the divider and greys the tag.
        if ("0".equals(dayStatus)) {  //未训练
            holder.mTexComplete.setText("未练习");
            holder.mViewDivision.setVisibility(View.VISIBLE);
            holder.mBody.setVisibility(View.VISIBLE);
            holder.mDayFunction.setTextColor(mContext.getResources().getColor(R.color.txt_custom_plan_item_detail));
        } else if ("1".equals(dayStatus)) {  //休息 类 区别处理
            // Rest days replace the effect tag set above, clear the duration and hide the body.
            holder.mDayFunction.setText("· " + "休息");
            holder.mDayFunction.setTextColor(mContext.getResources().getColor(R.color.txt_custom_plan_item_detail_rest));

            holder.mTimeLong.setText("");
            holder.mBody.setVisibility(View.GONE);
            holder.mTexComplete.setText("· " + "休息");
        } else if ("2".equals(dayStatus)) {
            holder.mBody.setVisibility(View.VISIBLE);
            holder.mTexComplete.setText("已完成");  //已完成
            holder.mTrainDesc.setTextColor(Color.GRAY);
            holder.mViewDivision.setVisibility(View.VISIBLE);
            holder.mTexComplete.setTextColor(mContext.getResources().getColor(R.color.txt_custom_plan_item_detail_rest));
            holder.mDayFunction.setTextColor(mContext.getResources().getColor(R.color.txt_custom_plan_item_detail));
        } else if ("3".equals(dayStatus)) {
            holder.mTexComplete.setText("过期未练");  //需要补训
            holder.mBody.setVisibility(View.VISIBLE);
            holder.mTrainDesc.setTextColor(Color.GRAY);
            holder.mViewDivision.setVisibility(View.VISIBLE);
            holder.mDayFunction.setTextColor(mContext.getResources().getColor(R.color.txt_custom_plan_item_detail));
        } else {
            holder.mViewDivision.setVisibility(View.VISIBLE);
            holder.mDayFunction.setTextColor(Color.GRAY);

        }

        // Stored day number, 1-based; with the fallback "0", position + 1 < 0 never holds, so no
        // row counts as past, and a non-numeric value makes parseInt throw.
        String daynum = MySharedPreferencesMgr.getString("dayNum", "0");
        YSLog.d("今天是训练的 " + daynum);
        int num = 0;
        if (daynum != null) {
            num = Integer.parseInt(daynum);
        }
        YSLog.d("dayNum==" + daynum);
        YSLog.d("position==" + position);
        // position is 0-based and day numbers are 1-based, so this matches days before the stored
        // day. For example, dayNum "5" marks positions 0 to 3. This block runs last and overrides
        // the completion text and colour set above, including for rest days but not done days.
        if (position + 1 < num && !"2".equals(dayStatus)) {

            holder.mTexComplete.setText("未完成");
            holder.mTexComplete.setTextColor(Color.GRAY);
            holder.mViewLine.setVisibility(View.VISIBLE);

        } else if ("2".equals(dayStatus)) {

            // Done days at any position show "已完成" with the underline visible.
            holder.mViewLine.setVisibility(View.VISIBLE);
            holder.mTexComplete.setText("已完成");
            holder.mTexComplete.setTextColor(mContext.getResources().getColor(R.color.txt_custom_plan_item_detail_rest));
        } else {

            // Remaining rows, the stored day and later and not done, get an empty label and no
            // underline; with dayNum "5", position 4 at status "0" loses the "未练习" set above.
            holder.mTexComplete.setText("");
            holder.mTexComplete.setTextColor(Color.GRAY);
            holder.mViewLine.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Opens UserDetailActivity with memberKey as its only extra.
     */
    public void toUserInfo(String memberKey) {
        Intent intent = new Intent(mContext, UserDetailActivity.class);
        intent.putExtra("memberKey", memberKey);
        mContext.startActivity(intent);
    }

    /**
     * Used only as a ListView tag; mBody and mRlBody are both injected from rl_body, so they name
     * the same view.
     */
    public static class DiyDayPlanViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.rl_body)
        public RelativeLayout mBody;
        //显示日期
        @ViewInject(R.id.tv_day_desc)
        public TextView mTextDay;
        //训练历时
        @ViewInject(R.id.tv_time_long)
        public TextView mTimeLong;
        //课程名称
        @ViewInject(R.id.tv_train_desc)
        public TextView mTrainDesc;
        @ViewInject(R.id.rl_body)
        public RelativeLayout mRlBody;
        //是否完成
        @ViewInject(R.id.tv_complete)
        public TextView mTexComplete;
        //课程名下方的线
        @ViewInject(R.id.view_line)
        public View mViewLine;
        @ViewInject(R.id.dividing)
        public View mViewDivision;
        //训练功效标签
        @ViewInject(R.id.tv_day_function)
        public TextView mDayFunction;

        public DiyDayPlanViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }
}
