/*
 * Holds one dynamic post on the fat-burn detail screen, parsed from a JSON object, with small
 * checks over its string flags. paser fills every field by optString and gives goodFlag the
 * fallback "0". It also builds the theme list and the list of mentioned members from themeIdList
 * and toMemberIdList. The boolean helpers then read those flags: goodFlag for praise, isAuthor for
 * authorship, sex for gender and topOne for pinning.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;
import com.renmelin.toothin.util.YSStrUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 燃脂详情界面，动态实体类
 */
public class FatLossDetailDynamicModel extends
		BaseJSONEntity<FatLossDetailDynamicModel> {

	private static final long serialVersionUID = 1L;

	public String largeType;
	public String sex;
	public String imageUrl;
	public String formatTime;
	public String type;
	public String planListId;
	public String memberLogo;
	public String mmId;
	public String content;
	public String commentNum;
	public String netName;
	public String achieveId;
	public String goodNum;
	public String goodFlag; //1:点过赞,0:没点过赞
	public String addTime;
	public String topOne;  //1:置顶
	public String isAuthor;  //1:是该用户发布的
	public String goodSelect; // 1 选中,2未选中
	
	public List<FindDynamicThemeModel> mListTheme; //话题
	public List<FindDynamicMemberModel> mListMember; //@会员

	/**
	 * goodFlag must be an integer string; paser stores "0" for a missing key. "0"
	 * means not yet praised, so praising is allowed.
	 */
	public boolean isPraiseEnable() {
		return Integer.parseInt(goodFlag) == 0;
	}

	/**
	 * True only for an isAuthor of "1"; null and any other value give false.
	 */
	public boolean isAduthor() {
		return "1".equals(isAuthor);
	}

	/**
	 * True only when sex is "1", so empty or null counts as not a boy.
	 */
	public boolean isBoy() {
		return "1".equals(sex);
	}

	/**
	 * A post is pinned for any non-empty topOne other than "0". For example, "1" gives true, while
	 * "0" or an empty string gives false.
	 */
	public boolean isTop() {
		return !("0".equals(topOne)) && !YSStrUtil.isEmpty(topOne);
	}

	@Override
	public FatLossDetailDynamicModel paser(JSONObject obj) throws Exception {
		if (obj != null) {
			largeType = obj.optString("largeType");
			sex = obj.optString("sex");
			imageUrl = obj.optString("imageUrl");
			formatTime = obj.optString("formatTime");
			type = obj.optString("type");
			planListId = obj.optString("planListId");
			memberLogo = obj.optString("memberLogo");
			mmId = obj.optString("mmId");
			content = obj.optString("content");
			commentNum = obj.optString("commentNum");
			netName = obj.optString("netName");
			achieveId = obj.optString("achieveId");
			goodNum = obj.optString("goodNum");
			// The two-argument optString returns "0" when the key is absent, which keeps
			// isPraiseEnable's integer parse working for posts without the flag.
			goodFlag = obj.optString("goodFlag", "0");
			addTime = obj.optString("addTime");
			topOne = obj.optString("topOne");
			isAuthor = obj.optString("isAuthor");
			goodSelect = obj.optString("goodSelect");
			JSONArray arrThemes = obj.optJSONArray("themeIdList");
			// Each list is created when its array exists, even an empty one, and a missing key
			// leaves it null on a fresh object. Elements are parsed and added in array order.
			if (arrThemes != null) {
				mListTheme = new ArrayList<FindDynamicThemeModel>();
				for (int i = 0; i < arrThemes.length(); i++) {
					FindDynamicThemeModel model = new FindDynamicThemeModel()
							.paser(arrThemes.optJSONObject(i));
					mListTheme.add(model);
				}
			}
			JSONArray arrMember = obj.optJSONArray("toMemberIdList");
			if (arrMember != null) {
				mListMember = new ArrayList<FindDynamicMemberModel>();
				for (int i = 0; i < arrMember.length(); i++) {
					FindDynamicMemberModel model = new FindDynamicMemberModel()
							.paser(arrMember.optJSONObject(i));
					mListMember.add(model);
				}
			}
		}
		return this;
	}

}
