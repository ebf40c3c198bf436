/*
 * Holds a show plan ID and an album ID set through setters. Unlike the other models here, its
 * parse method fills no fields from JSON.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import org.json.JSONObject;

public class APPModel extends BaseJSONEntity<APPModel>{
	
	private String showPlanID;
	
	private String albumID;

	@Override
	public APPModel paser(JSONObject jsonObj) throws Exception {
		return null;
	}

	public String getShowPlanID() {
		return showPlanID;
	}

	public void setShowPlanID(String showPlanID) {
		this.showPlanID = showPlanID;
	}

	public String getAlbumID() {
		return albumID;
	}

	public void setAlbumID(String albumID) {
		this.albumID = albumID;
	}

}
