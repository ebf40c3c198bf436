/*
 * Parses a dinner section into a total energy string and a list of FoodModel entries. Each entry
 * is stamped with food type "3" so it can be told apart from other meals.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DinnerModel extends BaseJSONEntity<DinnerModel> {
  private static final long serialVersionUID = 1L;
  /**
   * "0" is kept only when json is null. Otherwise optString replaces it, with "" when
   * "totalEnergy" is missing.
   */
  private String totalEnergy = "0";
  private List<FoodModel> list;


  @Override
  public DinnerModel paser(JSONObject json) throws Exception {
    if (null != json) {
      totalEnergy = json.optString("totalEnergy");
      JSONArray array = json.optJSONArray("list");
      if (null != array) {
        // The list is created only when "list" exists, so a missing array leaves it null, while an
        // empty array gives an empty list.
        list = new ArrayList<FoodModel>();
        for (int i = 0; i < array.length(); i++) {
          FoodModel model = new FoodModel().paser(array.optJSONObject(i));
          // The type is set after FoodModel.paser runs, so it takes precedence over whatever paser
          // stored.
          model.setFoodType("3");
          list.add(model);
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
    return "DinnerModel [totalEnergy=" + totalEnergy + ", list=" + list + "]";
  }


}
