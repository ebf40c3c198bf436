/*
 * Parses a list response: reads "total" and turns each element of "data" inside the "result"
 * object into an ExerciseAchieveModel.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExerciseAchieveListModel extends BaseJSONEntity<ExerciseAchieveListModel> {


  public String total;
  public List<ExerciseAchieveModel> list;

  @Override
  public ExerciseAchieveListModel paser(JSONObject json) throws Exception {
    // The list is replaced first, so it is empty, not null, when "result" or "data" is missing.
    // total stays unchanged, null on a fresh instance, without "result". json must be non-null,
    // since optJSONObject is called on it directly.
    list = new ArrayList<ExerciseAchieveModel>();
    JSONObject resultObject = json.optJSONObject("result");

    if (null != resultObject) {
      total = resultObject.optString("total");
      JSONArray jsonArray = resultObject.optJSONArray("data");
      if (null != jsonArray) {
        // length is read once. Each element is parsed in order, so list order matches the "data"
        // array.
        for (int i = 0, length = jsonArray.length(); i < length; i++) {
          ExerciseAchieveModel model =
              new ExerciseAchieveModel().paser(jsonArray.optJSONObject(i));
          list.add(model);
        }
      }
    }
    return this;
  }
}
