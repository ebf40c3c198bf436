/*
 * Shows training plans as cards in a list, one card per TrainingPlanModel. getView inflates the
 * card layout when no recycled view is passed in, keeps a TrainPlanViewHolder in the view's tag,
 * and hands it to initData. initData fills the picture, texts, level and recommend badge, then
 * picks one of two modes by isAdded. setAddData shows the joined icon and a progress-style day
 * line. setUnAddData shows the total day count and hides the joined icon. Both modes call
 * setAddNum and bold part of their text through setBoldSpannableString. Taps and long presses go
 * to the optional OnItemClickListener with the row position.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.adapter.SlineBaseAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainingPlanModel;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.ysuni.LoadImageUtil;

/**
 * 训练计划
 */
public class TrainPlanAdapter extends SlineBaseAdapter<TrainingPlanModel> {

    private Context mcontext;

    /**
     * Optional receiver of row taps and long presses; while it is null both gestures are ignored.
     */
    private OnItemClickListener mOnItemClickListener;
    //通过此类加载图片
    private LoadImageUtil loadImageUtil;

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public TrainPlanAdapter(Context mContext,LayoutInflater mInflater) {
        super(mInflater);
        mcontext=mContext;
        // The image loader is taken once from the application and reused for every card's main
        // picture.
        loadImageUtil = YesshouApplication.getLoadImageUtil();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TrainPlanViewHolder holder=null;
        int type = getItemViewType(position);
        // A holder is built only for a newly inflated view; a recycled convertView already carries
        // its holder in its tag, so ViewUtils injection runs once per inflated card.
        if (convertView == null) {
            switch (type) {
                case 0:
                    //主标签
                    convertView = mInflater.inflate(R.layout.activity_training_detail_top, parent, false);
                    holder = new TrainPlanViewHolder(convertView);
                    convertView.setTag(holder);
                    break;
            }
        } else {
            holder = (TrainPlanViewHolder) convertView.getTag();
        }
        initData(position,holder);
        return convertView;
    }

    //设置数据
    public void initData(final int position, final TrainPlanViewHolder holder) {
        // Every field, including visibility, is set on each bind, because a recycled card still
        // shows whatever the previous plan left in it.
        TrainingPlanModel model = getItem(position);
        //主标签
        //图片主部
        String imgUrl=model.getMainImage();

        loadImageUtil.loadImage_training_plan_main(mcontext,imgUrl,holder.mImgBgLarge);
        //计划名称
        holder.mTxtPlanName.setText(model.getPlanListName());
        //设备
        holder.mTxtPlanInstrument.setText("器械："+model.getQixieName());
        //地点
        holder.mTxtTrainWhere.setText("部位："+model.getPlaceName());
        holder.mImgRecommend.setVisibility(model.isTui() ? View.VISIBLE : View.GONE);
        //等级
        holder.mImgPlanLevel.setImageResource(model.getLevelResourceByLevel());
        //是否推荐
        if (model.isTui()){
            holder.mImgRecommend.setVisibility(View.VISIBLE);
        }else{
            holder.mImgRecommend.setVisibility(View.INVISIBLE);
        }

        if (model.isAdded()){//已加入
            setAddData(holder,model);
        }else{
            setUnAddData(holder,model);
        }
        // Listeners are attached again on each bind so the captured position matches the plan now
        // shown in this recycled card.
        holder.mLayMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener!=null){
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });

        holder.mLayMain.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mOnItemClickListener!=null){
                    mOnItemClickListener.onItemLongClick(position);
                }
                // Returning false leaves the long press unconsumed, so the ordinary click listener
                // can also fire when the finger lifts.
                return false;
            }
        });

    }

    public class TrainPlanViewHolder{
        @ViewInject(R.id.rl_item_train_plan_main)
        public RelativeLayout mLayMain;
        @ViewInject(R.id.iv_train_plan_large)
        public RoundedImageView mImgBgLarge;
        @ViewInject(R.id.iv_image_bg)
        public ImageView mImgBgBlack;
        @ViewInject(R.id.tv_my_train_complete)
        public TextView mTxtDay;
        @ViewInject(R.id.tv_my_train_consume)
        public TextView mTxtTrainConsume;
        @ViewInject(R.id.tv_my_train_time)
        public TextView mTxtTime;
        @ViewInject(R.id.lay_consume)
        public LinearLayout mLayConsume;
        @ViewInject(R.id.tv_plan_name)
        public TextView mTxtPlanName;
        @ViewInject(R.id.tv_plan_tools) //器械
        public TextView mTxtPlanInstrument;
        @ViewInject(R.id.tv_train_where)
        public TextView mTxtTrainWhere;
        @ViewInject(R.id.iv_train_plan_is_add)
        public ImageView mImgIsAdded;
        @ViewInject(R.id.iv_plan_level)
        public ImageView mImgPlanLevel;
        @ViewInject(R.id.iv_train_plan_recommend)
        public ImageView mImgRecommend;


        public TrainPlanViewHolder(View view){
            ViewUtils.inject(this,view);
        }
    }

    /**
     * 未加入背景
     * @param holder
     */
    private void setUnAddData(TrainPlanViewHolder holder,TrainingPlanModel model){
        // The day line reads either "单次循环" all in bold or "共 N 节" with only N in bold. "共 " is two
        // characters, so the span runs from 2 to 2 plus the length of dayLong; for dayLong "12"
        // the text is "共 12 节" and characters 2 to 4 are bold.
        StringBuilder sb = new StringBuilder();
        //循环
        //循环天数
        if (model.isSingleTrain()){//单次
            sb.append("单次循环");//共4个字
            setBoldSpannableString(holder.mTxtDay,sb,0,4);
        }else{
            sb.append("共 ");
            String dayLong = model.getDayLong();
            int end = 2 + dayLong.length();
            sb.append(dayLong).append(" 节");
            setBoldSpannableString(holder.mTxtDay,sb,2,end);
        }

        setAddNum(holder,model);

        // Widgets for joined plans are hidden: the joined icon keeps its space, while the consume
        // row is removed from the layout.
        holder.mImgIsAdded.setVisibility(View.INVISIBLE); //隐藏加入
        holder.mLayConsume.setVisibility(View.GONE);
    }

    public void setBoldSpannableString(TextView view,StringBuilder sb,int start,int end){
        String s = sb.toString();
        //加粗
        SpannableString sp = new SpannableString(s);
        // start and end index into the built text, and an end past its length makes setSpan throw.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the bold from spreading to text inserted at either edge.
        sp.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(sp);
    }

    /**
     * 已加入背景
     * @param holder
     * @param model
     */
    private void setAddData(TrainPlanViewHolder holder,TrainingPlanModel model){
        holder.mImgRecommend.setVisibility(View.INVISIBLE);//隐藏推荐
        holder.mImgIsAdded.setVisibility(View.VISIBLE);
        //循环
        setTotalOrSingleAdded(holder,model);
        setAddNum(holder,model);
        //消耗
        holder.mLayConsume.setVisibility(View.GONE);
    }

    //设置多少人在练
    private void setAddNum(TrainPlanViewHolder holder,TrainingPlanModel model){
        StringBuilder sb = new StringBuilder();
        String addMemberNum = model.getAddMemberNum();
        // A null or empty count is shown as "0", so the bold range is never empty; for "35" the
        // text is "35 人在练" with a span from 0 to 2.
        if (YSStrUtil.isEmpty(addMemberNum)){
            addMemberNum="0";
        }
        sb.append(addMemberNum).append(" 人在练");
        int end = 0 + addMemberNum.length();

        setBoldSpannableString(holder.mTxtTime,sb,0,end);
    }

    //已加入，设置多少节
    private void setTotalOrSingleAdded(TrainPlanViewHolder holder,TrainingPlanModel model){
        StringBuilder sb = new StringBuilder();
        if (model.isSingleTrain()){//单次
            sb.append("单次循环");
            setBoldSpannableString(holder.mTxtDay,sb,0,4);
        }else{
            // The string resource is formatted with the user's completed day count and the plan's
            // total. The whole formatted part is bold and the appended " 节" is not.
            String format = String.format(mcontext.getResources().getString(R.string.item_my_train_complete_new),model.getUserDaynum(),model.getDayLong());
            int end = 0 + format.length();
            sb.append(format).append(" 节");
            setBoldSpannableString(holder.mTxtDay,sb,0,end);
        }
    }

    /**
     * Both methods receive the adapter position, not the model.
     */
    public interface OnItemClickListener{
        public void onItemClick(int potion);
        public void onItemLongClick(int potion);
    }

}
