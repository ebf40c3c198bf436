/*
 * Lists the stored video download records from SLineDBHelp in a vertical RecyclerView and acts as
 * the adapter's callback for play, pause, start and delete. After each change the whole list is
 * read again from the database and handed to adapter.setData; the list is never edited in place.
 * Downloads start through SLineDownLoadService using one intent built in initData, so onStartClick
 * relies on initData having run. The empty-state placeholder follows the list's size, both after
 * the first load and after each delete.
 */
package com.renmelin.ailing.sline.module.sline.ui.fragment;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.fragment.YesshouFragment;
import com.renmelin.ailing.sline.common.ui.view.dialog.PromptDialog;
import com.renmelin.ailing.sline.common.util.YesshowFileUtil;
import com.renmelin.ailing.sline.dal.db.SLineDBHelp;
import com.renmelin.ailing.sline.model.BaseEntity;
import com.renmelin.ailing.sline.module.sline.service.SLineDownLoadService;
import com.renmelin.ailing.sline.module.sline.ui.activity.HDVideoPlayActivity;
import com.renmelin.ailing.sline.module.sline.ui.adapter.VideoDownloadAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.DownloadVideoModel;
import com.renmelin.ailing.sline.module.sline.ui.model.HDAlbumModel;
import com.renmelin.toothin.util.YSNetworkUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

/**
 * 视频下载列表
 *
 */
public class DownLoadFragment extends YesshouFragment implements VideoDownloadAdapter.DownloadClickCallBack {
    private YesshouActivity activity;
    private VideoDownloadAdapter adapter;
    @ViewInject(R.id.rv_video_download)
    private RecyclerView rv_video_download;
    /**
     * A snapshot of the database list. It is replaced as a whole each time the data changes.
     */
    private List<DownloadVideoModel> downloadVideoModelList;

    private PromptDialog promptDialog;
    private boolean serviceRunning;
    @ViewInject(R.id.inlude_no_content)
    private View inlude_no_content;
    @ViewInject(R.id.tv_no_content)
    private TextView tv_no_content;
    /**
     * Created once in initData and reused. Each start overwrites its "DownloadVideoModel" extra,
     * so the service receives the most recently clicked record.
     */
    private Intent mDownloadServiceIntent ;
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (YesshouActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_video_download, null);
        ViewUtils.inject(this, view);
        return view;
    }
    @Override
    public void initData() {
        super.initData();
        adapter = new VideoDownloadAdapter(activity,activity.getLayoutInflater());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_video_download.setLayoutManager(linearLayoutManager);
        rv_video_download.setAdapter(adapter);

        downloadVideoModelList = SLineDBHelp.getInstance().getDownloadVideoModelList();

        // A null result and an empty list both show the placeholder.
        if (downloadVideoModelList == null || downloadVideoModelList.size()<=0){
            inlude_no_content.setVisibility(View.VISIBLE);
        }else{
            inlude_no_content.setVisibility(View.GONE);
        }

        adapter.setData(downloadVideoModelList);
        // Registers this fragment so that the adapter's item actions call the callback methods
        // below.
        adapter.setCallBack(DownLoadFragment.this);
        mDownloadServiceIntent = new Intent(activity, SLineDownLoadService.class);


    }
    /**
     * The passed model is not read. The method refreshes by reloading every record from the
     * database.
     */
    public void acceptEventBus(final DownloadVideoModel event) {
        downloadVideoModelList = SLineDBHelp.getInstance().getDownloadVideoModelList();
        adapter.setData(downloadVideoModelList);
    }
    @Override
    public void show() {

    }
    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onItemClick(DownloadVideoModel downloadVideoModel) {
        // The record's video ID is used as the album ID to find the album in the local database.
        // The player receives that album under the same key used elsewhere.
        HDAlbumModel hdAlbumModel = SLineDBHelp.getInstance().getAlbumByID(downloadVideoModel.getVideoID());
        Intent intent = new Intent(activity, HDVideoPlayActivity.class);
        intent.putExtra("HDAlbumModel",hdAlbumModel);
        startActivity(intent);
    }

    @Override
    public void onPauseClick(final DownloadVideoModel downloadVideoModel) {
        // The pause helper takes no model, so the clicked record is not passed to it. The list is
        // then reloaded, and an empty BaseEntity is posted on the default EventBus for any
        // listeners.
        SLineDBHelp.getInstance().changeStatePauseDownloadVideoModel();
        downloadVideoModelList = SLineDBHelp.getInstance().getDownloadVideoModelList();
        adapter.setData(downloadVideoModelList);
        EventBus.getDefault().post(new BaseEntity());
    }

    @Override
    public void onStartClick(final  DownloadVideoModel download) {
        // On Wi-Fi the download starts at once. Any other network state shows prompt type
        // 7 first and starts only on confirm.
        if(YSNetworkUtils.getNetworkState(activity) == ConnectivityManager.TYPE_WIFI){
            // Calling startService again with the same intent delivers another start request to
            // the service, carrying the new extra.
            mDownloadServiceIntent.putExtra("DownloadVideoModel",download);
            activity.startService(mDownloadServiceIntent);

        }else{
            promptDialog = new PromptDialog(activity, 7, new PromptDialog.Confirm(){
                @Override
                public void onClickConfirm() {
                    mDownloadServiceIntent.putExtra("DownloadVideoModel",download);
                    activity.startService(mDownloadServiceIntent);
                }});
            promptDialog.show();
        }
    }

    @Override
    public void onDelete(final DownloadVideoModel model) {
        // This local dialog shadows the field, so the field still holds the last start prompt.
        PromptDialog promptDialog = new PromptDialog(activity,8,new PromptDialog.Confirm(){
            @Override
            public void onClickConfirm() {
                // For a record in state 1, the same empty BaseEntity that pause sends is posted
                // before any files are removed.
                if(model.getState() == 1){
                    EventBus.getDefault().post(new BaseEntity());
                }
                // The local file is deleted first, then the record itself, and then the list is
                // reloaded, so the reload no longer contains the removed entry.
                YesshowFileUtil.deleteFile(new File(model.getLocalUrl()));
                model.delete();
                downloadVideoModelList = SLineDBHelp.getInstance().getDownloadVideoModelList();
                if (downloadVideoModelList == null || downloadVideoModelList.size()<=0){
                    inlude_no_content.setVisibility(View.VISIBLE);
                }else{
                    inlude_no_content.setVisibility(View.GONE);
                }
                adapter.setData(downloadVideoModelList);
            }});
            promptDialog.show();
    }


}
