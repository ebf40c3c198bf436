/*
 * Downloads the missing audio and video files of a training plan one at a time and reports
 * progress as a percentage. downDayPlan resets the shared state, getNeedDownloadList builds the
 * queue from the TrainModel list, and download fetches the current entry. The download callback
 * advances mIndex and calls download again, and the caller's OnDownLoadProgressCallBack can stop
 * the chain by returning false. All state sits in the single instance, so a new downDayPlan
 * replaces the queue and index that running callbacks read.
 */
package com.renmelin.ailing.sline.module.sline.service;

import android.content.Context;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.renmelin.ailing.sline.common.util.YesshowFileUtil;
import com.renmelin.ailing.sline.module.sline.ui.model.DownLoadModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainModel;
import com.renmelin.toothin.net.http.impl.YSDownloadCallbackImpl;
import com.renmelin.toothin.net.http.impl.YSDownloaderImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 下载课程服务
 */

public class DownloadTrainService {

    private TrainYSDownloadCallbackImpl callback;
    Context mContext;
    OnDownLoadProgressCallBack progressCallBack;

    public interface OnDownLoadProgressCallBack {
        /**
         * 获取进度
         *
         * @param progress
         * @return true 继续下载  false 取消下载
         */
        boolean onProgress(int progress);
    }

    private static volatile DownloadTrainService instance;

    /**
     * Double-checked locking on the volatile field yields one shared instance.
     */
    public static DownloadTrainService getInstance() {
        if (instance == null) {
            synchronized (DownloadTrainService.class) {
                if (instance == null) {
                    instance = new DownloadTrainService();
                }
            }
        }
        return instance;
    }

    private DownloadTrainService() {

    }

    public void downDayPlan(Context context, List<TrainModel> modelList, OnDownLoadProgressCallBack progressCallBack) {
        this.mTrainList = modelList;
        isAllowDownload = true;
        mIndex = 0;
        // The list must be empty before getNeedDownloadList runs because isNeedDownload checks it
        // for duplicate paths.
        mDownLoadModelList.clear();
        this.progressCallBack = progressCallBack;
        callback = new TrainYSDownloadCallbackImpl();
        mContext = context;
        // An IOException while building the queue is only logged, and downloading goes on with
        // whatever entries were added before it.
        try {
            getNeedDownloadList();
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < mDownLoadModelList.size(); i++) {
            YSLog.d("TAG", "全部downLoadModel.url = " + mDownLoadModelList.get(i).url);
        }

        // With nothing missing, the callback gets 100 at once and no request is made.
        if (mDownLoadModelList.size() <= 0) {
            if (this.progressCallBack != null)
                this.progressCallBack.onProgress(100);
            return;
        }
        mDownLoadModel = mDownLoadModelList.get(mIndex);
        download();
    }


    /**
     * Steps through the same queue through YSDownloaderImpl, reporting progress after each file
     * and starting the next entry until mIndex reaches the end.
     */
    public class TrainYSDownloadCallbackImpl extends YSDownloadCallbackImpl {
        @Override
        public void onSuccess(int downloadId, Header[] headers, File file) {
            super.onSuccess(downloadId, headers, file);
            mIndex++;
            progressCallBack.onProgress(mIndex * 100 / mDownLoadModelList.size());

            if (mIndex >= mDownLoadModelList.size())
                return;
            mDownLoadModel = mDownLoadModelList.get(mIndex);
            YSDownloaderImpl.getInstance().download(mContext, mDownLoadModel.url, mDownLoadModel.file, callback, true);
        }
    }

    List<TrainModel> mTrainList;
    TrainModel mTrainModel;//当前处理的课程模型
    private DownLoadModel mDownLoadModel;//用于记录需要下载的文件
    private int mIndex = 0;//标记下标
    private int mode = 0;// 模式 0 代表音频 1代表视频
    List<DownLoadModel> mDownLoadModelList = new ArrayList<>();
    private boolean isAllowDownload = true;

    /**
     * Walks the queue by recursion: skip, success and failure each increment mIndex once before
     * moving on, so each queued entry is tried at most once per downDayPlan.
     */
    public void download() {
        // isAllowDownload comes from onProgress's return value below; downDayPlan sets it back.
        if (!isAllowDownload)
            return;
        YSLog.d("TAG", "下载相应的  downLoadModel.url = " + mDownLoadModel.url);
        HttpUtils downloader = new HttpUtils();
        // An entry with no url is skipped; if it is the last one, 100 is reported.
        if (mDownLoadModel == null || YSStrUtil.isEmpty(mDownLoadModel.url)) {
            mIndex++;
            if (mIndex < mDownLoadModelList.size()) {
                mDownLoadModel = mDownLoadModelList.get(mIndex);
                download();
            } else if (progressCallBack != null) {
                progressCallBack.onProgress(100);
            }
            return;
        }
        // A resumed download grows in a file of its own and takes the file's name only when whole,
        // since isNeedDownload takes any file with content as complete.
        final File file = mDownLoadModel.file;
        // The two flags ask xUtils to resume a partial .tmp file and not to rename it from the
        // response headers.
        downloader.download(mDownLoadModel.url, file.getPath() + ".tmp", true, false,new RequestCallBack<File>(){

            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<File> fileResponseInfo) {
                fileResponseInfo.result.renameTo(file);
                mIndex++;
                if (mDownLoadModelList.size() <= 0) {
                    return;
                }
                // Example with 3 entries: successes report 33, 66 and 100, because the integer
                // division rounds down.
                isAllowDownload = progressCallBack.onProgress(mIndex * 100 / mDownLoadModelList.size());

                // When onProgress returned false, the next download call returns at its first
                // check, which ends the chain.
                if (mIndex < mDownLoadModelList.size()) {
                    mDownLoadModel = mDownLoadModelList.get(mIndex);
                    download();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On failure the index is advanced and progress reported, so the remaining files
                // still download.
                Toast.makeText(mContext, "下载失败！请清除缓存重新下载", Toast.LENGTH_LONG).show();
                YSLog.e("TAG", "下载失败！error.getMessage() = " + e.getMessage()+"msg = "+s);
                mIndex++;
                // A failed file keeps its empty placeholder, so the next downDayPlan queues it
                // again.
                isAllowDownload = progressCallBack.onProgress(mIndex * 100 / mDownLoadModelList.size());
                if (mIndex < mDownLoadModelList.size()) {
                    mDownLoadModel = mDownLoadModelList.get(mIndex);
                    download();
                }
            }
        });
    }

    /**
     * Reads mTrainModel and mode, which getNeedDownloadList sets before each call: mode 0 gives
     * the action audio url, and mode 1 gives the video url, or the short video url when that is
     * empty.
     */
    private String getUrl() {
        String url = "";
        switch (mode) {
            case 0:
                url = mTrainModel.getActionAudioUrl();
                break;
            case 1:
                if (YSStrUtil.isEmpty(mTrainModel.getVideoUrl()))
                    url = mTrainModel.getShortVideoUrl();
                else
                    url = mTrainModel.getVideoUrl();
                break;
            default:
                url = mTrainModel.getShortVideoUrl();
        }
        return url;
    }

    /**
     * Returns the local target for the same mode as getUrl, so the url and file of an entry pair
     * up.
     */
    private String getPath() {
        String path = "";
        switch (mode) {
            case 0:
                path = mTrainModel.getLocalAudioUrl();
                break;
            case 1:
                path = mTrainModel.getLocalVideoUrl();
                break;
            default:
                path = mTrainModel.getLocalShortVideoUrl();
        }
        return path;
    }

    /**
     * 获取当前需要下载的课程模型列表
     *
     * @throws IOException
     */
    private void getNeedDownloadList() throws IOException {
        YSLog.i("getNeedDownloadList", "getNeedDownloadList--start");
        YesshowFileUtil.checkDirctory();//初始化文件夹
        // Each model adds up to two entries, audio first and then video; a path already queued for
        // an earlier model is not added again.
        for (TrainModel trainModel : mTrainList) {

            mTrainModel = trainModel;
            mode = 0;
            if (isNeedDownload(getPath())) {
                DownLoadModel musicModel = new DownLoadModel();
                musicModel.file = new File(getPath());
                // An empty placeholder is created at the target path; while it stays zero-length,
                // every later downDayPlan queues it again.
                if (!musicModel.file.exists())
                    musicModel.file.createNewFile();
                YSLog.d("TAG", "model中音频的地址：" + getUrl());
                musicModel.url = getUrl();
                mDownLoadModelList.add(musicModel);
            }
            mode = 1;
            if (isNeedDownload(getPath())) {
                DownLoadModel videoModel = new DownLoadModel();
                videoModel.file = new File(getPath());
                if (!videoModel.file.exists())
                    videoModel.file.createNewFile();
                YSLog.d("TAG", "model中视频的地址：" + getUrl());
                videoModel.url = getUrl();
                mDownLoadModelList.add(videoModel);
            }
        }
        YSLog.i("getNeedDownloadList", "getNeedDownloadList--end");
    }

    /**
     * 判断该文件是否需要下载：本地文件为空且未被添加到下载列表
     *
     * @param resultFile
     * @return
     */
    private boolean isNeedDownload(String resultFile) {
        // A file with any content counts as done whatever its size, and a missing file reports
        // length 0 and is needed.
        if (new File(resultFile).length() > 0)
            return false;
        for (DownLoadModel downLoadModel : mDownLoadModelList) {
            if (downLoadModel.file.getPath().equals(resultFile))
                return false;
        }
        return true;
    }
}
