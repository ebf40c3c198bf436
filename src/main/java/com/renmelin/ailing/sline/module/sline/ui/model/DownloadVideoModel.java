/*
 * Holds one video download record as plain fields with getters and setters. The JSON parse hook
 * returns the object untouched, so values come only from the constructors and setters, and
 * download progress is tracked by writing current against size.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import org.json.JSONObject;

/**
 * 高清视频的本地下载记录 (按 videoID 存库；也作为 Intent extra "DownloadVideoModel" 和
 * EventBus 下载进度事件)，不从 JSON 读取。
 * state: 0 未下载, 1 下载中, 2 暂停或失败, 3 已完成。
 */
public class DownloadVideoModel extends BaseJSONEntity<DownloadVideoModel> {

    private static final long serialVersionUID = 1L;

    /** 调用方传入的是专辑 id */
    private String videoID;
    private String url;
    private String localUrl;
    private String name;
    private String image;
    /** 时长文字 */
    private String time;
    private int state;
    /** 总字节数 */
    private long size;
    /** 已下载字节数 */
    private long current;

    public DownloadVideoModel() {
    }

    /**
     * Sets only videoID, and every other field keeps its default: strings null, state 0, size and
     * current 0.
     */
    public DownloadVideoModel(String videoID) {
        this.videoID = videoID;
    }

    /**
     * Ignores json entirely, even when it is null, and returns this.
     */
    @Override
    public DownloadVideoModel paser(JSONObject json) throws Exception {
        return this;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getState() {
        return state;
    }

    /**
     * Stores any int without a range check.
     */
    public void setState(int state) {
        this.state = state;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getCurrent() {
        return current;
    }

    /**
     * Neither size nor current is checked, so current can exceed size or go negative.
     */
    public void setCurrent(long current) {
        this.current = current;
    }
}
