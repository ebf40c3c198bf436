/*
 * Shows the user's training plans as list rows with bold numeric summaries. getView inflates or
 * reuses a row and sets its divider, then initData fills it. A plan flag of "5" routes to
 * initCustomData and anything else to initOtherData; those routes, plus setConsumeText and
 * setTrainTime, build text whose leading number is bolded by setBoldSpannableString. initClick
 * then forwards taps and long presses to the optional OnItemClickListener with the row position.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.adapter.SlineBaseAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainingPlanModel;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.ysuni.LoadImageUtil;

public class MyTrainPlanListAdapter extends SlineBaseAdapter<TrainingPlanModel> {

    private Context mContext;
    private LoadImageUtil loadImageUtil;

    public MyTrainPlanListAdapter(Context context, LayoutInflater inflater) {
        super(inflater);
        mContext = context;
        loadImageUtil = YesshouApplication.getLoadImageUtil();
    }

    /**
     * Both callbacks receive only the row position, not the plan itself.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating against the parent without attaching lets the row keep the layout
            // parameters declared in its XML root.
            convertView = mInflater.inflate(R.layout.item_my_train_plan_0, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The last row hides its divider with GONE; other rows reset it to VISIBLE because
        // recycled views keep their old state.
        if (position == getCount() - 1) {
            holder.mViewDividing.setVisibility(View.GONE);
        } else {
            holder.mViewDividing.setVisibility(View.VISIBLE);
        }

        initData(position, holder);
        return convertView;
    }


    public void initData(final int position, final ViewHolder holder) {
        final TrainingPlanModel model = getItem(position);
        YSLog.d("TAG", "model = " + model.toString());
        holder.tv_plan_name.setText(model.getPlanListName());
        // 自定义训练计划
        if ("5".equals(model.getPlanTrainFlag())) {
            initCustomData(holder, model);
        } else {
            initOtherData(holder, model);
        }
        setConsumeText(holder, model);
        setTrainTime(holder, model);
        loadImageUtil.loadImage_training_plan_main(mContext, model.getImageCList(), holder.iv_my_train_plan_large);
        // The background image is dimmed to 15 percent opacity on each bind.
        holder.iv_image_bg.setAlpha((float) 0.15);
        initClick(position, holder);
    }

    private void setConsumeText(ViewHolder holder, TrainingPlanModel model) {
        StringBuilder strBui = new StringBuilder("");
        String dayUseEnergy = model.getDayUseEnergy();
        // An empty value becomes "0", so the bold span always covers at least one character.
        if (YSStrUtil.isEmpty(dayUseEnergy))
            dayUseEnergy = "0";
        strBui.append(dayUseEnergy);
        // The bold range ends at the number's length: for "350" the text is "350 千卡" and
        // characters 0 to 3 are bold.
        int mLength = dayUseEnergy.length();
        strBui.append(" ").append("千卡");

        setBoldSpannableString(holder.mTxtConsume, strBui, 0, mLength);
    }

    private void setTrainTime(ViewHolder holder, TrainingPlanModel model) {
        StringBuilder strBui = new StringBuilder("");
        String dayLongMinute = YSStrUtil.isEmpty(model.getDayLongMinute()) ? "0" : model.getDayLongMinute();
        strBui.append(dayLongMinute).append(" ").append("分钟");
        // Same pattern as the energy text: "45" gives "45 分钟" with the first two characters bold.
        int mLength = dayLongMinute.length();
        setBoldSpannableString(holder.mTxtTime, strBui, 0, mLength);
    }

    /**
     * Bolds characters from start up to, but not including, end; an end beyond the text length
     * makes setSpan throw.
     */
    public void setBoldSpannableString(TextView textView, StringBuilder strBui, int start, int end) {
        SpannableString spannableString = new SpannableString(strBui.toString());
        StyleSpan style_bold = new StyleSpan(Typeface.BOLD);
        // EXCLUSIVE_EXCLUSIVE keeps the bold from spreading to text inserted at either edge of the
        // range.
        spannableString.setSpan(style_bold, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    private void initClick(final int position, final ViewHolder holder) {
        // Listeners are reattached on each bind so they report the row's current position.
        holder.mLayMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
        holder.mLayMain.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemLongClick(position);
                }
                // Returning true consumes the long press, so releasing the touch does not
                // deliver onItemClick after onItemLongClick.
                return true;
            }
        });
    }

    /**
     * 设置数据（不是自定义课程）
     *
     * @param holder
     * @param model
     */
    private void initOtherData(ViewHolder holder, TrainingPlanModel model) {
        holder.tv_plan_tools.setText("器械：" + model.getQixieName());
        holder.tv_train_where.setText("部位：" + model.getPlaceName());


        holder.iv_plan_level.setImageResource(model.getLevelResourceByLevel());
        StringBuilder strBu = new StringBuilder("");
        String userDayNumStr = "";
        // Single-cycle plans show a fixed label that is fully bold and has no unit. Other plans
        // fill the completion pattern with the user day count and the plan length, then add the "
        // 节" unit after the bold part.
        if (model.isSingleTrain()) {
            userDayNumStr = "单次循环";
            strBu.append(userDayNumStr);
        } else {
            userDayNumStr = String.format(mContext.getResources().getString(R.string.item_my_train_complete_new), model
                    .getUserDaynum(), model.getDayLong());
            strBu.append(userDayNumStr);
            strBu.append(" 节");
        }
        // The length is taken from the label before the unit is appended, so the unit stays at
        // regular weight.
        int length = userDayNumStr.length();
        setBoldSpannableString(holder.mTxtComplete, strBu, 0, length);

    }

    /**
     * 设置数据（自定义课程）
     *
     * @param holder
     * @param model
     */
    private void initCustomData(ViewHolder holder, TrainingPlanModel model) {
        // Custom plans show goal and intensity in the two text slots that standard plans use for
        // equipment and body part.
        String sportPower = model.getSportPower();
        String sportTarge = model.getSportTarge();
        holder.tv_plan_tools.setText("运动目的：" + sportTarge);
        holder.tv_train_where.setText("运动强度：" + sportPower);
        holder.iv_plan_level.setImageResource(R.mipmap.icon_diy);                //自定义计划
        // The completion pattern here takes getDayNum instead of the user day count used for
        // standard plans.
        String userNum = model.getDayNum();
        String dayint = model.getDayLong();

        StringBuilder strBu = new StringBuilder("");
        String userDayNumStr = "";
        userDayNumStr = String.format(mContext.getResources().getString(R.string.item_my_train_complete_new), userNum,
                dayint);
        strBu.append(userDayNumStr);
        strBu.append(" 节");
        // The bold covers the formatted count only, leaving " 节" plain.
        int length = userDayNumStr.length();
        setBoldSpannableString(holder.mTxtComplete, strBu, 0, length);
    }


    /**
     * Plain holder stored in the row tag; xUtils fills its annotated fields from the row view.
     */
    public class ViewHolder {
        @ViewInject(R.id.rl_item_main)
        public RelativeLayout mLayMain;
        @ViewInject(R.id.tv_plan_name)
        public TextView tv_plan_name;
        @ViewInject(R.id.tv_plan_tools)
        public TextView tv_plan_tools;
        @ViewInject(R.id.tv_train_where)
        public TextView tv_train_where;
        @ViewInject(R.id.iv_plan_level)
        public ImageView iv_plan_level;
        @ViewInject(R.id.tv_my_train_complete)
        public TextView mTxtComplete;//完成天数
        @ViewInject(R.id.tv_my_train_time)
        public TextView mTxtTime;//训练时间
        @ViewInject(R.id.tv_my_train_consume)
        public TextView mTxtConsume;//消耗卡路里
        @ViewInject(R.id.iv_my_train_plan_large)
        public RoundedImageView iv_my_train_plan_large;
        @ViewInject(R.id.iv_image_bg)
        public ImageView iv_image_bg;
        @ViewInject(R.id.dividing)
        public View mViewDividing;

        public ViewHolder(View view) {
            ViewUtils.inject(this, view);
        }
    }
}
