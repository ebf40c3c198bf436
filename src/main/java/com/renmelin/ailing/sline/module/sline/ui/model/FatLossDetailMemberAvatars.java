/*
 * Holds one checked-in member's id and avatar address from a JSON object. paser copies the two
 * keys, leaves the fields untouched for a null object and returns this for chaining, and toString
 * prints both fields for logging.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import org.json.JSONObject;

/**
 * 燃脂详情打卡实体类
 */
public class FatLossDetailMemberAvatars extends BaseJSONEntity<FatLossDetailMemberAvatars> {

    private static final long serialVersionUID = 1L;

    public String mmId;
    public String memberLogo;

    @Override
    public FatLossDetailMemberAvatars paser(JSONObject obj) throws Exception {
        if (obj != null) {
            mmId = obj.optString("mmId");
            memberLogo = obj.optString("memberLogo");
        }
        return this;
    }
    
    @Override
    public String toString() {
    	return "FatLossDetailMemberAvatars [mmId=" + mmId + ", memberLogo="
    			+ memberLogo + "]";
    }

}
