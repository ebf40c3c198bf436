/*
 * Lists training records, one row per RecordModel, through getView on a single view type. Each row
 * shows its date, calories, start time, plan title, optional action count and day number, duration
 * and state icon. getView compares each record's date with the previous row's date, so consecutive
 * records with the same date share one date header. The date text is built by changeDateFormat,
 * which prepends a year and parses through formatData. It then prints month and day without
 * leading zeros.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.adapter.SlineBaseAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.LikeModel;
import com.renmelin.ailing.sline.module.sline.ui.model.RecordModel;
import com.renmelin.toothin.util.YSStrUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 训练记录适配器
 */
public class TrainRecordAdapter extends SlineBaseAdapter<RecordModel> {

    private LayoutInflater mInflater;
    private Context mContext;
    private OnLikeClickCallBack callBack;

    public TrainRecordAdapter(Context mContext, LayoutInflater mInflater) {
        super(mInflater);
        this.mInflater = mInflater;
        this.mContext = mContext;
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
        RecordViewHolder holder = null;
        final RecordModel model = getItem(position);
        // Row 0 has no predecessor, so it is compared with a freshly built RecordModel instead of
        // a previous record.
        RecordModel lastModel = new RecordModel();
        if (position>=1){
            lastModel= getItem(position-1);
        }
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = mInflater.inflate(R.layout.item_train_record, null);
                    holder = new RecordViewHolder(convertView);
                    convertView.setTag(holder);
                    break;
            }
        } else {
            holder = (RecordViewHolder) convertView.getTag();
        }
        //日期
        String dateStr = model.getRecordDate();
        holder.tv_date.setText(changeDateFormat(dateStr));
        //完成动作个数
        if (!YSStrUtil.isEmpty(model.getActionNum())){
            holder.tv_action_complete_num.setText(model.getActionNum() + "个");
            holder.tv_action_complete_num.setVisibility(View.VISIBLE);
        }else{
            holder.tv_action_complete_num.setVisibility(View.GONE);
        }
        //使用热量
        holder.tv_calaries.setText(model.getUseEnergy()+"千卡");
        //运动开始时间
        holder.tv_train_time.setText(model.getAddTime());
        //训练标题
        holder.tv_train_title.setText(model.getPlanListName());
        //第几节训练
        if (!YSStrUtil.isEmpty(model.getNum())){
            holder.tv_which_day.setText(" 第"+model.getNum()+"天");
            holder.tv_which_day.setVisibility(View.VISIBLE);
        }else {
            holder.tv_which_day.setVisibility(View.GONE);
        }
        //运动耗时
        holder.tv_use_time.setText(model.getTime()+"分钟");
        //完成or未完成 图标
        holder.iv_icon.setImageResource(model.getIconByState());
        //时间
        if (model.getRecordDate().equals(lastModel.getRecordDate())){
            holder.ll_head.setVisibility(View.GONE);
        }else{
            holder.ll_head.setVisibility(View.VISIBLE);
        }

        // Only the last row drops its divider.
        if (position==(getData().size()-1)){
            holder.mDividing.setVisibility(View.GONE);
        }else{
            holder.mDividing.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public static class RecordViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.tv_date)
        public TextView tv_date;

        @ViewInject(R.id.ll_head)
        public LinearLayout ll_head;

        @ViewInject(R.id.tv_calaries)
        public TextView tv_calaries;

        @ViewInject(R.id.tv_train_time)
        public TextView tv_train_time;

        @ViewInject(R.id.tv_train_title)
        public TextView tv_train_title;

        @ViewInject(R.id.tv_action_complete_num)
        public TextView tv_action_complete_num;

        @ViewInject(R.id.tv_which_day)
        public TextView tv_which_day;

        @ViewInject(R.id.tv_use_time)
        public TextView tv_use_time;

        @ViewInject(R.id.iv_icon)
        public ImageView iv_icon;

        @ViewInject(R.id.dividing)
        public LinearLayout mDividing;

        public RecordViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }

    public void setCallBack(OnLikeClickCallBack callBack) {
        this.callBack = callBack;
    }

    public interface OnLikeClickCallBack {
        public void onClickItem(LikeModel model);
    }

    /**
     * 字符转化为时间
     *
     * @param dateStr 时间字符串
     * @return
     */

    @SuppressLint("SimpleDateFormat")
    public Date formatData(String dateStr) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = new Date();
        try {
            // When parsing fails, the error is logged and the Date built above, the current
            // moment, is returned, so a malformed record shows today's month and day.
            date = format.parse(dateStr);
        } catch (ParseException e) {
            Log.e("TAG", "日期格式错误" + e.getMessage());
        }
        return date;
    }

    /**
     * 转化时间格式
     *
     * @param dateStr 时间字符串
     * @return
     */
    public String changeDateFormat(String dateStr) {
        // Record dates come without a year. The current year, or the next leap year when the
        // current one is not, is prepended, then the result is printed as "M月d日" with leading
        // zeros dropped, so a leap-day record keeps its own day.
        SimpleDateFormat format = new SimpleDateFormat("M月d日");
        String str = null;
        // Null or empty input returns null without any parsing.
        if (!YSStrUtil.isEmpty(dateStr)) {
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            GregorianCalendar gregorian = new GregorianCalendar();
            // Walks forward from the current year to the first leap year; a current leap year is
            // used as it is.
            while (!gregorian.isLeapYear(year)) {
                year++;
            }
            // For example, "03月05日" gets the leap year and "年" prefixed, is parsed with the
            // "yyyy年MM月dd日" pattern, and is printed as "3月5日".
            str = format.format(formatData(year + "年" + dateStr));
        }
        return str;
    }
}
