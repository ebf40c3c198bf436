/*
 * Feeds a sticky-header list of workout actions grouped by plan day. child is the flat list of
 * rows, and group holds one model per day. The ids map links each day id to that day's index in
 * group. The index for a row's planDaysId serves as both its section and its header id, so rows of
 * the same day share one header. getHeaderView draws the day's summary (a rest notice, or stats
 * and a horizontal strip of member logos), and taps on headers and rows are reported through
 * HeadCallBack. Every child's planDaysId must appear in group, because the lookups unbox the map
 * value.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.module.sline.ui.model.PlanClassModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainModel;
import com.renmelin.toothin.util.YSDisplayUtil;
import com.renmelin.ysuni.LoadImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 功能描述： 课程Adapter
 */

public class PlanClassAdapter extends BaseAdapter implements
        SectionIndexer, StickyListHeadersAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Day models; the position in this list is the section index that ids maps to.
     */
    private List<PlanClassModel> group = new ArrayList<>();
    /**
     * One entry per list row; getCount, getItem and the row lookups all index into it.
     */
    private List<TrainModel> child = new ArrayList<>();
    /**
     * Day id to group index; it is rebuilt by getIDMap whenever group changes.
     */
    private Map<String, Integer> ids;
    private LoadImageUtil loadImageUtil;
    /**
     * May be null; taps are then ignored.
     */
    private HeadCallBack callBack;

    public PlanClassAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        this.loadImageUtil = YesshouApplication.getLoadImageUtil();
        // Builds the map at once (empty for the empty initial group), so ids is never null before
        // setData.
        getIDMap();
    }

    public void setCallBack(HeadCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Stores the given lists as they are and rebuilds ids before notifying, so header lookups done
     * during the refresh see the new days.
     */
    public void setData(List<PlanClassModel> group, List<TrainModel> child) {
        this.group = group;
        this.child = child;
        getIDMap();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Only action rows are counted; the sticky-header library draws the day headers
        // separately.
        return child.size();
    }

    @Override
    public Object getItem(int position) {
        return child.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        ChildViewHolder holder = null;
        if (convertView == null) {
            switch (itemViewType) {
                case 0:
                    convertView = inflater.inflate(R.layout.item_plan_class_child, null);
                    holder = new ChildViewHolder(convertView);
                    convertView.setTag(holder);
                    break;
                default:
                    break;
            }
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        final TrainModel model = child.get(position);
        switch (itemViewType) {
            case 0:
                holder.tv_item_name.setText(model.getActionName());
                holder.tv_item_count.setText(model.getActionNum() + "次");
                loadImageUtil.loadImage_plan_class_action(context, model.getImageUrl(), holder.iv_item_image);
                holder.rl_item_content.setVisibility(View.VISIBLE);
                // Sizes the image by screen width: under 720 it is 60x40 dip, under 1080 it is
                // 80x55 dip, and otherwise it is 100x70 dip. For example, a width of 900 gives
                // 80x55 dip, converted to pixels.
                ViewGroup.LayoutParams layoutParams = holder.iv_item_image.getLayoutParams();
                if (layoutParams == null) {
                    // Only used when the view has no layout params yet; both dimensions are
                    // overwritten just below.
                    layoutParams = new ViewGroup.LayoutParams(YesshouApplication.getWidth(), 0);
                }
                if (YesshouApplication.getWidth() < 720) {
                    layoutParams.height = YSDisplayUtil.convertDIP2PX(context, 40);
                    layoutParams.width = YSDisplayUtil.convertDIP2PX(context, 60);
                } else if (YesshouApplication.getWidth() < 1080) {
                    layoutParams.height = YSDisplayUtil.convertDIP2PX(context, 55);
                    layoutParams.width = YSDisplayUtil.convertDIP2PX(context, 80);
                } else {
                    layoutParams.height = YSDisplayUtil.convertDIP2PX(context, 70);
                    layoutParams.width = YSDisplayUtil.convertDIP2PX(context, 100);
                }
                holder.iv_item_image.setLayoutParams(layoutParams);
                break;

        }

        // A new listener is set on every bind so that it captures this row's model and position
        // and not those of the view's earlier row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    // Maps the row to its day, then searches that day's own list for the matching
                    // trainID. For example, with day actions [a, b, c] and b tapped, the reported
                    // index is 1.
                    int typePosition = getSectionForPosition(position);
                    PlanClassModel planClassModel = group.get(typePosition);
                    int size = planClassModel.list.size();
                    // index of the clicked action within its day, 0 if not found
                    int itemPosition = 0;
                    for (int i = 0; i < size; i++) {
                        if (planClassModel.list.get(i).getTrainID().equals(model.getTrainID())) {
                            itemPosition = i;
                            break;
                        }
                    }
                    callBack.onClickItem(planClassModel, itemPosition);
                }
            }
        });
        return convertView;
    }

    @Override
    public Object[] getSections() {
        // No section objects are exposed, and getPositionForSection returns the section number
        // unchanged.
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int section) {
        return section;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Throws a NullPointerException when unboxing if the row's day id is not in ids.
        String planDayId = child.get(position).getPlanDaysId();
        return ids.get(planDayId);
    }


    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // A header is drawn for the day of the row at this position.
        int typePosition = getSectionForPosition(position);
        final PlanClassModel model = group.get(typePosition);
        GroupViewHolder typeHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_plan_class_group, null);
            typeHolder = new GroupViewHolder(convertView);
            convertView.setTag(typeHolder);
        } else {
            typeHolder = (GroupViewHolder) convertView.getTag();
        }
        typeHolder.iv_item_day_name.setText(model.dayName);
        // A rest day shows only the rest notice and hides the stats and the tappable area.
        if ("1".equals(model.defaultShowStr)) {//是休息日
            typeHolder.tv_rest_a_day.setVisibility(View.VISIBLE);
            typeHolder.ll_item_data.setVisibility(View.GONE);
            typeHolder.rl_to_dynamic.setVisibility(View.GONE);
        } else {//非休息日
            typeHolder.tv_rest_a_day.setVisibility(View.GONE);
            typeHolder.ll_item_data.setVisibility(View.VISIBLE);
            typeHolder.rl_to_dynamic.setVisibility(View.VISIBLE);
            typeHolder.iv_item_complete_num.setText(model.dayMemberNum + "次完成");
            typeHolder.tv_item_action.setText(model.dayActionNum + "个动作");
            typeHolder.tv_item_time.setText(model.dayLongMinute + "分钟");
            typeHolder.tv_item_energy.setText(model.dayUseEnergy + "千卡");
            typeHolder.rl_to_dynamic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.onClickHead(model);
                    }
                }
            });
            typeHolder.rv_item_logo.setVisibility(View.VISIBLE);
            // A new logo adapter and a horizontal layout manager are created on every header bind,
            // so a recycled header never shows another day's logos.
            ClassGroupHeadAdapter classGroupHeadAdapter = new ClassGroupHeadAdapter(context, inflater, model);
            LinearLayoutManager manager1 = new LinearLayoutManager(context);
            manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
            typeHolder.rv_item_logo.setLayoutManager(manager1);
            typeHolder.rv_item_logo.setAdapter(classGroupHeadAdapter);
            classGroupHeadAdapter.setData(model.dayMemberLogo);
            ViewGroup.LayoutParams params = typeHolder.rv_item_logo.getLayoutParams();
            // The strip is sized to fit its items at 30 dip each; for example, 4 logos give 120
            // dip converted to pixels.
            params.width = (classGroupHeadAdapter.getItemCount() * YSDisplayUtil.convertDIP2PX(context, 30));
            typeHolder.rv_item_logo.setLayoutParams(params);
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Returns the same day index as getSectionForPosition, which makes consecutive rows of one
        // day share a header.
        String planDayId = child.get(position).getPlanDaysId();
        return ids.get(planDayId);
    }

    /**
     * onClickHead receives the day whose header area was tapped. onClickItem receives the day and
     * the tapped action's index within that day.
     */
    public interface HeadCallBack {
        void onClickHead(PlanClassModel model);
        void onClickItem(PlanClassModel model,int position);
    }

    /**
     * If two days share a planDayId, HashMap.put keeps the later index, so the earlier day's rows
     * point to the later header.
     */
    private void getIDMap() {
        ids = new HashMap<>();
        for (int i = 0, size = group.size(); i < size; i++) {
            PlanClassModel model = group.get(i);
            ids.put(model.planDayId, i);
        }
    }

    public static class ChildViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.iv_item_image)
        public ImageView iv_item_image;
        @ViewInject(R.id.tv_item_name)
        public TextView tv_item_name;
        @ViewInject(R.id.tv_item_count)
        public TextView tv_item_count;

        @ViewInject(R.id.rl_item_content)
        public RelativeLayout rl_item_content;

        public ChildViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }

    }

    /**
     * Header views are injected by xUtils; the same holder serves both the rest-day layout and the
     * stats layout.
     */
    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.iv_item_day_name)
        public TextView iv_item_day_name;
        @ViewInject(R.id.rl_to_dynamic)
        public RelativeLayout rl_to_dynamic;
        @ViewInject(R.id.rv_item_logo)
        public RecyclerView rv_item_logo;
        @ViewInject(R.id.iv_item_complete_num)
        public TextView iv_item_complete_num;
        @ViewInject(R.id.tv_item_time)
        public TextView tv_item_time;
        @ViewInject(R.id.tv_item_energy)
        public TextView tv_item_energy;
        @ViewInject(R.id.tv_item_action)
        public TextView tv_item_action;
        @ViewInject(R.id.tv_rest_a_day)
        public TextView tv_rest_a_day;
        @ViewInject(R.id.ll_item_data)
        public LinearLayout ll_item_data;
        public GroupViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }

    }

}
