/*
 * Lists reminders of two kinds: a completed training day, where actionType is "3", and a reply to
 * the user's comment for any other value. getItemViewType picks item_remind_1 or item_remind_2
 * from actionType, and getView fills the shared avatar, gender, time and name views before
 * branching to the content of each kind. Reply rows have a reply button that forwards the row's
 * model to the callback set by setCallBack.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.adapter.SlineBaseAdapter;
import com.renmelin.ailing.sline.common.ui.view.image.CircleImageView;
import com.renmelin.ailing.sline.module.sline.ui.model.RemindModel;
import com.renmelin.toothin.util.YSDateUtil;
import com.renmelin.ysuni.LoadImageUtil;

public class RemindAdapter extends SlineBaseAdapter<RemindModel> {

    private LoadImageUtil loadImageUtil;
    private LayoutInflater mInflater;

    private Context mcontext;

    /**
     * Scratch builder recreated on each bind of a training row; its contents are not read after
     * getView returns.
     */
    private StringBuilder sb;

    private OnRemindCommentClickCallBack callBack;

    public RemindAdapter(Context context, LayoutInflater inflater) {
        super(inflater);
        this.mInflater = inflater;
        this.mcontext = context;
        loadImageUtil = YesshouApplication.getLoadImageUtil();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        RemindModel model = getItem(position);
        // Any actionType other than "3", null included, is treated as a reply row.
        return "3".equals(model.actionType) ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RemindViewHolder viewHolder = null;
        final RemindModel model = getItem(position);
        int type = getItemViewType(position);
        // The switch uses the same type as getItemViewType, and ListView only passes back a
        // convertView of the matching type, so a reused row always has the layout its holder was
        // built from.
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = mInflater.inflate(R.layout.item_remind_1, null);
                    viewHolder = new RemindViewHolder(convertView);
                    convertView.setTag(viewHolder);
                    break;
                case 1:
                    convertView = mInflater.inflate(R.layout.item_remind_2, null);
                    viewHolder = new RemindViewHolder(convertView);
                    convertView.setTag(viewHolder);
                    break;
            }
        } else {
            viewHolder = (RemindViewHolder) convertView.getTag();
        }

        //头像
        loadImageUtil.loadImage_user_head(mcontext, model.memberLogo, viewHolder.civ_item_user_head);
        //性别
        if ("1".equals(model.sex)) {
            viewHolder.iv_item_user_sex.setImageResource(R.mipmap.icon_user_male_small);
        } else {
            viewHolder.iv_item_user_sex.setImageResource(R.mipmap.icon_user_female_small);
        }
        //时间
        String dateStr = YSDateUtil.formatDateStr2Desc(model.addTime, YSDateUtil.dateFormatYMDHM);
        viewHolder.tv_item_comment_time.setText(dateStr);
        //名字
        viewHolder.tv_item_comment_name.setText(model.netName);

        if ("3".equals(model.actionType)) {
            sb = new StringBuilder();
            sb.append("完成 ").append(model.planListName).append("第 ").append(model.num).append(" 天");

            // The prefix "完成 " is three characters including the space, so the span starts right
            // after it and ends at the last 第. For planListName ABC and num 5 the text is 完成 ABC第
            // 5 天, with start 3 and end 6, coloring only ABC.
            int startName = sb.toString().indexOf("完成") + 3;
            int endName = sb.toString().lastIndexOf("第");
            SpannableStringBuilder styledName = new SpannableStringBuilder(sb.toString());
            ForegroundColorSpan forName = new ForegroundColorSpan(Color.parseColor("#ff6060"));
            styledName.setSpan(forName, startName, endName, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            //内容
            viewHolder.tv_item_content.setText(styledName);
            //时间
            viewHolder.tv_item_time.setText(model.time + "分钟");
            //热能
            viewHolder.tv_item_energy.setText(model.useEnergy + "千卡");
        } else {
            // Reply rows fill the reply title and content and attach the button listener; the
            // training-only time and energy views are not touched in this branch.
            viewHolder.tv_item_return_title.setText("回复了你的评论：" + model.returnTitle);
            //内容
            viewHolder.tv_item_content.setText(model.comment);
            viewHolder.tv_item_return.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        // callBack is read when the button is tapped, so it may be set after the
                        // list is drawn; with none set the tap does nothing.
                        callBack.OnCommmentClick(model);
                    }
                }
            });
        }
        return convertView;
    }

    public static class RemindViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.civ_item_user_head)
        public CircleImageView civ_item_user_head;       //头像

        @ViewInject(R.id.tv_item_comment_name)
        public TextView tv_item_comment_name;            //名称

        @ViewInject(R.id.iv_item_user_sex)
        public ImageView iv_item_user_sex;               //性别

        @ViewInject(R.id.tv_item_comment_time)
        public TextView tv_item_comment_time;            //时间

        @ViewInject(R.id.tv_item_content)
        public TextView tv_item_content;                //内容

        @ViewInject(R.id.tv_item_time)
        public TextView tv_item_time;                    //时长

        @ViewInject(R.id.tv_item_energy)
        public TextView tv_item_energy;                  //热能

        @ViewInject(R.id.tv_item_return_title)
        public TextView tv_item_return_title;            //回复了你的评论

        @ViewInject(R.id.tv_item_return)
        public TextView tv_item_return;                  //回复

        @ViewInject(R.id.iv_item_statu)
        public ImageView iv_item_statu;                  //点赞

        public RemindViewHolder(View view) {
            super(view);
            ViewUtils.inject(this, view);
        }
    }

    /**
     * Receives the reminder model whose reply button was tapped.
     */
    public interface OnRemindCommentClickCallBack {
        void OnCommmentClick(RemindModel model);
    }

    public void setCallBack(OnRemindCommentClickCallBack callBack) {
        this.callBack = callBack;
    }

}
