/*
 * Collects the startup payload. Under the result object it builds a MessageCount from
 * countMessages, a VersionModel from version and an AdvertisementModel from advers, each by
 * creating the child and keeping whatever its paser returns.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import org.json.JSONObject;

public class StartAppModel extends BaseJSONEntity<StartAppModel> {
	
	private static final long serialVersionUID = 1L;
	//	未读消息
	public MessageCount messageCount;

	//	版本更新
	public VersionModel versionModel;
	
	//广告
	public AdvertisementModel advertisement;
	
	@Override
	public StartAppModel paser(JSONObject jsonObj) throws Exception {
		if (jsonObj == null){
			return this;
		}
		
		JSONObject json = jsonObj.optJSONObject("result");
		// Without a result object all three fields stay as they were, null on a fresh instance, so
		// readers must check them before use.
		if (json != null) {
			messageCount = new MessageCount();
			messageCount = messageCount.paser(json.optJSONObject("countMessages"));//消息
			versionModel = new VersionModel();
			versionModel = versionModel.paser(json.optJSONObject("version"));//版本
			advertisement = new AdvertisementModel();
			advertisement = advertisement.paser(json.optJSONObject("advers"));//广告
		}
		return this;
	}

	@Override
	public String toString() {
		return "StartAppModel [messageCount=" + messageCount
				+ ", versionModel=" + versionModel + ", advertisement="
				+ advertisement + "]";
	}

	
	
}
