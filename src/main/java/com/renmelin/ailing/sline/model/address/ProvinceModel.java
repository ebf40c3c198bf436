/*
 * Parses one province's id and name, then builds a CityModel for each city_list entry, and each
 * city parses its own areas, giving a province, city, area tree.
 */
package com.renmelin.ailing.sline.model.address;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProvinceModel  extends BaseJSONEntity<ProvinceModel> {
    public String region_id;
    public String region_name;
    public List<CityModel> city_list = new ArrayList<CityModel>();

    @Override
    public ProvinceModel paser(JSONObject json) throws Exception {
        if(json != null){
            region_id = json.optString("region_id");
            region_name = json.optString("region_name");
            CityModel model;
            // When city_list is absent the list stays empty; otherwise cities are added in array
            // order.
            JSONArray array = json.optJSONArray("city_list");
            if(array != null){
                for(int i= 0 ,count = array.length(); i <count;i++){
                    model = new CityModel().paser(array.optJSONObject(i));
                    city_list.add(model);
                }
            }
        }
        return this;
    }
}
