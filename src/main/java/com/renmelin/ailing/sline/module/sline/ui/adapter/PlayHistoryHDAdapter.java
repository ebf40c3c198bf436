/*
 * Flattens day-grouped play history into one list for a pinned-section ListView, where each day
 * becomes a header row followed by its played courses. setData rebuilds the flat list from
 * PlayInfoGroupModel groups and inserts, before each group's courses, a new PlayInfoModel marked
 * IS_HEAD that carries only the day. getItemViewType reads each row's type, and
 * isItemViewTypePinned lets PinnedSectionListView keep header rows stuck at the top while
 * scrolling. getView inflates a header or child layout per row, and tapping a child row hands its
 * model to the HistoryCallBack set through setCallBack.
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
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PinnedSectionListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.module.sline.ui.model.PlayInfoGroupModel;
import com.renmelin.ailing.sline.module.sline.ui.model.PlayInfoModel;

import java.util.ArrayList;
import java.util.List;

public class PlayHistoryHDAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    private Context mContext;
    /**
     * Flat backing list with header and course rows interleaved in display order; only setData
     * changes it, so getCount and getItem read the latest build.
     */
    private ArrayList<PlayInfoModel> mPlayInfoModelList = new ArrayList<>();
    private LayoutInflater mInflater;
    private HistoryCallBack callBack;

    public PlayHistoryHDAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setCallBack(HistoryCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * A null argument empties the list; otherwise groups that are null or have a null or empty
     * child list are skipped, so a header never appears without children. For groups A with two
     * items, B empty and C with one item, the result is headerA, a1, a2, headerC, c1, five rows in
     * all.
     */
    public void setData(List<PlayInfoGroupModel> list) {
        if (list == null) {
            mPlayInfoModelList.clear();
            notifyDataSetChanged();
        }
        if (list != null && list.size() >= 0) {
            mPlayInfoModelList.clear();
            for (int i = 0; i < list.size(); i++) {
                PlayInfoGroupModel groupModel = list.get(i);
                if (groupModel == null || groupModel.list == null|| groupModel.list.size() == 0) continue;
                // The header row is a new model with only day and type set, and getView reads
                // nothing else from a header.
                PlayInfoModel groupInfoModel = new PlayInfoModel();
                groupInfoModel.day = groupModel.day;
                groupInfoModel.type = PlayInfoModel.IS_HEAD;
                mPlayInfoModelList.add(groupInfoModel);
                mPlayInfoModelList.addAll(groupModel.list);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPlayInfoModelList == null ? 0 : mPlayInfoModelList.size();
    }

    @Override
    public Object getItem(int position) {
        if (mPlayInfoModelList == null || position > mPlayInfoModelList.size() - 1) {
            return null;
        }
        return mPlayInfoModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final PlayInfoModel model = (PlayInfoModel) getItem(position);

        // Header rows show only the day and get no click listener, so only course rows reach the
        // callback.
        if (model.type == PlayInfoModel.IS_HEAD) {
            convertView = mInflater.inflate(R.layout.item_play_history_group, null);
            GroupViewHolder groupViewHolder = new GroupViewHolder(convertView);
            groupViewHolder.tv_item_date.setText(model.day);
        } else {
            convertView = mInflater.inflate(R.layout.item_play_history_child, null);
            ChildViewHolder childViewHolder = new ChildViewHolder(convertView);
            childViewHolder.tv_item_name.setText(model.courseName);

            StringBuilder sbTime = new StringBuilder();
            sbTime.append("播放至").append(model.time).append("分钟");

            // Colors just the minutes number. For time 12 the text is 播放至12分钟; the span starts
            // after the three-character prefix at 3 and ends at the index of 分钟, 5, covering "12".
            int startTime = sbTime.toString().lastIndexOf("播放至") + 3;
            int endTime = sbTime.toString().lastIndexOf("分钟") ;
            SpannableStringBuilder styledTime = new SpannableStringBuilder(sbTime.toString());
            ForegroundColorSpan forTime = new ForegroundColorSpan(Color.parseColor("#ff6060"));
            styledTime.setSpan(forTime, startTime, endTime, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            childViewHolder.tv_item_time.setText(styledTime);
            // The listener captures this row's model, and callBack is read at click time, so a
            // callback set after the rows are drawn still receives clicks.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.onClick(model);
                    }
                }
            });
        }
        return convertView;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only rows whose type equals IS_HEAD are pinned.
        return viewType == PlayInfoModel.IS_HEAD;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * ListView requires every value returned here to lie between 0 and getViewTypeCount() minus
     * one, so the PlayInfoModel type values used for rows must be 0 or 1.
     */
    @Override
    public int getItemViewType(int position) {
        PlayInfoModel model = (PlayInfoModel) getItem(position);
        return model.type;
    }

    public static class ChildViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.tv_item_name)
        public TextView tv_item_name;

        @ViewInject(R.id.tv_item_time)
        public TextView tv_item_time;

        public ChildViewHolder(View view) {
            super(view);
            ViewUtils.inject(this, view);
        }

    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.tv_item_date)
        public TextView tv_item_date;

        public GroupViewHolder(View view) {
            super(view);
            ViewUtils.inject(this, view);
        }
    }

    /**
     * Receives the model of the course row that was tapped.
     */
    public interface HistoryCallBack {
        void onClick(PlayInfoModel model);
    }

}
