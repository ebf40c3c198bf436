/*
 * Feeds a sticky-header list of play records. The flat child list gives the rows, and the group
 * list gives one dated header per day. setData stores both lists and rebuilds a map from day
 * string to group index. getHeaderId and getSectionForPosition look up a row's day in that map,
 * and getHeaderView shows the day of the group at that index. Row clicks go to an optional
 * HistoryCallBack.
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
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.module.sline.ui.model.PlayInfoGroupModel;
import com.renmelin.ailing.sline.module.sline.ui.model.PlayInfoModel;
import com.renmelin.ysuni.LoadImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class PlayHistoryAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    private LoadImageUtil loadImageUtil;
    private HistoryCallBack callBack;
    private List<PlayInfoGroupModel> group = new ArrayList<>();
    private List<PlayInfoModel> child = new ArrayList<>();

    /**
     * Maps each group's day to its index in group. It is built only by getIDMap, so it stays null
     * until setData is first called.
     */
    private Map<String, Integer> ids;

    private Context context;

    private LayoutInflater inflater;

    public PlayHistoryAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        loadImageUtil = YesshouApplication.getLoadImageUtil();
    }

    public void setCallBack(HistoryCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Both lists are kept as given, not copied. The map is rebuilt before notifyDataSetChanged, so
     * headers requested during the refresh already see the new groups.
     */
    public void setData(List<PlayInfoGroupModel> group, List<PlayInfoModel> child) {
        this.group = group;
        this.child = child;
        getIDMap();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return child.size();
    }

    @Override
    public PlayInfoModel getItem(int i) {
        return child.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ChildViewHolder holder = null;
        // BaseAdapter returns type 0 for every position unless overridden, and this class does not
        // override it, so case 0 is the branch taken.
        int type = getItemViewType(i);
        if (view == null) {
            switch (type) {
                case 0:
                    view = inflater.inflate(R.layout.item_play_history_child, null);
                    holder = new ChildViewHolder(view);
                    view.setTag(holder);
                    break;
            }
        } else {
            holder = (ChildViewHolder) view.getTag();
        }

        final PlayInfoModel child = getItem(i);
        holder.tv_item_name.setText(child.courseName);

        StringBuilder sb = new StringBuilder();
        sb.append("播放至").append(child.time).append("分钟");
        //起始位置
        int fstart = sb.toString().lastIndexOf("播放至") + 3;
        //结束位置
        int fend = sb.toString().lastIndexOf("分钟");

        SpannableStringBuilder style = new SpannableStringBuilder(sb.toString());
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6060")), fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.tv_item_time.setText(style);


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback is checked at click time, so one set after binding still applies.
                if (callBack != null) {
                    callBack.onClick(child);
                }
            }
        });
        return view;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int i) {
        return i;
    }

    @Override
    public int getSectionForPosition(int i) {
        String day = child.get(i).day;
        // Every row's day must match some group's day. A missing key returns null, and unboxing
        // that null throws NullPointerException.
        return ids.get(day);
    }

    @Override
    public View getHeaderView(int i, View header, ViewGroup viewGroup) {
        GroupViewHolder holder = null;
        // The header for row i is the group whose day matches that row's day.
        PlayInfoGroupModel group = this.group.get(getSectionForPosition(i));
        if (header == null) {
            header = inflater.inflate(R.layout.item_play_history_group, null);
            holder = new GroupViewHolder(header);
            header.setTag(holder);
        } else {
            holder = (GroupViewHolder) header.getTag();
        }

        holder.tv_item_date.setText(group.day);
        return header;
    }

    @Override
    public long getHeaderId(int i) {
        String day = child.get(i).day;
        // Rows on the same day share one group index and so one header id, which lets the
        // sticky-header list place them under a single header.
        return ids.get(day);
    }

    public static class ChildViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.tv_item_name)
        public TextView tv_item_name;//课程名称

        @ViewInject(R.id.tv_item_time)
        public TextView tv_item_time;//播放时间

        public ChildViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.tv_item_date)
        public TextView tv_item_date;//播放日期

        public GroupViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }

    private void getIDMap() {
        ids = new HashMap<>();
        // If two groups have the same day, the later index wins. For example, days ["a", "b", "a"]
        // map a to 2 and b to 1.
        for (int i = 0, j = group.size(); i < j; i++) {
            PlayInfoGroupModel t = group.get(i);
            ids.put(t.day, i);
        }
    }

    public interface HistoryCallBack {
        void onClick(PlayInfoModel model);
    }
}
