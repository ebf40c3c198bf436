package com.renmelin.ailing.sline.module.sline.ui.model;

import java.io.Serializable;

/**
 * 	通用评论购买页面数据实体
 */
public class CommentBuyModel implements Serializable {

	public String bookId;//订单id
	public String orderId;//身心营养订单id
	public String shopId;//门店id
	/**
	 * isShowAvatar is true only for "6" and "7".
	 */
	public String type;/**评论类型(1:健身房 2：小团课 3：大团课 4:营养药补8小时  5：营养咖啡购买 6体测数据 7身心营养月定制)**/
	public String orderIdCms;//订单编号
	public String className;//课程名称
	public String shopName;//门店名称
	public String shopAddress;//门店地址
	public String avatar;//头像
	public String avatarName;//教练名字
	public String startTime;//开始时间
	public String endTime;//结束时间

	/**
	 * No constructor sets classUrl, so it stays null unless assigned directly.
	 */
	public String classUrl;//动作方案用到的图片链接

	public CommentBuyModel() {

	}

	/**
	 * 	营养页面生成观察数据结构
	 * @param shopId
	 * @param type
	 * @param orderId
	 * @param orderIdCms
	 * @param className
	 * @param shopName
	 * @param shopAddress
	 */
	public CommentBuyModel(String shopId, String type, String orderId,
			String orderIdCms, String className, String shopName, String shopAddress) {
		this.shopId = shopId;
		this.type = type;
		this.orderIdCms = orderIdCms;
		this.orderId = orderId;
		this.className = className;
		this.shopName = shopName;
		this.shopAddress = shopAddress;
	}

	public CommentBuyModel(String type, String shopId, String bookId, String orderId,
						   String orderIdCms,String className,
						   String avatar, String avatarName, String shopName,
						   String shopAddress, String startTime,
						   String endTime) {
		this.type = type;
		this.shopId = shopId;
		this.bookId = bookId;
		this.orderId = orderId;
		this.orderIdCms = orderIdCms;
		this.className = className;
		this.avatar = avatar;
		this.avatarName = avatarName;
		this.shopName = shopName;
		this.shopAddress = shopAddress;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public boolean isShowAvatar(){
		return "6".equals(type) || "7".equals(type);
	}
}
