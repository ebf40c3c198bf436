/*
 * Binds a list of user avatar paths, one circular image per row, and makes every avatar open
 * CommentTrainActivity for the plan day given at construction. Each constructor stores only one of
 * the two plan models, and the other stays null. The click handler tries the PlanClassModel first
 * and then the DayPlanClassModel. Images load through the application-wide LoadImageUtil. Each
 * bind resets the row margin from the value captured when the holder was created. addAvatar and
 * getImg build a separate row of avatars into a caller's LinearLayout and never touch the
 * adapter's own data.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.adapter.SlineBaseRecyclerAdapter;
import com.renmelin.ailing.sline.common.ui.view.image.CircleImageView;
import com.renmelin.ailing.sline.module.sline.ui.activity.CommentTrainActivity;
import com.renmelin.ailing.sline.module.sline.ui.model.DayPlanClassModel;
import com.renmelin.ailing.sline.module.sline.ui.model.PlanClassModel;
import com.renmelin.ailing.sline.module.sline.util.Utils;
import com.renmelin.ysuni.LoadImageUtil;

import java.util.List;

public class ClassGroupHeadAdapter extends SlineBaseRecyclerAdapter<String, ClassGroupHeadAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private Context mcontext;
    private LoadImageUtil loadImageUtil;
    PlanClassModel planClassModel;
    DayPlanClassModel mDayPlanClassModel;
    private int height;
    private StringBuilder sb;

    public ClassGroupHeadAdapter(Context context, LayoutInflater inflater, PlanClassModel data) {
        super(inflater);
        this.mInflater = inflater;
        this.mcontext = context;
        this.planClassModel = data;
        loadImageUtil = YesshouApplication.getLoadImageUtil();

    }

    public ClassGroupHeadAdapter(Context context, LayoutInflater inflater, DayPlanClassModel data) {
        super(inflater);
        this.mInflater = inflater;
        this.mcontext = context;
        this.mDayPlanClassModel = data;
        loadImageUtil = YesshouApplication.getLoadImageUtil();

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_class_group_head, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The cast assumes rl_item_content is the item's root view, since only the root receives
        // RecyclerView.LayoutParams from the RecyclerView parent.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.mLayAvatar.getLayoutParams();
        // Only the first avatar sits flush at the start; every other position gets the layout's
        // own margin back, which matters when a holder that last showed position 0 is recycled for
        // position 3.
        params.leftMargin = position == 0 ? 0 : holder.defaultLeftMargin;
        holder.mLayAvatar.setLayoutParams(params);
        // The adapter's String data is the avatar path for this position.
        loadImageUtil.loadImage_user_head(mcontext, getData().get(position), holder.civ_item_head);
        holder.civ_item_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If neither model was supplied, the click does nothing.
                if (planClassModel != null) {
                    toDynamic(planClassModel);
                } else if (mDayPlanClassModel != null) {
                    toDynamic(mDayPlanClassModel);
                }

            }
        });
    }

    /**
     * A null or empty list returns before removeAllViews, so the layout keeps whatever avatars it
     * already held; otherwise it is rebuilt in list order.
     */
    public void addAvatar(LinearLayout layAvatar, List<String> avatars) {
        if (avatars == null || avatars.size() <= 0)
            return;
        layAvatar.removeAllViews();
        for (int i = 0; i < avatars.size(); i++) {
            layAvatar.addView(getImg(i, avatars.get(i)));
        }
    }

    public CircleImageView getImg(final int posittion, String path) {
        LinearLayout.LayoutParams params;
        CircleImageView img = new CircleImageView(mcontext);
        // Each image is a square whose two sides are both Utils.dip2px(mcontext, 30.0F) pixels.
        params = new LinearLayout.LayoutParams(Utils.dip2px(mcontext, 30.0F), Utils.dip2px(mcontext, 30.0F));
        YesshouApplication.getLoadImageUtil().loadImage_user_head(mcontext, path, img);
        img.setLayoutParams(params);
        return img;
    }

    /**
     * Sends the plan list id, plan day id and day number under the same three extra keys as the
     * DayPlanClassModel overload; here they are read from public fields, there from getters.
     */
    private void toDynamic(PlanClassModel planClassModel) {
        Intent intent = new Intent(mcontext, CommentTrainActivity.class);
        intent.putExtra("planListId", planClassModel.planListId);
        intent.putExtra("planDayId", planClassModel.planDayId);
        intent.putExtra("dayNum", planClassModel.dayNum);

        mcontext.startActivity(intent);


    }

    private void toDynamic(DayPlanClassModel planClassModel) {
        Intent intent = new Intent(mcontext, CommentTrainActivity.class);
        intent.putExtra("planListId", planClassModel.getPlanListId());
        intent.putExtra("planDayId", planClassModel.getPlanDayId());
        intent.putExtra("dayNum", planClassModel.getDayNum());

        mcontext.startActivity(intent);


    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.civ_item_head)
        public CircleImageView civ_item_head;

        @ViewInject(R.id.rl_item_content)
        RelativeLayout mLayAvatar;

        private int defaultLeftMargin;

        public ViewHolder(View view) {
            super(view);
            ViewUtils.inject(this, view);
            // Captured before any bind changes it, so onBindViewHolder can restore the layout's
            // original margin for positions other than 0.
            defaultLeftMargin = ((RecyclerView.LayoutParams) mLayAvatar.getLayoutParams()).leftMargin;
        }
    }

}
