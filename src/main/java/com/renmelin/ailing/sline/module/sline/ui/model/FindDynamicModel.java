/*
 * Maps one feed entry's JSON object onto public fields: member details, text, images, like and
 * comment counts, a like flag, and two nested lists of themes and mentioned members. paser copies
 * each field straight from the object. It hands each array element to that element model's own
 * paser. isPraiseEnable then reads the goodFlag string that paser stored.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindDynamicModel extends BaseJSONEntity<FindDynamicModel> {
	private static final long serialVersionUID = 1L;
	public String achieveId;
	public String mmId;
	public String memberLogo;
	public String sex;
	public String netName;
	/**
	 *  附图
	 */
	public String imageDynamic;
	public String imageUrl;
	public String content;
	public int  goodNum;
	public int commentNum;
	public String formartTime;
	public String goodFlag;
	public String largeType;
	public List<FindDynamicThemeModel> mThemeList;
	public List<FindDynamicMemberModel> mMemberList;
	/**
	 * True only when goodFlag parses to 0. A missing key leaves goodFlag as "0" from paser;
	 * parseInt throws NumberFormatException for null or non-numeric text.
	 */
	public boolean isPraiseEnable(){
		return Integer.parseInt(goodFlag) == 0;
	}
	@Override
	public FindDynamicModel paser(JSONObject json) throws Exception {
		if(json != null){
			achieveId = json.optString("achieveId");
			mmId = json.optString("mmId");
			memberLogo = json.optString("memberLogo");
			sex = json.optString("sex");
			netName = json.optString("netName");
			imageDynamic = json.optString("imageDynamic");
			content = json.optString("content");
			goodNum = json.optInt("goodNum");
			commentNum = json.optInt("commentNum");
			formartTime = json.optString("formartTime");
			goodFlag = json.optString("goodFlag", "0");
			imageUrl = json.optString("imageUrl");
			largeType = json.optString("largeType");
			// Each list is built only when its array key is present. Otherwise the field keeps its
			// earlier value, which is null on a fresh object, so callers must check for null
			// rather than expect an empty list.
			JSONArray jsonArray = json.optJSONArray("themeIdList");
			if(jsonArray != null){
				mThemeList = new ArrayList<FindDynamicThemeModel>();
				for (int i = 0; i < jsonArray.length(); i++) {
					// optJSONObject returns null for an element that is not an object. The theme
					// paser then returns an object with null fields, and that object is still
					// added, so the theme list always matches the array length.
					FindDynamicThemeModel t = new FindDynamicThemeModel().paser(jsonArray.optJSONObject(i));
					mThemeList.add(t);
				}
			}
			JSONArray jsonArray1 = json.optJSONArray("toMemberIdList");
			if(jsonArray1 != null){
				mMemberList = new ArrayList<FindDynamicMemberModel>();
				for (int i = 0; i < jsonArray1.length(); i++) {
					FindDynamicMemberModel m = new FindDynamicMemberModel().paser(jsonArray1.optJSONObject(i));
					mMemberList.add(m);
				}
			}
		}
		return this;
	}

}
