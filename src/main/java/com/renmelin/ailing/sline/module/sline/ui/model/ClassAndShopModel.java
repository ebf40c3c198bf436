/*
 * Flattens two kinds of list rows into one type so an adapter can test isHeadView to pick the
 * layout. The ClassModel constructor copies course fields and marks the row as an item. The
 * ShopClassModel constructor copies shop fields and marks the row as a header. Both kinds carry
 * shopId and h5Url, and getH5Url appends the current member key from UserUtil to that link.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

public class ClassAndShopModel {
	/**
	 * Holds IS_HEAD or ITEM, set by the constructors.
	 */
	public int typeHead = 0;  //是否为头布局
	public static final int IS_HEAD = 1;
	public static final int ITEM = 0;


	public String type;//课程类型(1小团课     2大团课)
	public String shopId;//门店id
	public String leagueId;//小团课id
	public String avatar; // 课程封面
	public String h5Url;//课程页面
	public String courseTitle;// 标题
	public String tagsLable;// 标签
	public String startTime;// 开始时间
	public String endTime;// 结束时间
	public String trainerPrice;// 价格
	public String typeValue;// 小团课：4-6人；大团课：8-12人
	public String isAll;//小团课是否有双周 1有  0无
	
	

	public boolean isShowDividing = true;
	
	//门店
	public String shopName;//门店名称
	public String shopImage;//门店图片
	public String shopStreet;//门店的位置
	public String distance;//门店距离
	
	/**
	 * Shop fields stay null on a course row. A null classModel throws NullPointerException.
	 */
	public ClassAndShopModel(ClassModel classModel){//课程model
		this.type = classModel.type;
		this.shopId = classModel.shopId;
		this.leagueId = classModel.leagueId;
		this.avatar = classModel.avatar;
		this.h5Url = classModel.h5Url;
		this.courseTitle = classModel.courseTitle;
		this.tagsLable = classModel.tagsLable;
		this.startTime = classModel.startTime;
		this.endTime = classModel.endTime;
		this.trainerPrice = classModel.trainerPrice;
		this.typeValue = classModel.typeValue;
		this.isAll = classModel.isAll;
		this.typeHead = ITEM;
	}
	
	public ClassAndShopModel(ShopClassModel shopClassModel){//门店model
		this.typeHead = IS_HEAD;
		this.shopId = shopClassModel.shopId;
		this.shopName = shopClassModel.shopName;
		this.shopImage = shopClassModel.shopImage;
		this.shopStreet = shopClassModel.shopStreet;
		this.distance = shopClassModel.distance;
		this.h5Url = shopClassModel.h5Url;
	}
	
	//拼接请求的H5链接
	public String getH5Url(){
		// For example, "a.html" becomes "a.html?memberKey=K" and "a.html?x=1" becomes
		// "a.html?x=1&memberKey=K", where K is what UserUtil.getMemberKey returns. A link that
		// YSStrUtil.isEmpty reports as empty returns "" with no key.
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
	
	public boolean isHeadView(){
		return typeHead==IS_HEAD;
	}
	
	
	
	/**
	 * Only the exact string "2" counts as a big class. Header rows built from a shop never set
	 * type, so they return false.
	 */
	public boolean isBigClass(){
		return "2".equals(type);
	}
	
	public boolean isAll(){
		return "1".equals(isAll);
	}

}
