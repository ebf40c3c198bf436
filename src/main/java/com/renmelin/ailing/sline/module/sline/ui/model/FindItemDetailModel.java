/*
 * Parses a detail response in which every field sits under a nested "result" object. That includes
 * counts kept as strings, paging totals, and four lists: themes, mentioned members, liked-member
 * avatars, and comments taken from the "data" array. The three boolean helpers interpret the
 * stored flag strings, so they give meaningful answers only after paser has run.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;
import com.renmelin.toothin.util.YSStrUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindItemDetailModel extends BaseJSONEntity<FindItemDetailModel> {
	public static final long serialVersionUID = 1L;
	public String achieveId;
	public String mmId;
	public String memberLogo;
	public String sex;
	public String netName;
	
	/**
	 * 封面图
	 */
	public String imageUrl;
	/**
	 *  是否为作者自己
	 */
	public String isAuthor;
	public String content;
	public String goodNum;
	public String goodFlag;
	public String commentNum;
	public String formatTime;
	public int total;
	public int totalRow;
	
	public String largeType;
	public List<FindDynamicThemeModel> listTheme;
	public List<FindDynamicMemberModel> listMember;
	public List<FatLossDetailMemberAvatars> listAvatar;
	public List<CommentModelNew> listComment;
	/**
	 * Any value other than exactly "0" counts as author. That includes the empty string optString
	 * stores when the key is absent.
	 */
	public boolean isAuthor(){
		return !"0".equals(isAuthor);
	}
	/**
	 * Unlike isAuthor, an empty flag reads as not praised; only a non-empty value other than "0"
	 * counts.
	 */
	public boolean isPraised(){
		return !YSStrUtil.isEmpty(goodFlag)&&!"0".equals(goodFlag);
	}
	/**
	 * Only the exact string "1" gives true; any other sex value, including empty, gives false.
	 */
	public boolean isBoy(){
		return "1".equals(sex);
	}
	@Override
	public FindItemDetailModel paser(JSONObject json) throws Exception {
		if(json != null){
			JSONObject result = json.optJSONObject("result");
			// Without a "result" object nothing is read, so every field keeps its previous value.
			if(result != null){
				achieveId = result.optString("achieveId");
				mmId = result.optString("mmId");
				memberLogo = result.optString("memberLogo");
				sex = result.optString("sex");
				netName = result.optString("netName");
				imageUrl = result.optString("imageUrl");
				content = result.optString("content");
				goodNum = result.optString("goodNum");
				goodFlag = result.optString("goodFlag");
				commentNum = result.optString("commentNum");
				formatTime = result.optString("formatTime");
				total = result.optInt("total");
				totalRow = result.optInt("totalRow");
				largeType = result.optString("largeType");
				isAuthor = result.optString("isAuthor");
				JSONArray themeArray = result.optJSONArray("themeIdList");
				if(themeArray != null){
					listTheme = new ArrayList<FindDynamicThemeModel>();
					for (int i = 0; i < themeArray.length(); i++) {
						FindDynamicThemeModel t = new FindDynamicThemeModel().paser(themeArray.optJSONObject(i));
						listTheme.add(t);
					}
				}
				JSONArray memberArray = result.optJSONArray("toMemberIdList");
				if(memberArray != null){
					listMember = new ArrayList<FindDynamicMemberModel>();
					for (int i = 0; i < memberArray.length(); i++) {
						FindDynamicMemberModel m = new FindDynamicMemberModel().paser(memberArray.optJSONObject(i));
						listMember.add(m);
					}
				}
				JSONArray avatarArray = result.optJSONArray("goodMemberLogo");
				if(avatarArray != null){
					listAvatar = new ArrayList<FatLossDetailMemberAvatars>();
					for (int i = 0; i < avatarArray.length(); i++) {
						FatLossDetailMemberAvatars a = new FatLossDetailMemberAvatars().paser(avatarArray.optJSONObject(i));
						listAvatar.add(a);
					}
				}
				// Comments come from the "data" array beside the other lists. As with the other
				// arrays, each element goes to its model's paser even when optJSONObject returns
				// null for it.
				JSONArray commentArray = result.optJSONArray("data");
				if(commentArray != null){
					listComment = new ArrayList<CommentModelNew>();
					for (int i = 0; i < commentArray.length(); i++) {
						CommentModelNew c = new CommentModelNew().paser(commentArray.optJSONObject(i));
						listComment.add(c);
					}
				}
			}
		}
		return this;
	}

}
