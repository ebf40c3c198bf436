/*
 * Parses an extra-meal summary: a total energy string and a list of foods, each built by
 * FoodModel.paser. totalEnergy starts as "0", but paser overwrites it, so a missing key leaves an
 * empty string.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExtraMealModel extends BaseJSONEntity<ExtraMealModel> {

    private static final long serialVersionUID = 1L;
    private String totalEnergy = "0";  //热量总值
    private List<FoodModel> list;

    @Override
    public ExtraMealModel paser(JSONObject obj) throws Exception {
        if (obj != null) {
            //1.膳食总热量
            totalEnergy = obj.optString("totalEnergy");

            //2. 加餐热量列表
            JSONArray arr = obj.optJSONArray("list");
            // An empty array still yields an empty list, while a missing key leaves list
            // unchanged, which is null on a fresh object.
            if (arr != null) {
                list = new ArrayList<FoodModel>();
                for (int i = 0; i < arr.length(); i++) {
                    FoodModel foodModel = new FoodModel().paser(arr.optJSONObject(i));
                    // Each item gets food type "4" after parsing, which replaces whatever
                    // FoodModel.paser set.
                    foodModel.setFoodType("4");
                    list.add(foodModel);
                }
            }
        }
        return this;
    }

    public String getTotalEnergy() {
        return totalEnergy;
    }

    public void setTotalEnergy(String totalEnergy) {
        this.totalEnergy = totalEnergy;
    }

    public List<FoodModel> getList() {
        return list;
    }

    public void setList(List<FoodModel> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "ExtraMealModel [totalEnergy=" + totalEnergy + ", list=" + list + "]";
    }
}
