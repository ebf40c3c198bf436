/*
 * Represents one ranked user row. paser fills the user fields from a JSON object, and
 * getBackgroundResource maps a list position to a badge drawable for the top three rows.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.model.BaseJSONEntity;

import org.json.JSONObject;

/**
 * 	某一个用户数据结构
 */
public class ChartsModel extends BaseJSONEntity<ChartsModel>{
	
	private static final long serialVersionUID = 1L;
	
	public static final int POSITION_DEFAULT = -1;
	public static final int POSITION_ONE = 0;
	public static final int POSITION_TWO = 1;
	public static final int POSITION_THREE = 2;
	
	public String topNo;
	public String mmId;// 自己的id
	public String memberLogo;// 自己的头像
	public String netName;// 自己的昵称
	public String useEnergy;// 自己的能量值
	public String sex;// 性别
	public String addressName;// 所在区域
	
	public int getBackgroundResource(int position){
		// Positions 0, 1 and 2 map to the three circle drawables. Any other position, such as 3 or
		// POSITION_DEFAULT (-1), falls through the switch and returns -1.
		int res = -1;
		switch (position) {
		case POSITION_ONE:
			res = R.drawable.bg_txt_circle_one;
			break;
		case POSITION_TWO:
			res = R.drawable.bg_txt_circle_two;
			break;
		case POSITION_THREE:
			res = R.drawable.bg_txt_circle_three;
			break;
		}
		return res;
	}

	@Override
	public ChartsModel paser(JSONObject json) throws Exception {
		// Null input returns this unchanged. Missing keys become empty strings via optString.
		if(null == json){
			return this;
		}
		mmId = json.optString("mmId");
		netName = json.optString("netName");
		memberLogo = json.optString("memberLogo");
		useEnergy = json.optString("useEnergy");
		sex = json.optString("sex");
		topNo = json.optString("topNo");
		addressName = json.optString("addressName");
		return this;
	}
	
	

}
