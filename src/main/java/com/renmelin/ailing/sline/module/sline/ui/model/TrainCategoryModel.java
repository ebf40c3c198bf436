/*
 * Turns a server reply into three lists of category data: ad entries, difficulty tags and plan
 * tags. paser reads the "result" object and, for each of its three arrays that is present, builds
 * a new list by handing every element to the matching model's own paser, keeping array order. The
 * lists sit in public fields that callers can also reach through the getters and setters.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrainCategoryModel extends BaseJSONEntity<TrainCategoryModel> {

    private static final long serialVersionUID = 1L;

    public List<CategoryADModel> categoryADModelList;
    public List<HardLevelModel> hardLevelModelList;
    public List<PlanTagModel> planTagModelList;
    public int total;

    @Override
    public TrainCategoryModel paser(JSONObject jsonObject) throws Exception {
        JSONObject result = jsonObject.optJSONObject("result");
        if (result != null) {

            JSONArray adversArray = result.optJSONArray("adversList");
            // A missing array leaves this list untouched, while an empty array gives an empty
            // list; the same rule holds for the other two arrays.
            if (adversArray != null) {
                categoryADModelList = new ArrayList<CategoryADModel>();
                for (int i = 0; i < adversArray.length(); i++) {
                    CategoryADModel model = new CategoryADModel()
                            .paser(adversArray.optJSONObject(i));
                    categoryADModelList.add(model);
                }
            }

            JSONArray hardLevelArray = result.optJSONArray("hardLevelTags");
            if (hardLevelArray != null) {
                hardLevelModelList = new ArrayList<HardLevelModel>();
                for (int i = 0; i < hardLevelArray.length(); i++) {
                    HardLevelModel model = new HardLevelModel()
                            .paser(hardLevelArray.optJSONObject(i));
                    hardLevelModelList.add(model);
                }
            }

            JSONArray planListArray = result.optJSONArray("planListTags");
            if (planListArray != null) {
                planTagModelList = new ArrayList<PlanTagModel>();
                for (int i = 0; i < planListArray.length(); i++) {
                    PlanTagModel model = new PlanTagModel()
                            .paser(planListArray.optJSONObject(i));
                    planTagModelList.add(model);
                }
            }
        }
        return this;
    }

    public List<CategoryADModel> getCategoryADModelList() {
        return categoryADModelList;
    }

    public void setCategoryADModelList(List<CategoryADModel> categoryADModelList) {
        this.categoryADModelList = categoryADModelList;
    }

    public List<HardLevelModel> getHardLevelModelList() {
        return hardLevelModelList;
    }

    public void setHardLevelModelList(List<HardLevelModel> hardLevelModelList) {
        this.hardLevelModelList = hardLevelModelList;
    }

    public List<PlanTagModel> getPlanTagModelList() {
        return planTagModelList;
    }

    public void setPlanTagModelList(List<PlanTagModel> planTagModelList) {
        this.planTagModelList = planTagModelList;
    }

}
