/*
 * Shows a list of notifications. Each row has a time, optional text, and an optional image that
 * opens a full-size viewer, with a divider after every row but the last. When a notification has
 * an href, the words 点击查看 are appended to its text and made into a colored clickable link that
 * opens HtmlActivity through the Clickable span wrapper. setData keeps the caller's list itself
 * rather than a copy.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.adapter.SlineBaseAdapter;
import com.renmelin.ailing.sline.module.sline.ui.activity.HtmlActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.OriginalImageViewActivity;
import com.renmelin.ailing.sline.module.sline.ui.model.NotificationModel;
import com.renmelin.toothin.util.YSDateUtil;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.ysuni.LoadImageUtil;

import java.util.List;

public class MessageNotificationAdapter extends SlineBaseAdapter<NotificationModel> {

    private LayoutInflater mInflater;
    private Context mContext;
    private LoadImageUtil loadImageUtil;
    /**
     * Rebuilt on each bind that shows text and used only inside getView.
     */
    private StringBuilder sb;

    public MessageNotificationAdapter(Context ctx, LayoutInflater mInflater){
        super(mInflater);
        this.mInflater = mInflater;
        mContext = ctx;
        loadImageUtil = YesshouApplication.getLoadImageUtil();
    }

    @Override
    public void setData(List<NotificationModel> datas){
        // Keeps the caller's list reference, so later changes to that list appear after the next
        // notifyDataSetChanged.
        this.datas = datas;
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        final NotificationModel model = getItem(position);
        CommentViewHolder holder = null;
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = mInflater.inflate(R.layout.item_notification_act, null);
                    holder = new CommentViewHolder(convertView);
                    convertView.setTag(holder);
                    break;
            }
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        // Turns addTime into a descriptive date string using the year-month-day-hour-minute
        // pattern.
        holder.tvTime.setText(YSDateUtil.formatDateStr2Desc(model.addTime, YSDateUtil.dateFormatYMDHM));
        YSLog.d("TAG","model.content = " + model.content);

        // The text view is hidden only when both content and href are empty. Either one alone is
        // enough to show it.
        if(YSStrUtil.isEmpty(model.content) &&  YSStrUtil.isEmpty(model.href)){
            holder.tvContent.setVisibility(View.GONE);
        }else {
            holder.tvContent.setVisibility(View.VISIBLE);
            sb = new StringBuilder();
            String str = "";
            if(!YSStrUtil.isEmpty(model.content)){
                str = model.content;
                sb.append(str);
            }
            if(!YSStrUtil.isEmpty(model.href)){
                // The link words are appended only when href is non-empty. For example, content
                // "abc" with an href gives "abc点击查看".
                sb.append("点击查看");
            }
            String text = sb.toString();
            // the link part starts right after the content
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // Colors from the end of the content to the end of the text. For "abc点击查看" that is 3
            // to 7, only the link words. With no content the range starts at 0.
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#00afff")), YSStrUtil.isEmpty(str) ? 0 : str.length(), style.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // The clickable span covers the same range as the color, and tapping it opens href
            // titled with the model's name.
            style.setSpan(new Clickable(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toHtmlActivity(model.href, model.name);
                }
            }), YSStrUtil.isEmpty(str) ? 0 : str.length(), style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvContent.setText(style);
            // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
            holder.tvContent.setMovementMethod(LinkMovementMethod.getInstance()) ;
            holder.tvContent.setText(style);
        }
        // The image is loaded and made tappable only when imageUrl has text. The tap passes that
        // URL under "url_original_img".
        if(!YSStrUtil.isEmpty(model.imageUrl)){
            holder.imgContent.setVisibility(View.VISIBLE);
            loadImageUtil.loadImage_hd_album_image(mContext, model.imageUrl,holder.imgContent);
            holder.imgContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext,OriginalImageViewActivity.class);
                    i.putExtra("url_original_img",model.imageUrl);
                    mContext.startActivity(i);
                }
            });
        }else {
            holder.imgContent.setVisibility(View.GONE);
        }
        // Hides the divider on the last position of datas. If datas is null, the divider stays
        // visible.
        if(datas != null && datas.size()-1 == position){
            holder.vDivision.setVisibility(View.GONE);
        }else {
            holder.vDivision.setVisibility(View.VISIBLE);
        }
            return convertView;
    }
    public static class CommentViewHolder extends RecyclerView.ViewHolder{
        @ViewInject(R.id.tv_notification_title)
        public TextView tvTitle;
        @ViewInject(R.id.tv_notification_time)
        public TextView tvTime;
        @ViewInject(R.id.tv_notification_content)
        public TextView tvContent;
        @ViewInject(R.id.img_notification_content)
        public ImageView imgContent;
        @ViewInject(R.id.v_division)
        public View vDivision;
        public CommentViewHolder(View view) {
            super(view);
            ViewUtils.inject(this, view);
        }
    }
    private void toHtmlActivity(String url,String title) {
        // Opens the page with the fixed label "Notification", the link and the title.
        HtmlActivity.startAction(mContext, "Notification", url, title);
    }
    /**
     * Wraps a plain View.OnClickListener as a ClickableSpan, so the span's click, which receives
     * the tapped TextView, is passed on to that listener.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }
    }

}
