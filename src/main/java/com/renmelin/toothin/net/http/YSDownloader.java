package com.renmelin.toothin.net.http;

import android.content.Context;

import java.io.File;

public interface YSDownloader {

    /** 把 url 下载到 dest；resume 为 true 时从已下载的长度续传 */
    YSRequestHandle download(Context context, String url, File dest, YSDownloadCallback callback,
            boolean resume);
}
