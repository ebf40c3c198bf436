/*
 * List adapter for class listings given as ClassModel items. getView inflates item_league_class or
 * reuses a recycled row, keeps a LeagueViewHolder in the view's tag, and hands the item to
 * initItemData. initItemData fills the avatar, size label, optional section header, divider,
 * title, tags, time range, price and type, then passes the booking button to initClick. Tapping
 * the avatar or the course area opens the item's H5 page in LeagueDetailActivity, and the booking
 * button opens ConfirmOrderActivity unless the class is full.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.adapter.SlineBaseAdapter;
import com.renmelin.ailing.sline.common.ui.view.image.CircleImageView;
import com.renmelin.ailing.sline.module.sline.ui.activity.ConfirmOrderActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.LeagueDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.model.ClassModel;
import com.renmelin.ysuni.LoadImageUtil;

/**
 * 社群
 */

public class LeagueAdapter extends SlineBaseAdapter<ClassModel> {

    private Context mContext;
    private LoadImageUtil mLoadImageUtil;
    /**
     * The adapter's own copy of the inflater given to the constructor, which getView uses to build
     * rows.
     */
    private LayoutInflater mInflater;

    public LeagueAdapter(Context context, LayoutInflater inflater) {
        super(inflater);
        this.mContext = context;
        this.mInflater = inflater;
        mLoadImageUtil = YesshouApplication.getLoadImageUtil();
    }

    /**
     * One view type, matched by getItemViewType returning 0; the list view needs every type to be
     * below this count.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        LeagueViewHolder viewHolder = null;
        //模型
        final ClassModel data = getData().get(position);
        int type = getItemViewType(position);
        // A row is inflated without a parent only when there is nothing to recycle; otherwise the
        // holder saved in the tag is reused. Either way initItemData rebinds every field.
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = mInflater.inflate(R.layout.item_league_class, null);
                    viewHolder = new LeagueViewHolder(convertView);
                    convertView.setTag(viewHolder);
                    break;
            }

        } else {
            viewHolder = (LeagueViewHolder) convertView.getTag();
        }

        initItemData(data, viewHolder, position);
        return convertView;
    }

    private void initItemData(final ClassModel classModel, LeagueViewHolder holder, int position) {

        //头像
        YesshouApplication.getLoadImageUtil().loadImage_user_head(mContext, classModel.avatar, holder.mImgHead);

        // Both branches set the text, so a recycled row never keeps a stale big or small class
        // label.
        if (classModel.isBigClass()) {
            //大班
            holder.mTxtLeague.setText(mContext.getResources().getString(R.string.txt_big_class));
        } else {
            //小班
            holder.mTxtLeague.setText(mContext.getResources().getString(R.string.txt_small_class));
        }

        // Only items marked as headers show the section bar with their header text; all other rows
        // hide it with GONE.
        if (classModel.isHeader()) {//如果是头部
            holder.mLayHead.setVisibility(View.VISIBLE);
            holder.mTxtHead.setText(classModel.getHeaderText());
        } else {
            holder.mLayHead.setVisibility(View.GONE);
        }

        // The divider is hidden after the last big-class item and after the final row. With 5
        // items, the row at position 4 has no divider.
        if (classModel.getIsBigClassLast() || position == getData().size() - 1) {//如果是大班最后一个
            holder.mDividing.setVisibility(View.GONE);
        } else {
            holder.mDividing.setVisibility(View.VISIBLE);
        }

        initClick(classModel, holder, position);

        holder.mTxtLeagueName.setText(classModel.courseTitle);

        holder.mTxtFlag.setText(classModel.tagsLable);

        // The start and end times fill the txt_time_start_and_end format string, and the price
        // fills txt_price the same way.
        holder.mTxtTime.setText(String.format(mContext.getResources().getString(R.string.txt_time_start_and_end), classModel.startTime, classModel.endTime));

        holder.mTxtPrice.setText(String.format(mContext.getResources().getString(R.string.txt_price), classModel.trainerPrice));

        //集训 免费
        holder.mTxtFree.setText(classModel.typeValue);

        //同事查看详情
        holder.mImgHead.setOnClickListener(new View.OnClickListener() {
            // The avatar and the course area open the same detail page for this item.
            @Override
            public void onClick(View v) {
                toCourseDetailActivity(classModel);
            }
        });

        holder.mLayCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCourseDetailActivity(classModel);
            }
        });
    }

    private void initClick(final ClassModel classModel, LeagueViewHolder holder, int position) {
        // A full class gets the full icon and a disabled button, which takes no clicks. Otherwise
        // the button is enabled again, since a recycled row may have been disabled, and gets a
        // listener that books this item.
        if (classModel.isAll()) {//已满
            holder.mImgAppointment.setImageResource(R.mipmap.icon_full_btn);
            holder.mImgAppointment.setEnabled(false);
        } else {//未满
            holder.mImgAppointment.setImageResource(R.mipmap.icon_appointment_btn);
            holder.mImgAppointment.setEnabled(true);
            // Books through ConfirmOrderActivity with the item's shop id, the fixed string "7" and
            // the league id. It casts the context to YesshouActivity.
            holder.mImgAppointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 预约
                    ConfirmOrderActivity.startActivityMyself((YesshouActivity) mContext, classModel.shopId, "7", classModel.leagueId);
                }
            });
        }
    }

    /**
     * 跳转到网页
     */
    private void toCourseDetailActivity(ClassModel data) {
        // Opens the page at the item's H5 URL together with the course title. The context must be
        // a YesshouActivity for this cast to succeed.
        LeagueDetailActivity.startActivityMySelf((YesshouActivity) mContext, data.getH5Url(), data.courseTitle, LeagueDetailActivity.class);
    }

    /**
     * Holder whose fields ButterKnife binds from the row view when it is constructed. ButterKnife
     * cannot bind private fields, so the two fields without a modifier are package-private.
     */
    public class LeagueViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.civ_class_head)
        public CircleImageView mImgHead;

        @BindView(R.id.lay_league_head)
        public LinearLayout mLayHead;

        @BindView(R.id.lay_course)
        public LinearLayout mLayCourse;

        @BindView(R.id.tv_league)
        public TextView mTxtLeague;

        @BindView(R.id.tv_head)
        public TextView mTxtHead;

        @BindView(R.id.tv_league_name)
        public TextView mTxtLeagueName;

        @BindView(R.id.tv_flag)
        public TextView mTxtFlag;

        @BindView(R.id.tv_time)
        public TextView mTxtTime;

        @BindView(R.id.tv_price)
        public TextView mTxtPrice;

        @BindView(R.id.tv_is_free)
        public TextView mTxtFree;

        @BindView(R.id.iv_store_appointment)
        ImageView mImgAppointment;

        @BindView(R.id.dividing)
        View mDividing;

        public LeagueViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
