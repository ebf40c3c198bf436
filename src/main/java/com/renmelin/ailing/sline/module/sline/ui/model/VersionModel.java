/*
 * Reads an update check's versionCount flag and versionContent text from the response object;
 * hasNewVersion reports an update only when the flag is exactly "1".
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import org.json.JSONObject;

/**
 * 版本更新信息实体对象
 */
public class VersionModel extends BaseJSONEntity<VersionModel>
{
    private static final long serialVersionUID = 1L;
    //应用版本标记：0，应用无新版本，1：有新版本更新
    public String versionCount;
    //应用版本更新内容
    public String versionContent;
	/**
	 * Reads from the top-level object, not from a "result" child. A null json leaves both fields
	 * as they were.
	 */
	@Override
	public VersionModel paser(JSONObject json) throws Exception
	{
		if (json != null)
		{
			this.versionCount = json.optString("versionCount");
			this.versionContent = json.optString("versionContent");
		}
		return this;
	}
	
	public boolean hasNewVersion() {
	    return "1".equals(versionCount);
	}
}
