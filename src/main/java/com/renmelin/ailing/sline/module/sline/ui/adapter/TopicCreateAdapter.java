/*
 * Lays out topics two per row: row n shows data item 2n on the left and 2n+1 on the right, so the
 * row count is half the item count, rounded up. getView binds both halves of a row through
 * initData, which picks the side from the parity of the data index. On the last row of an
 * odd-sized list it hides the right half. A tap on either half hands the bound TopicModel to the
 * OnItemClickListener, and updataItem lets a caller rebind one side of a row view it already
 * holds.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.adapter.SlineBaseAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.TopicModel;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.ysuni.LoadImageUtil;

import java.util.List;

public class TopicCreateAdapter extends SlineBaseAdapter<TopicModel> {


    /**
     * Praise action codes that TopicDetailAdapter sends to its listener: 1 to add a praise, -1 to
     * take one back.
     */
    public static final int PRAISE_CONFIRM = 1;
    public static final int PRAISE_CANCEL = -1;

    private Context mContext;
    private OnItemClickListener listener;
    private LoadImageUtil loadImageUtil;


    public TopicCreateAdapter(Context mContext, LayoutInflater inflater) {
        super(inflater);
        this.mContext = mContext;
        loadImageUtil= YesshouApplication.getLoadImageUtil();
    }

    /**
     * Replaces the backing list and refreshes at once, which also recomputes the halved row count.
     */
    public void setData(List<TopicModel> data) {
        super.setData(data);
        notifyDataSetChanged();
    }

    /**
     * Read only when a topic is tapped, so it may be set before or after the data.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }

    @Override
    public int getCount() {
        // Example: 5 items give (5+1)/2 = 3 rows, 4 items give 2, and an empty list gives 0 rows.
        return (super.getCount()+1)/2;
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
        TopicViewHolder viewHolder = null;
        // Maps the row to its left-hand data item; for example, row 2 starts at index 4.
        int realPosition=position*2;
        final TopicModel model = getItem(realPosition);
        int viewType = getItemViewType(realPosition);
        if (convertView == null) {
            switch (viewType) {
                case 0:
                    convertView = mInflater.inflate(R.layout.item_topic, null);
                    viewHolder = new TopicViewHolder(convertView);
                    convertView.setTag(viewHolder);
                    break;
            }
        } else {
            viewHolder = (TopicViewHolder) convertView.getTag();
        }

        // Example: with 5 items, row 2 has realPosition 4, and 5 is not below 5, so the right half
        // is hidden. It must be shown again for other rows because the view may be recycled.
        if((realPosition+1)<getData().size()){
            final TopicModel model1=getItem(realPosition+1);
            initData(realPosition+1,model1, viewHolder);
            viewHolder.lay_topic_item_right.setVisibility(View.VISIBLE);
        }else {
            viewHolder.lay_topic_item_right.setVisibility(View.GONE);
        }

        // The left half is always bound, since realPosition is below the item count for any row
        // under getCount.
        initData(realPosition,model,viewHolder);

        return convertView;
    }

    /**
     * position must be the data index, not the row index, because its parity chooses the left or
     * right half. convertView must be a row view made by getView, so that its tag holds a
     * TopicViewHolder.
     */
    public void updataItem(int position,View convertView,final TopicModel model){
        TopicViewHolder viewHolder=(TopicViewHolder) convertView.getTag();
        YSLog.d("TAG", "viewHolder = " + viewHolder);
        initData(position,model,viewHolder);
    }

    public void initData(final int position, final TopicModel model,TopicViewHolder viewHolder){
        // A null model or holder leaves the row as it was.
        if(model!=null&&viewHolder!=null) {
            if (position % 2 == 0) {
                viewHolder.tv_topic_left.setText(String.format(mContext.getString(R.string.topic_format), model.getThemeTitle()));
                // The listener captures this model, so a tap reports the topic bound here even
                // after the list changes.
                viewHolder.lay_topic_item_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onItemClick(model);
                        }
                    }
                });
            } else {
                viewHolder.tv_topic_right.setText(String.format(mContext.getString(R.string.topic_format), model.getThemeTitle()));
                viewHolder.lay_topic_item_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onItemClick(model);
                        }
                    }
                });
            }
        }

    }

    public static class TopicViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.tv_topic_left)
        public TextView tv_topic_left;
        @ViewInject(R.id.tv_topic_right)
        public TextView tv_topic_right;
        @ViewInject(R.id.view_line)
        public View view_line;
        @ViewInject(R.id.lay_topic_item_left)
        public FrameLayout lay_topic_item_left;
        @ViewInject(R.id.lay_topic_item_right)
        public FrameLayout lay_topic_item_right;

        public TopicViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(TopicModel model);
    }

}
