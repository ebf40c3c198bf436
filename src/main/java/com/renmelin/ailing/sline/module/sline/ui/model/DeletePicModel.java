/*
 * Carries the path and view index of a picture to delete, under a fixed action tag string.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

public class DeletePicModel {
	public String tag = "com.renmelin.ACTION_DELETE_COMMENT_PIC";

	public String picPath;

	public int viewIndex;

	public DeletePicModel(String picPath, int viewIndex) {
		this.picPath = picPath;
		this.viewIndex = viewIndex;
	}

}
