/*
 * Reads one area's region_id and region_name from a JSON object; missing keys give empty strings,
 * and a null object leaves both fields null.
 */
package com.renmelin.ailing.sline.model.address;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import org.json.JSONObject;

public class AreaModel extends BaseJSONEntity<AreaModel> {
    public String region_id;
    public String region_name;
    @Override
    public AreaModel paser(JSONObject json) throws Exception {
        if(json != null){
            region_id = json.optString("region_id");
            region_name = json.optString("region_name");
        }
        return this;
    }
}
