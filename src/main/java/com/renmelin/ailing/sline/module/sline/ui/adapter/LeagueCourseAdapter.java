/*
 * Shows course rows grouped under shop header rows in a list view that keeps header rows pinned at
 * the top while scrolling. setData copies the given models into the adapter's own list. getView
 * inflates one layout for both kinds of row and shows either the header part or the course part,
 * then setChildViewData fills the course fields. getItemViewType passes on each model's item type,
 * and isItemViewTypePinned pins the type equal to ClassModel.isHead. Tapping a course row opens a
 * detail screen, and tapping its appointment button opens order confirmation; both casts require
 * the Context to be a YesshouActivity.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PinnedSectionListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.view.image.CircleImageView;
import com.renmelin.ailing.sline.module.sline.ui.activity.ConfirmOrderActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.LeagueDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.model.ClassModel;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import java.util.ArrayList;
import java.util.List;

public class LeagueCourseAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The adapter owns this list. setData copies into it, so later changes to the caller's list
     * are not seen until setData runs again.
     */
    private ArrayList<ClassModel> mList = new ArrayList<>();

    public LeagueCourseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Clears the old rows first, so a null or empty list leaves the adapter empty.
     */
    public void setData(List<ClassModel> list) {
        mList.clear();
        if (list == null) {
            notifyDataSetChanged();
        } else {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (mList != null) ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Only the upper bound is checked. For example, with 3 items, position 3 returns null.
        if ((mList != null) && (position <= mList.size() - 1)) {
            return mList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id names a different course after setData reorders
        // the rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ClassModel model = (ClassModel) getItem(position);
        ChildViewHolder mHolder;
        if (convertView == null) {
            // Header and course rows share this layout, so every bind must set the visibility of
            // both parts.
            convertView = mInflater.inflate(R.layout.item_league_class, null);
            mHolder = new ChildViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ChildViewHolder) convertView.getTag();
        }
        //判断是否是头部
        if (model.isHeader()) {
            YSLog.d("TAG", "我是头部");
            YSLog.d("TAG", "position==" + position);
            YSLog.d("TAG", "shopName==" + model.getHeaderText());
            // Header rows hide the course part and show only the shop name from getHeaderText.
            mHolder.mLayItemAll.setVisibility(View.GONE);
            mHolder.mLayHeadAll.setVisibility(View.VISIBLE);
            mHolder.mTxtShopName.setText(model.getHeaderText());
        } else {
            mHolder.mLayItemAll.setVisibility(View.VISIBLE);
            mHolder.mLayHeadAll.setVisibility(View.GONE);
            setChildViewData(position, mHolder);

            // A new listener is set on each bind and captures this row's model, so a reused view
            // opens the course it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast fails with ClassCastException on click unless the Context given to
                    // the constructor is a YesshouActivity.
                    LeagueDetailActivity.startActivityMySelf((YesshouActivity) mContext, model.getH5Url(), model.courseTitle, LeagueDetailActivity.class);
                }
            });
        }
        return convertView;
    }

    /**
     * Looks the model up again by position. The divider check also needs the position to find the
     * last row.
     */
    public void setChildViewData(int position, ChildViewHolder holder) {
        final ClassModel model = (ClassModel) getItem(position);
        //分割线显示与隐藏
        if (model.getIsBigClassLast() || (position == getCount() - 1)) {
            holder.mDividing.setVisibility(View.GONE);
        } else {
            holder.mDividing.setVisibility(View.VISIBLE);
        }
        //显示头像
        YesshouApplication.getLoadImageUtil().loadImage_user_head(mContext, model.avatar, holder.mImgHead);
        //显示是大课还是小课
        if (model.isBigClass()) {
            // isBigClass chooses between the big-class and small-class label strings.
            holder.mTxtLeague.setText(mContext.getResources().getString(R.string.txt_big_class));
        } else {
            holder.mTxtLeague.setText(mContext.getResources().getString(R.string.txt_small_class));
        }
        //标题
        holder.mTxtLeagueName.setText(model.courseTitle);
        //标签
        if (!YSStrUtil.isEmpty(model.tagsLable)) {
            holder.mTxtFlag.setText(model.tagsLable);
            holder.mTxtFlag.setVisibility(View.VISIBLE);
        } else {
            holder.mTxtFlag.setVisibility(View.GONE);
        }
        //时间day
        holder.mTxtTime.setText(String.format(mContext.getResources().getString(R.string.txt_time_start_and_end), model.startTime, model.endTime));
        //价格price
        holder.mTxtPrice.setText(String.format(mContext.getResources().getString(R.string.txt_price), model.trainerPrice));

        // The free note shows only when typeValue has text, and that text is formatted into
        // txt_free.
        if (YSStrUtil.isEmpty(model.typeValue)) {
            holder.mTxtFree.setVisibility(View.GONE);
        } else {
            holder.mTxtFree.setVisibility(View.VISIBLE);
            holder.mTxtFree.setText(String.format(mContext.getResources().getString(R.string.txt_free), model.typeValue));
        }
        // A full course shows the full icon with the button disabled. Otherwise the appointment
        // icon is shown, enabled, with a fresh listener.
        if (model.isAll()) {
            holder.mImgAppointment.setImageResource(R.mipmap.icon_full_btn);
            holder.mImgAppointment.setEnabled(false);
        } else {
            holder.mImgAppointment.setImageResource(R.mipmap.icon_appointment_btn);
            holder.mImgAppointment.setEnabled(true);
            holder.mImgAppointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //预约
                    ConfirmOrderActivity.startActivityMyself((YesshouActivity) mContext, model.shopId, "7", model.leagueId);
                }
            });
        }

    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == ClassModel.isHead;
    }

    @Override
    public int getItemViewType(int position) {
        // getItemType must return 0 or 1, because getViewTypeCount declares two types and list
        // views reuse rows per type.
        return ((ClassModel) getItem(position)).getItemType();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    //子条目ViewHolder
    public static class ChildViewHolder extends RecyclerView.ViewHolder {
        //头部
        @ViewInject(R.id.ll_group_class)
        public LinearLayout mLayHeadAll;
        @ViewInject(R.id.tv_group_class_name)
        public TextView mTxtShopName;
        //item
        @ViewInject(R.id.ll_class_item)
        public LinearLayout mLayItemAll;
        @ViewInject(R.id.tv_flag)
        public TextView mTxtFlag;
        @ViewInject(R.id.civ_class_head)
        public CircleImageView mImgHead;
        @ViewInject(R.id.tv_league)
        public TextView mTxtLeague;
        @ViewInject(R.id.tv_league_name)
        public TextView mTxtLeagueName;
        @ViewInject(R.id.tv_time)
        public TextView mTxtTime;
        @ViewInject(R.id.tv_price)
        public TextView mTxtPrice;
        @ViewInject(R.id.tv_is_free)
        public TextView mTxtFree;
        @ViewInject(R.id.iv_store_appointment)
        ImageView mImgAppointment;
        @ViewInject(R.id.dividing)
        View mDividing;

        public ChildViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }

    //组ViewHolder
    public static class GroupViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.tv_group_class_name)
        public TextView mTxtShopName;

        public GroupViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }
}
