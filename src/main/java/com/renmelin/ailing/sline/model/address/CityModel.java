/*
 * Parses one city: its id and name, then each entry of area_list into an AreaModel, while also
 * collecting the area names into the area array.
 */
package com.renmelin.ailing.sline.model.address;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityModel  extends BaseJSONEntity<CityModel> {
    public String region_id;
    public String region_name;
    public List<AreaModel> area_list = new ArrayList<AreaModel>();
    public String[] area;
    /**
     * Holds the names gathered while parsing, which are then copied into area; it lives on the
     * instance, so parsing twice appends to the earlier names.
     */
    private List<String> tamp=new ArrayList<>();

    @Override
    public CityModel paser(JSONObject json) throws Exception {
        if(json != null){
            region_id = json.optString("region_id");
            region_name = json.optString("region_name");
            AreaModel model;
            JSONArray array = json.optJSONArray("area_list");
            if(array != null){
                for(int i= 0 ,count = array.length(); i <count;i++){
                    // A non-object entry yields an AreaModel with a null name, which ends up as a
                    // null slot in area.
                    model = new AreaModel().paser(array.optJSONObject(i));
                    area_list.add(model);
                    tamp.add(model.region_name);
                }
                //将tamp的值赋值给area
                area=new String[area_list.size()];
                area=tamp.toArray(area);
            }
        }
        return this;
    }
}
