/*
 * RecyclerView adapter for the actions of a single plan day. Each row shows the action's name, its
 * count and an image sized by screen width. Tapping a row's content area copies the adapter's
 * current data list into one shared PlanClassModel and opens ActionAnalysisActivity at that
 * action. The activity receives a 1-based index and a "class" origin tag.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.adapter.SlineBaseRecyclerAdapter;
import com.renmelin.ailing.sline.module.sline.ui.activity.ActionAnalysisActivity;
import com.renmelin.ailing.sline.module.sline.ui.model.PlanClassModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainModel;
import com.renmelin.toothin.util.YSDisplayUtil;
import com.renmelin.ysuni.LoadImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个计划天下面的动作Adapter
 */

public class PlanDayActionAdapter extends SlineBaseRecyclerAdapter<TrainModel, PlanDayActionAdapter.NormalViewHolder> {

    private LoadImageUtil loadImageUtil;
    /**
     * Set to the tapped row's position just before the activity is opened.
     */
    int currentPosition = 0;
    private LayoutInflater mInflater;
    private Context mcontext;
    NormalCallBack callBack;
    /**
     * A single instance created in the constructor and reused on every tap; only its list is
     * replaced each time.
     */
    private PlanClassModel mPlanClassModel;

    public PlanDayActionAdapter(Context context, LayoutInflater inflater) {
        super(inflater);
        this.mInflater = inflater;
        this.mcontext = context;
        loadImageUtil = YesshouApplication.getLoadImageUtil();
        mPlanClassModel = new PlanClassModel();
    }

    @Override
    public NormalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so the parent's layout params apply, but with attach set to
        // false because RecyclerView adds the view itself.
        View convertView = mInflater.inflate(R.layout.item_plan_class_child, parent, false);
        return new NormalViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(final NormalViewHolder holder, final int position) {
        // The base adapter's data list, indexed by adapter position.
        final TrainModel model = getData().get(position);
        holder.tv_item_name.setText(model.getActionName());
        loadImageUtil.loadImage_plan_class_action(mcontext,model.getImageUrl(), holder.iv_item_image);
        ViewGroup.LayoutParams layoutParams = holder.iv_item_image.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(YesshouApplication.getWidth(), 0);
        }
        // Uses the same width buckets as PlanClassAdapter rows: under 720 gives 60x40 dip, under
        // 1080 gives 80x55 dip, and otherwise 100x70 dip.
        if (YesshouApplication.getWidth() < 720) {
            layoutParams.height = YSDisplayUtil.convertDIP2PX(mcontext, 40);
            layoutParams.width = YSDisplayUtil.convertDIP2PX(mcontext, 60);
        } else if (YesshouApplication.getWidth() < 1080) {
            layoutParams.height = YSDisplayUtil.convertDIP2PX(mcontext, 55);
            layoutParams.width = YSDisplayUtil.convertDIP2PX(mcontext, 80);
        } else {
            layoutParams.height = YSDisplayUtil.convertDIP2PX(mcontext, 70);
            layoutParams.width = YSDisplayUtil.convertDIP2PX(mcontext, 100);
        }
        holder.iv_item_image.setLayoutParams(layoutParams);

        holder.tv_item_count.setText(model.getActionNum() + "次");
        // Only the content area responds to taps, not the whole item view.
        holder.rl_item_content.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // The list is read at tap time, so the activity gets the data as it is now and not
                // as it was at bind time.
                mPlanClassModel.list = toTrainModelList();
                currentPosition = position;
                toActionAnalysisActivity(mPlanClassModel, currentPosition);
            }
        });
    }

    /**
     * Returns the adapter's own list, not a copy, or a new empty list when there is no data.
     */
    public List<TrainModel> toTrainModelList() {
        List<TrainModel> trainModelList = getData();
        if (trainModelList == null) {
            return new ArrayList<>();
        }
        return trainModelList;
    }

    private void toActionAnalysisActivity(PlanClassModel model, int actionPosition) {
        Intent intent = new Intent(mcontext, ActionAnalysisActivity.class);
        intent.putExtra("PlanClassModel", model);
        // Passed as 1-based; for example, the third row (position 2) is sent as 3.
        intent.putExtra("currentAction", actionPosition + 1);
        intent.putExtra("from_who", "class");
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws,
        // so mcontext should be an Activity.
        mcontext.startActivity(intent);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public void setCallBack(NormalCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Receives a tapped action and its position once a callback is set with setCallBack.
     */
    public interface NormalCallBack {
        void onClickItem(TrainModel model,int position);
    }

    /**
     * Views are injected by xUtils from the same item_plan_class_child layout that
     * PlanClassAdapter rows use.
     */
    public static class NormalViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.iv_item_image)
        public ImageView iv_item_image;
        @ViewInject(R.id.tv_item_name)
        public TextView tv_item_name;
        @ViewInject(R.id.tv_item_count)
        public TextView tv_item_count;
        @ViewInject(R.id.rl_item_content)
        public RelativeLayout rl_item_content;

        public NormalViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }

}
