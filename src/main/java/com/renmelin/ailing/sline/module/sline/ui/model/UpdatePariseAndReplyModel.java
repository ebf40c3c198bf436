/*
 * Carries a praise count, a comment count and a praise flag as strings, and reports from the flag
 * whether the entry is praised.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.toothin.util.YSStrUtil;

public class UpdatePariseAndReplyModel  {
    public String goodNum;
    public String commentNum;
    public String goodFlag;
    
    public UpdatePariseAndReplyModel() {
		super();
	}

	public UpdatePariseAndReplyModel(String goodNum, String commentNum,
			String goodFlag) {
		super();
		this.goodNum = goodNum;
		this.commentNum = commentNum;
		this.goodFlag = goodFlag;
	}
	
	/**
	 * Any non-empty flag other than "0" counts: "1" gives true, while "0" or empty gives false.
	 */
	public boolean isPraised(){
		return !YSStrUtil.isEmpty(this.goodFlag)&&!"0".equals(this.goodFlag);
	}

	@Override
	public String toString() {
		return "UpdatePariseAndReplyModel [goodNum=" + goodNum
				+ ", commentNum=" + commentNum + ", goodFlag=" + goodFlag + "]";
	}
	
}
