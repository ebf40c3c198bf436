/*
 * Holds the fat-burn detail screen data parsed from the nested "result" object of a response: the
 * event text, membership and check-in state, a page of dynamic posts and today's checked-in
 * avatars. paser fills the string fields with optString and reads total as an int. Once result
 * exists, it always creates listDynamic and listAvatars. The helpers convert the counts to int
 * with 0 as the fallback, and compare addFlag and clockedState with the constants to decide
 * whether joining is possible and whether the user has joined or checked in.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;
import com.renmelin.toothin.util.YSLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 燃脂详情总实体类
 */
public class FatLossDetailModel extends BaseJSONEntity<FatLossDetailModel> {

    private static final long serialVersionUID = 1L;


    public String hiitId;
    public String imageHiit;
    public String mainTitle;
    public String imageBackGroud;
    public String description;
    public String limitMemberNum;
    public String addMemberNum;
    public String formartStartTime;
    public String formartEndTime;
    public String addFlag;  //0:未加入，1:已加入
    public String hiitState;
    public String hiitRole;
    public String clockedState;   //0:今日未打卡，1:今日已打卡
    public String dayLockedMemberNum;
    public int total;
    public String totalRow;

    
    public List<FatLossDetailDynamicModel> listDynamic; 
    
    public List<FatLossDetailMemberAvatars> listAvatars; //打卡成员头像列表
    
    public static final String FLAG_NOT_ADD = "0";
    public static final String FLAG_ADD = "1";

    public static final String STATE_NOT_CLOCKED = "0";

    public static final String TYPE_NEWEST = "1"; //最新动态
    public static final String TYPE_SEL = "2"; //只看精选动态
    
    /**
     * Joining is enabled while the limit is greater than the current count; for example, limit
     * "20" with added "20" gives false, and added "19" gives true. A limit that fails to parse
     * counts as 0, which disables joining for any non-negative count.
     */
    public boolean isAddEnable() {
        return getLimitMemberNumInt() > getAddMemberNumInt();
    }


    /**
     * Returns 0 when limitMemberNum is null, empty or not an integer, because the
     * NumberFormatException is caught and dropped.
     */
    public int getLimitMemberNumInt() {
        int number = 0;
        try {
            number = Integer.parseInt(limitMemberNum);
        } catch (Exception e) {
        }
        return number;
    }

    /**
     * Uses the same 0 fallback for addMemberNum, so an unparsable count never blocks isAddEnable
     * by itself.
     */
    public int getAddMemberNumInt() {
        int number = 0;
        try {
            number = Integer.parseInt(addMemberNum);
        } catch (Exception e) {
        }
        return number;
    }
    
    /**
     * Uses the same 0 fallback, but a failed parse also writes a debug line through YSLog.
     */
    public int getDayLockedMemberNumInt() {
    	Integer number = 0;
    	try {
    	    number = Integer.parseInt(dayLockedMemberNum);
    	} catch (Exception e) {
    	    YSLog.d("TAG", "当天打卡人数类型转换有误");
    	}
    	return number;
    }
    
    /**
     * Only clockedState "0" means not checked in today; null, empty or any other value counts as
     * checked in.
     */
    public boolean isClocked() {
    	return !(STATE_NOT_CLOCKED.equals(clockedState));
    }

    
    /**
     * Uses the same rule for addFlag: only "0" means not joined, so null or empty counts as
     * joined.
     */
    public boolean isAdded() {
        return !(FLAG_NOT_ADD.equals(addFlag));
    }
    
    @Override
    public FatLossDetailModel paser(JSONObject obj) throws Exception {
        if (obj != null) {
            // Every field comes from the nested result object, and when it is missing nothing is
            // changed.
            JSONObject objResult = obj.optJSONObject("result");
            if (objResult != null) {
                hiitId = objResult.optString("hiitId");
                imageHiit = objResult.optString("imageHiit");
                mainTitle = objResult.optString("mainTitle");
                imageBackGroud = objResult.optString("imageBackGroud");
                description = objResult.optString("description");
                limitMemberNum = objResult.optString("limitMemberNum");
                addMemberNum = objResult.optString("addMemberNum");
                formartStartTime = objResult.optString("formartStartTime");
                formartEndTime = objResult.optString("formartEndTime");
                addFlag = objResult.optString("addFlag");
                hiitState = objResult.optString("hiitState");
                hiitRole = objResult.optString("hiitRole");
                clockedState = objResult.optString("clockedState");
                dayLockedMemberNum = objResult.optString("dayLockedMemberNum");
                
                // optInt gives 0 when total is missing or not numeric, while totalRow stays a
                // string.
                total = objResult.optInt("total");
                totalRow = objResult.optString("totalRow");
                
                JSONArray arr = objResult.optJSONArray("data");
                // listDynamic is reset before the array check, so a result without data still
                // leaves an empty list rather than null or the previous page.
                listDynamic = new ArrayList<FatLossDetailDynamicModel>();
                if(arr != null){
                	for(int i = 0; i < arr.length(); i++){
                		FatLossDetailDynamicModel model = new FatLossDetailDynamicModel().paser(arr.optJSONObject(i));
                		listDynamic.add(model);
                	}
                }
                
                JSONArray arr2 = objResult.optJSONArray("dayLockedMemberLogo");
                // listAvatars is likewise reset first, so the avatars from an earlier parse never
                // carry over.
                listAvatars = new ArrayList<FatLossDetailMemberAvatars>();
                if(arr2 != null){
                	for(int i = 0; i < arr2.length(); i++){
                        FatLossDetailMemberAvatars model = new FatLossDetailMemberAvatars().paser(arr2.optJSONObject(i));
                        listAvatars.add(model);
                	}
                }
            }
        }
        return this;
    }


	@Override
	public String toString() {
		return "FatLossDetailModel [hiitId=" + hiitId + ", imageHiit="
				+ imageHiit + ", mainTitle=" + mainTitle + ", imageBackGroud="
				+ imageBackGroud + ", description=" + description
				+ ", limitMemberNum=" + limitMemberNum + ", addMemberNum="
				+ addMemberNum + ", formartStartTime=" + formartStartTime
				+ ", formartEndTime=" + formartEndTime + ", addFlag=" + addFlag
				+ ", hiitState=" + hiitState + ", hiitRole=" + hiitRole
				+ ", clockedState=" + clockedState + ", dayLockedMemberNum="
				+ dayLockedMemberNum + ", total=" + total + ", totalRow="
				+ totalRow + ", listDynamic=" + listDynamic
				+ ", listAvatars=" + listAvatars +
				"]";
	}

}
