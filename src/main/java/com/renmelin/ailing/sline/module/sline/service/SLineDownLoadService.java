/*
 * Runs video downloads as a started service, one at a time. Each start intent carries a
 * DownloadVideoModel that replaces the current download, and when a video finishes, the next one
 * from SLineDBHelp.getNeedDownloadVideoModel starts. State and progress are written to the
 * database and posted on EventBus, and the APPModel album id records which video is in progress.
 */
package com.renmelin.ailing.sline.module.sline.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.renmelin.ailing.sline.dal.db.SLineDBHelp;
import com.renmelin.ailing.sline.model.BaseEntity;
import com.renmelin.ailing.sline.module.sline.ui.model.APPModel;
import com.renmelin.ailing.sline.module.sline.ui.model.DownloadVideoModel;
import com.renmelin.toothin.util.YSStrUtil;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 下载服务
 */

public class SLineDownLoadService extends Service {

    /**
     * Holds the value returned by downloader.download so that cancelDownload can call cancel() on it.
     */
    private HttpHandler<File> handler;
    /**
     * The video now downloading; each start intent and each finished download replaces it.
     */
    private DownloadVideoModel downloadVideoModel;
    private APPModel appModel;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Paired with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An intent without a model changes nothing, and that includes a sticky restart, which
        // delivers a null intent.
        if (intent == null)
            return super.onStartCommand(intent, flags, startId);
        DownloadVideoModel model = (DownloadVideoModel) intent.getSerializableExtra("DownloadVideoModel");
        if (model == null)
            return super.onStartCommand(intent, flags, startId);
        // The database update and the cancellation come first, so the previous request stops
        // before the new model takes over.
        SLineDBHelp.getInstance().changeStatePauseDownloadVideoModel();
        cancelDownload();
        downloadVideoModel = model;
        // The album id ends up empty for a finished video; for any other state it holds the id of
        // the requested video.
        appModel = SLineDBHelp.getInstance().getAPPModel();
        // 状态 3 表示已下载完成
        if (model.getState() == 3)
            appModel.setAlbumID("");
        else {
            downloadVideo();
            appModel.setAlbumID(downloadVideoModel.getVideoID());
        }
        SLineDBHelp.getInstance().saveAPPModel(appModel);

        return super.onStartCommand(intent, flags, startId);
    }

    public void downloadVideo() {
        // Without a url or a local target nothing starts, and handler keeps its previous value.
        if (YSStrUtil.isEmpty(downloadVideoModel.getUrl()) || YSStrUtil.isEmpty(downloadVideoModel.getLocalUrl())) {
            return;
        }
        // A final copy is taken because downloadVideoModel may be replaced while this request
        // runs, so each callback updates the model it started with.
        final DownloadVideoModel videoModel = downloadVideoModel;
        HttpUtils downloader = new HttpUtils();

        // The flags ask xUtils to resume a partial file and to keep the given file name.
        handler = downloader.download(downloadVideoModel.getUrl(), downloadVideoModel.getLocalUrl(), true, false,
                new RequestCallBack<File>() {

                    @Override
                    public void onStart() {
                        // States written in this service: 1 once the request starts, 2 on failure
                        // or cancel, 3 when finished.
                        videoModel.setState(1);
                        SLineDBHelp.getInstance().saveDownloadVideoModel(videoModel);
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        // Every progress tick writes the model to the database and passes it to
                        // EventBus.getDefault().post.
                        videoModel.setSize(total);
                        videoModel.setCurrent(current);
                        SLineDBHelp.getInstance().saveDownloadVideoModel(videoModel);
                        EventBus.getDefault().post(videoModel);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> fileResponseInfo) {
                        Toast.makeText(SLineDownLoadService.this, videoModel.getName() + "下载完成", Toast
                                .LENGTH_SHORT).show();
                        videoModel.setState(3);
                        SLineDBHelp.getInstance().saveDownloadVideoModel(videoModel);
                        EventBus.getDefault().post(videoModel);
                        // Chains to the next queued video from the database; null ends the chain
                        // and leaves the album id on the video that just finished.
                        DownloadVideoModel model = SLineDBHelp.getInstance().getNeedDownloadVideoModel();
                        if (model == null)
                            return;
                        downloadVideoModel = model;
                        downloadVideo();
                        appModel.setAlbumID(downloadVideoModel.getVideoID());
                        SLineDBHelp.getInstance().saveAPPModel(appModel);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A failed download does not start the next queued video.
                        videoModel.setState(2);
                        SLineDBHelp.getInstance().saveDownloadVideoModel(videoModel);
                    }


                });

    }

    /**
     * 收到事件后取消当前下载
     *
     * @param entity
     */
    public void onEventMainThread(BaseEntity entity) {
        // EventBus calls this on the main thread for each posted BaseEntity.
        cancelDownload();
    }

    public void cancelDownload() {
        if (handler != null) {
            // Does nothing before any download has been started.
            if (downloadVideoModel != null)
                downloadVideoModel.setState(2);
            handler.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both notification builders use builder 0, the same notification id and the current time as
     * broadcast time.
     */
    private void setStartNotification(Context context, String start) {
        JPushLocalNotification n = new JPushLocalNotification();
        n.setBuilderId(0);
        n.setContent("开始下载" + start);
        n.setTitle("SLine");
        n.setNotificationId(545432);
        n.setBroadcastTime(System.currentTimeMillis());
        JPushInterface.addLocalNotification(context, n);
    }

    private void setEndNotification(Context context, String end) {
        JPushLocalNotification n = new JPushLocalNotification();
        n.setBuilderId(0);
        n.setContent(end + "下载完成");
        n.setTitle("SLine");
        n.setNotificationId(545432);
        n.setBroadcastTime(System.currentTimeMillis());
        JPushInterface.addLocalNotification(context, n);
    }
}
