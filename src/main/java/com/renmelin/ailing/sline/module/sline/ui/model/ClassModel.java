/*
 * Parses one course entry, either a small or a large group class, from JSON. It also carries flags
 * an adapter uses to insert section headers: isHeader marks a row that shows getHeaderText, and
 * getItemType turns that flag into the isHead or ITEM view type. isBigClassLast is only stored and
 * read through its accessors. getH5Url builds the course link with the member key the same way
 * ClassAndShopModel does.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import org.json.JSONObject;

//小团课、大团课数据模型
public class ClassModel extends BaseJSONEntity<ClassModel>{
	public String type;//课程类型(1小团课     2大团课)
	public String leagueId;//小团课id
	public String shopId;//门店id
	public String avatar; // 课程封面
	public String h5Url;//课程页面
	public String courseTitle;// 标题
	public String tagsLable;// 标签
	public String startTime;// 开始时间
	public String endTime;// 结束时间
	public String trainerPrice;// 价格
	public String typeValue;// 小团课：4-6人；大团课：8-12人
	public String isAll;//小团课是否有双周 1有  0无
	/**
	 * paser never touches either flag, so both keep whatever callers set through setIsHeader and
	 * setIsBigClassLast.
	 */
	public boolean isHeader = false;
	public boolean isBigClassLast = false;
	
	
	
	/**
	 * These are mutable statics, not constants, so assigning them changes getItemType's result for
	 * every instance.
	 */
	public static int isHead = 1;//是头标示符
	public static int ITEM = 0;//item标示符




	@Override
	public ClassModel paser(JSONObject json) throws Exception {
		if(null == json){
			return this;
		}
		type = json.optString("type");
		leagueId = json.optString("leagueId");
		shopId = json.optString("shopId");
		avatar = json.optString("avatar");
		h5Url = json.optString("h5Url");
		courseTitle = json.optString("courseTitle");
		tagsLable = json.optString("tagsLable");
		startTime = json.optString("startTime");
		endTime = json.optString("endTime");
		trainerPrice = json.optString("trainerPrice");
		typeValue = json.optString("typeValue");
		isAll = json.optString("isAll");
		return this;
	}
	
	
	public boolean isAll(){
		return "1".equals(isAll);
	}

	public boolean isBigClass(){
		return "2".equals(type);
	}

	public boolean isHeader(){
		return isHeader;
	}
	
	public void setIsBigClassLast(Boolean isBigClassLast){
		this.isBigClassLast = isBigClassLast;
	}

	public boolean getIsBigClassLast(){
		return isBigClassLast;
	}

	/**
	 * Only a header row whose type is "1" or "2" gets a label. Any other type, or a row that is
	 * not a header, yields an empty string.
	 */
	public String getHeaderText(){
		if(isHeader){
			if("1".equals(type)){
				return "小团课(4-6人)";
			}
			if("2".equals(type)){
				return "大团课(8-12人)";
			}
		}
		return "";
	}

	//拼接请求的H5链接
	public String getH5Url(){
		// Appends memberKey after '&' when the link already has a '?', and after '?' otherwise;
		// for example, "c.html" becomes "c.html?memberKey=K". An empty link returns "".
		if(YSStrUtil.isEmpty(h5Url)){
			return "";
		}
		StringBuilder builder = new StringBuilder(h5Url);
		if(h5Url.contains("?")){
			builder.append("&memberKey="+UserUtil.getMemberKey());
		}else{
			builder.append("?memberKey="+UserUtil.getMemberKey());
		}
		YSLog.d("h5Url="+builder.toString());
		return builder.toString();
	}

	public void setH5Url(String h5Url){
		this.h5Url = h5Url;
	}


	/**
	 * Returns 1 for header rows and 0 otherwise, as long as the statics keep their initial values.
	 */
	public int getItemType(){
		return isHeader()?isHead:ITEM;
	}



	public void setIsHeader(boolean isHeader) {
		this.isHeader = isHeader;
	}


	@Override
	public String toString() {
		return "ClassModel{" +
				"type='" + type + '\'' +
				", leagueId='" + leagueId + '\'' +
				", avatar='" + avatar + '\'' +
				", courseTitle='" + courseTitle + '\'' +
				", tagsLable='" + tagsLable + '\'' +
				", startTime='" + startTime + '\'' +
				", endTime='" + endTime + '\'' +
				", trainerPrice='" + trainerPrice + '\'' +
				", typeValue='" + typeValue + '\'' +
				", isAll='" + isAll + '\'' +
				'}';
	}
}
