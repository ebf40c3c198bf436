/*
 * Binds each ExerciseAchieveModel to one list row with the member's avatar, sex icon, time, name,
 * a completion sentence with the plan name coloured, a mood icon, minutes, kilocalories and like
 * count. getView inflates item_exercise_achieve only when no recycled view is given, and keeps an
 * ExerciseAchieveViewHolder in the view's tag so later binds reuse the injected child views. Taps
 * on the like area and on the head area pass that row's model to the DynamicCallBack set through
 * setCallBack; until one is set, the taps do nothing.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.adapter.SlineBaseAdapter;
import com.renmelin.ailing.sline.common.ui.view.image.CircleImageView;
import com.renmelin.ailing.sline.module.sline.ui.model.ExerciseAchieveModel;
import com.renmelin.ysuni.LoadImageUtil;

public class ExerciseAchieveAdapter extends SlineBaseAdapter<ExerciseAchieveModel> {
    /**
     * Rebuilt from scratch on every getView call, so it only ever holds the text of the row bound
     * last.
     */
    private StringBuilder sb;
    private Context mcontext;
    private LoadImageUtil loadImageUtil;
    private LayoutInflater mInflater;
    /**
     * Null until setCallBack is called; both click handlers check it before calling.
     */
    private DynamicCallBack callBack;

    public void setCallBack(DynamicCallBack callBack) {
        this.callBack = callBack;
    }

    public ExerciseAchieveAdapter(Context mcontext, LayoutInflater mInflater) {
        super(mInflater);
        this.mInflater = mInflater;
        this.mcontext = mcontext;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ExerciseAchieveViewHolder holder = null;
        final ExerciseAchieveModel model = getItem(position);
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = mInflater.inflate(R.layout.item_exercise_achieve, null);
                    holder = new ExerciseAchieveViewHolder(convertView);
                    convertView.setTag(holder);
                    break;
            }
        } else {
            holder = (ExerciseAchieveViewHolder) convertView.getTag();
        }
        loadImageUtil.loadImage_user_head(mcontext, model.memberLogo, holder.civ_item_user_head);
        // Only "1" gets the male icon; any other value, null included, shows the female icon.
        if("1".equals(model.sex)){
            holder.iv_item_user_sex.setImageResource(R.mipmap.icon_user_male_small);
        }else {
            holder.iv_item_user_sex.setImageResource(R.mipmap.icon_user_female_small);
        }
        holder.tv_item_comment_time.setText(model.formatTime);
        holder.tv_item_comment_name.setText(model.netName);
        sb = new StringBuilder();
        // Produces text such as "完成 计划A第 3 天", which the index arithmetic below depends on.
        sb.append("完成").append(" ").append(model.planListName).append("第").append(" ").append(model.num).append(" 天");
        String con = sb.toString();
        // Skips "完成" plus the space after it, so the colour starts at the plan name. For "完成 计划A第
        // 3 天", star is 3 (计) and end is 5 (第), so only "计划A" turns red. If the plan name itself
        // contains "完成", the leading match still wins and the colour starts at the name.
        int star = con.indexOf("完成") + 3;
        int end = con.lastIndexOf("第");
        SpannableStringBuilder spanColorfulText = new SpannableStringBuilder(con);

        spanColorfulText.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6060")), star, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.tv_item_content.setText(spanColorfulText);
        // "2" gives the blue mood icon and "3" the red one; every other value, null included,
        // falls back to green.
        if("2".equals(model.state)){
            holder.iv_item_statu.setImageResource(R.mipmap.icon_mood_blue_small);
        }else if("3".equals(model.state)){
            holder.iv_item_statu.setImageResource(R.mipmap.icon_mood_red_small);
        }else {
            holder.iv_item_statu.setImageResource(R.mipmap.icon_mood_green_small);
        }
        holder.tv_item_time.setText(model.time+"分钟");
        holder.tv_item_energy.setText(model.useEnergy+"千卡");
        holder.tv_item_like_num.setText(model.goodNum);
        // Set on every bind so a recycled row reports its current model rather than the one it was
        // first created for.
        holder.ll_item_click_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callBack != null){

                    callBack.OnLikeClik(model);
                }
            }
        });
        /**
         * 是否点过赞 0 表示没有点过赞  其他表示已经点过赞
         * */
        if("0".equals(model.goodFlag)){
            // setOnClickListener above makes the view clickable again, so setClickable(false) in
            // the else branch has to come after it to block repeat likes on rows already liked.
            holder.ll_item_click_like.setClickable(true);
            holder.iv_item_like.setImageResource(R.mipmap.icon_hd_like);
        }else {
            holder.iv_item_like.setImageResource(R.mipmap.icon_hd_liked);
            holder.ll_item_click_like.setClickable(false);
        }
        // Re-registered on every bind for the same reason as the like listener.
        holder.rl_item_click_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callBack != null){
                    callBack.OnHeadClik(model);
                }
            }
        });


        return convertView;
    }


    public static class ExerciseAchieveViewHolder extends RecyclerView. ViewHolder {

        @ViewInject(R.id.tv_item_comment_name)
        public TextView tv_item_comment_name;
        @ViewInject(R.id.iv_item_user_sex)
        public ImageView iv_item_user_sex;
        @ViewInject(R.id.tv_item_comment_time)
        public TextView tv_item_comment_time;
        @ViewInject(R.id.tv_item_content)
        public TextView tv_item_content;
        @ViewInject(R.id.civ_item_user_head)
        public CircleImageView civ_item_user_head;
        @ViewInject(R.id.tv_item_energy)
        public TextView tv_item_energy;
        @ViewInject(R.id.tv_item_time)
        public TextView tv_item_time;
        @ViewInject(R.id.iv_item_statu)
        public ImageView iv_item_statu;
        @ViewInject(R.id.tv_item_like_num)
        public TextView tv_item_like_num;
        @ViewInject(R.id.iv_item_like)
        public ImageView iv_item_like;
        @ViewInject(R.id.ll_item_click_like)
        public LinearLayout ll_item_click_like;
        @ViewInject(R.id.rl_item_click_head)
        public RelativeLayout rl_item_click_head;


        public ExerciseAchieveViewHolder(View itemView) {
            super(itemView);
            // Fills each @ViewInject field from itemView by its resource id, so the fields stay
            // null until this call returns.
            ViewUtils.inject(this, itemView);
        }
    }
    //点击头像和点赞的回调
    public interface DynamicCallBack {
        void OnHeadClik(ExerciseAchieveModel model);
        void OnLikeClik(ExerciseAchieveModel model);
    }
}
