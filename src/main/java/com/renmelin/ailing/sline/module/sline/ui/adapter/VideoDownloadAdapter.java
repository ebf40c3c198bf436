/*
 * Shows downloaded and downloading videos in a RecyclerView, one row per DownloadVideoModel.
 * onBindViewHolder loads the cover picture and fills the name and duration. It then works out the
 * percent done from current and size, and renders one of three states: downloading (1), paused (2)
 * and finished (3). A row that reaches 100 percent is switched to state 3 and saved through
 * SLineDBHelp while it is being bound. Clicks on the action icon, taps and long presses on the row
 * go to the optional DownloadClickCallBack, each according to the state. Row and cover sizes are
 * picked from the screen width in three bands.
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

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.adapter.SlineBaseRecyclerAdapter;
import com.renmelin.ailing.sline.dal.db.SLineDBHelp;
import com.renmelin.ailing.sline.module.sline.ui.model.DownloadVideoModel;
import com.renmelin.toothin.util.YSDisplayUtil;
import com.renmelin.ysuni.LoadImageUtil;

import java.text.DecimalFormat;

public class VideoDownloadAdapter extends SlineBaseRecyclerAdapter<DownloadVideoModel, VideoDownloadAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Shared by every row's handlers and checked for null on each click.
     */
    DownloadClickCallBack callBack;
    private LoadImageUtil loadImageUtil;
    private StringBuilder sb;
    DecimalFormat decimalFormat;
    private int height;

    public VideoDownloadAdapter(Context mContext,LayoutInflater mInflater) {
        super(mInflater);
        this.mInflater = mInflater;
        this.mContext = mContext;
        loadImageUtil = YesshouApplication.getLoadImageUtil();
        // "#.0" always prints one decimal and drops a zero integer part: 25 gives "25.0" and 0.5
        // gives ".5".
        decimalFormat=new DecimalFormat("#.0");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching keeps the row's layout params and leaves
        // attaching to the RecyclerView.
        View view = mInflater.inflate(R.layout.item_download_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final DownloadVideoModel model = getData().get(position);
        String imgUrl = model.getImage();
        loadImageUtil.loadImage_hd_album_image(mContext, imgUrl, holder.iv_item_image);
        holder.tv_item_name.setText(model.getName());
        holder.tv_item_time.setText("时长"+model.getTime());
        holder.iv_item_download_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state is read at click time from the same model object. In state 1 the icon
                // asks to pause, in state 2 it asks to start, and in state 3 it does nothing.
                switch (model.getState()){
                    case 1:
                        if (callBack!=null)
                            callBack.onPauseClick(model);
                        break;
                    case 2:
                        if (callBack!=null)
                            callBack.onStartClick(model);
                        break;
                }
            }
        });
        holder.ll_item_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a finished download (state 3) reacts to a plain tap.
                switch (model.getState()){
                    case 3:
                        if (callBack!=null)
                            callBack.onItemClick(model);
                        break;
                }
            }
        });

        holder.ll_item_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press always reports deletion, whatever the state.
                if (callBack!=null)
                    callBack.onDelete(model);
                return false;//返回false，长按后仍会触发点击
            }
        });
        // Percent downloaded: a current of 512 of a size of 2048 gives 25.0. A size of 0 gives
        // Infinity or NaN, which never equals 100.0.
        double progressPercent=model.getCurrent()*100.0/model.getSize();
        // A completed download is marked state 3 and stored before the switch below, so it is
        // already drawn as finished. The state check keeps later binds from writing the database
        // again.
        if (progressPercent==100.0){
            if (model.getState()!=3){
                model.setState(3);
                SLineDBHelp.getInstance().saveDownloadVideoModel(model);
            }
        }
        // A state other than 1, 2 or 3 leaves the text, progress and icons as the recycled view
        // had them.
        switch (model.getState()){
            case 1:
                holder.tv_item_download_state.setText("正在下载...");
                holder.tv_item_download_state.setTextColor(mContext.getResources().getColor(R.color.text_color_5));
                holder.tv_item_download_progress.setVisibility(View.VISIBLE);
                holder.tv_item_download_progress.setText(decimalFormat.format(progressPercent)+"%");
                holder.iv_item_complete.setVisibility(View.GONE);
                holder.iv_item_download_function.setImageResource(R.mipmap.icon_download_pause);
                break;
            case 2:
                holder.tv_item_download_state.setText("暂停下载");
                holder.tv_item_download_state.setTextColor(mContext.getResources().getColor(R.color.text_color_5));
                holder.tv_item_download_progress.setVisibility(View.VISIBLE);
                holder.tv_item_download_progress.setText(decimalFormat.format(progressPercent)+"%");
                holder.iv_item_complete.setVisibility(View.GONE);
                holder.iv_item_download_function.setImageResource(R.mipmap.icon_download_play);
                break;
            case 3:
                holder.tv_item_download_state.setText("已下载");
                holder.tv_item_download_state.setTextColor(mContext.getResources().getColor(R.color.text_color_4));
                holder.tv_item_download_progress.setVisibility(View.GONE);
                holder.iv_item_complete.setVisibility(View.VISIBLE);
                holder.iv_item_download_function.setImageResource(R.mipmap.icon_setting_right);
                break;
        }

        ViewGroup.LayoutParams iv_item_image_params=holder.iv_item_image.getLayoutParams();
        ViewGroup.LayoutParams ll_item_content_params=holder.ll_item_content.getLayoutParams();
        // Sizes come from YesshouApplication.getWidth() in three bands: below 720, below 1080, and
        // the rest. A width of 800 picks the middle band, giving an image 80 wide and 100 high in
        // a row 130 high, each converted by YSDisplayUtil.convertDIP2PX.
        if (YesshouApplication.getWidth()<720){
            //小屏幕
            iv_item_image_params.height=YSDisplayUtil.convertDIP2PX(mContext,70);
            ll_item_content_params.height=YSDisplayUtil.convertDIP2PX(mContext,100);
            iv_item_image_params.width=YSDisplayUtil.convertDIP2PX(mContext,60);
        }else if (YesshouApplication.getWidth()<1080){
            //中等
            iv_item_image_params.height=YSDisplayUtil.convertDIP2PX(mContext,100);
            ll_item_content_params.height=YSDisplayUtil.convertDIP2PX(mContext,130);
            iv_item_image_params.width=YSDisplayUtil.convertDIP2PX(mContext,80);
        }else{
            //大屏幕
            iv_item_image_params.height=YSDisplayUtil.convertDIP2PX(mContext,150);
            ll_item_content_params.height=YSDisplayUtil.convertDIP2PX(mContext,180);
            iv_item_image_params.width=YSDisplayUtil.convertDIP2PX(mContext,110);
        }
        // The edited params are set back so the views take on the new sizes.
        holder.iv_item_image.setLayoutParams(iv_item_image_params);
        holder.ll_item_content.setLayoutParams(ll_item_content_params);
    }

    public void setCallBack(DownloadClickCallBack callBack) {
        this.callBack = callBack;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.iv_item_image)
        public RoundedImageView iv_item_image;

        @ViewInject(R.id.tv_item_name)
        public TextView tv_item_name;

        @ViewInject(R.id.iv_item_complete)
        public ImageView iv_item_complete;

        @ViewInject(R.id.tv_item_download_state)
        public TextView tv_item_download_state;

        @ViewInject(R.id.tv_item_download_progress)
        public TextView tv_item_download_progress;

        @ViewInject(R.id.iv_item_download_function)
        public ImageView iv_item_download_function;

        @ViewInject(R.id.ll_item_content)
        public LinearLayout ll_item_content;

        @ViewInject(R.id.tv_item_time)
        public TextView tv_item_time;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }

    /**
     * Each method receives the model of the row that was tapped or long-pressed.
     */
    public interface DownloadClickCallBack {
        void onStartClick(DownloadVideoModel downModel);

        void onPauseClick(DownloadVideoModel downModel);

        void onItemClick(DownloadVideoModel downModel);

        void onDelete(DownloadVideoModel downModel);
    }
}
