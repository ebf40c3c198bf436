/*
 * Binds comment records to list rows inflated from a single layout, keeping each row's view holder
 * in the view's tag so reused rows skip view injection. Each getView call fills the avatar, sex
 * icon, time and name. Plain comments show their text as is, while replies get a prefix with the
 * replied-to name coloured. Taps on the avatar and on the whole row are passed to the callback set
 * with setCallBack, and do nothing while none is set.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.renmelin.ailing.sline.common.ui.view.image.CircleImageView;
import com.renmelin.ailing.sline.module.sline.ui.model.CommentModel;
import com.renmelin.ysuni.LoadImageUtil;

public class CommentAdapter extends SlineBaseAdapter<CommentModel>{

    private LayoutInflater mInflater;
    private Context mcontext;
    private LoadImageUtil loadImageUtil;
    /**
     * Rebuilt at the start of every getView call and used only within that call, so no text
     * carries over between rows.
     */
    private StringBuilder sb;
    /**
     * Stays null until setCallBack is called, which is why both click handlers check it first.
     */
    private CommentClickCallBack callBack;

    public CommentAdapter(Context context, LayoutInflater inflater){
        super(inflater);
        this.mInflater = inflater;
        this.mcontext = context;
        loadImageUtil = YesshouApplication.getLoadImageUtil();
    }

    @Override
    public int getViewTypeCount() {
        // With a single view type, every reused convertView was built by the case-0 branch, so the
        // cast of its tag to CommentViewHolder holds.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder viewHolder = null;
        final CommentModel model = getItem(position);
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = mInflater.inflate(R.layout.item_video_comment, null);
                    viewHolder = new CommentViewHolder(convertView);
                    // Stores the holder on the row so that a later call with this convertView can
                    // read it back instead of injecting views again.
                    convertView.setTag(viewHolder);
                    break;
                default:
                    break;
            }
        } else {
            viewHolder = (CommentViewHolder) convertView.getTag();
        }

        loadImageUtil.loadImage_user_head(mcontext, model.memberLogo, viewHolder.civ_item_user_head);

        // Only the exact string "1" picks the male icon; any other value, null included, picks the
        // female icon.
        if ("1".equals(model.sex)){
            viewHolder.iv_item_user_sex.setImageResource(R.mipmap.icon_user_male_small);
        }else {
            viewHolder.iv_item_user_sex.setImageResource(R.mipmap.icon_user_female_small);
        }
        viewHolder.tv_item_comment_time.setText(model.formatTime);
        viewHolder.tv_item_comment_name.setText(model.netName);

        sb = new StringBuilder();
        // A commentType of exactly "1" shows the comment alone; every other value, null included,
        // is rendered as a reply.
        if ("1".equals(model.commentType)){
            viewHolder.tv_item_content.setText(model.comment);
        }else {
            // Builds, for example, "回复Ann:hi". The coloured range then runs from index 2 (just
            // after "回复") to the index after the ':' that follows the name (6), so "Ann:" is
            // coloured. The range is taken from the name's length, so the comment text never
            // changes it.
            sb.append("回复").append(model.returnNetName).append(":").append(model.comment);
            String str = sb.toString();
            int startIndexRed = "回复".length();
            // String.valueOf keeps this length in step with StringBuilder.append, which also
            // writes a null name as "null", so a null name colours "null:".
            int endIndexRed = startIndexRed + String.valueOf(model.returnNetName).length() + 1;
            SpannableStringBuilder builder = new SpannableStringBuilder(str);
            ForegroundColorSpan red = new ForegroundColorSpan(Color.parseColor("#ff6060"));
            builder.setSpan(red, startIndexRed, endIndexRed, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            viewHolder.tv_item_content.setText(builder);
        }

        // Listeners are set again on every bind so they capture this row's model and replace the
        // ones a reused view still holds for its earlier item.
        viewHolder.civ_item_user_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack!=null)
                    callBack.onClickHead(model);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack!=null)
                    callBack.onClickItem(model);
            }
        });

        return convertView;
    }

    public void setCallBack(CommentClickCallBack callBack){
        this.callBack = callBack;
    }

    public interface CommentClickCallBack{
        void onClickItem(CommentModel model);
        void onClickHead(CommentModel model);
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.civ_item_user_head)
        public CircleImageView civ_item_user_head;

        @ViewInject(R.id.iv_item_user_sex)
        public ImageView iv_item_user_sex;

        @ViewInject(R.id.tv_item_comment_name)
        public TextView tv_item_comment_name;

        @ViewInject(R.id.tv_item_comment_time)
        public TextView tv_item_comment_time;

        @ViewInject(R.id.tv_item_content)
        public TextView tv_item_content;

        public CommentViewHolder(View v) {
            super(v);
            // Fills each @ViewInject field with the child of v that has the annotated id.
            ViewUtils.inject(this, v);
        }
    }

}
