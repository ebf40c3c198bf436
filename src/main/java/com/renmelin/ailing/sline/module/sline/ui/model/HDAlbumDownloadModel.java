/*
 * Keeps per-album download data: album id, local video path, size and a download value. Its fields
 * are filled only through the setters, since paser reads nothing from the JSON and returns the
 * object unchanged.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import org.json.JSONObject;

public class HDAlbumDownloadModel extends
		BaseJSONEntity<HDAlbumDownloadModel> {

	private String albumId;
	private String localVideoUrl;
	private long size;
	private int download;

	@Override
	public HDAlbumDownloadModel paser(JSONObject json) throws Exception {
		return this;
	}

	public String getAlbumId() {
		return albumId;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public String getLocalVideoUrl() {
		return localVideoUrl;
	}

	public void setLocalVideoUrl(String localVideoUrl) {
		this.localVideoUrl = localVideoUrl;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public int getDownload() {
		return download;
	}

	public void setDownload(int download) {
		this.download = download;
	}
}
