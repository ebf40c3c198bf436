/*
 * Holds one recommendation entry parsed from a JSON object, and can turn its plan fields into a
 * TrainingPlanModel. paser copies eleven string fields into this instance with optString and
 * returns the same instance, so callers can chain new CategoryADModel().paser(obj). Call paser
 * before toTrainingPlanModel, since the conversion reads fields that paser sets.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import org.json.JSONObject;

/**
 * 	锦囊推荐数据模型
 */
public class CategoryADModel extends BaseJSONEntity<CategoryADModel>{
	
	private static final long serialVersionUID = 1L;
	/**跳转链接**/
	public String adHref;
	/**跳转类型**/
	public String adType;
	/**广告内容**/
	public String adContent;
	/**广告图片**/
	public String adPicture;
	/**标题**/
	public String adTitle;
	/**锦囊推荐id**/
	public String mmId;
	/**排序**/
	public String orderNum;
	/**所属青训营分类id**/
	public String largeType;
	/**跳转键值**/
	public String  planListId;
	/**成就id**/
	public String  achieveId;
	/**训练方案id**/
	public String  planDayId;
	
	/**
	 * Copies only planDayId, planListId and adTitle, which becomes the plan list name. On an
	 * instance that was never parsed, all three stay null.
	 */
	public TrainingPlanModel toTrainingPlanModel(){
		TrainingPlanModel planModel = new TrainingPlanModel();
		planModel.setPlanDayId(planDayId);
		planModel.setPlanListId(planListId);
		planModel.setPlanListName(adTitle);
		return planModel;
	}

	@Override
	public CategoryADModel paser(JSONObject json) throws Exception {
		
		// A null json leaves every field unchanged. A key missing from the object becomes an empty
		// string through optString, not null.
		if(null != json){
			adHref = json.optString("adHref");
			adType = json.optString("adType");
			adContent = json.optString("adContent");
			adPicture  =json.optString("adPicture");
			adTitle = json.optString("adTitle");
			mmId = json.optString("mmId");
			orderNum = json.optString("orderNum");
			largeType = json.optString("largeType");
			planListId=json.optString("planListId");
			achieveId= json.optString("achieveId");
			planDayId= json.optString("planDayId");
		}
		return this;
	}
	
}
