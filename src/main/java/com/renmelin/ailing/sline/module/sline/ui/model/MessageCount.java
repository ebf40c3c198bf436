/*
 * Holds unread message counts for system pushes, likes and comments, parsed from a response's
 * "result" object. getTotal sums the three public counts on each call, so the result follows any
 * later change to them. It does not read the private total field that paser fills from the server
 * and setTotal recomputes.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import org.json.JSONObject;

public class MessageCount extends BaseJSONEntity<MessageCount> {

	private static final long serialVersionUID = 1L;

	/** 评论、点赞、系统推送的未读总消息 */
	private int total;

	/** hd系统消息推送条数 */
	public int mesgNum;
	/** hd点赞动态的消息条数 */
	public int goodNum;

	/** hd点评动态的消息条数 */
	public int commentNum;
	
	/**
	 * For example, mesgNum 2, goodNum 3 and commentNum 1 give 6, whatever the server's "total"
	 * was.
	 */
	public int getTotal() {
		return mesgNum+goodNum+commentNum;
	}

	
	/**
	 * 按各类消息条数重新计算 total
	 */
	public void setTotal() {
		// Only updates the private field, which getTotal does not read.
		this.total = this.mesgNum + this.goodNum+ this.commentNum;
	}

	
	public int getMesgNum() {
		return mesgNum;
	}

	
	/**
	 *@param mesgNum 要设置的 mesgNum
	 */
	public void setMesgNum(int mesgNum) {
		this.mesgNum = mesgNum;
	}

	
	public int getGoodNum() {
		return goodNum;
	}

	
	/**
	 *@param goodNum 要设置的 goodNum
	 */
	public void setGoodNum(int goodNum) {
		this.goodNum = goodNum;
	}

	
	public int getCommentNum() {
		return commentNum;
	}

	
	/**
	 *@param commentNum 要设置的 commentNum
	 */
	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	@Override
	public MessageCount paser(JSONObject json) throws Exception {
		if (json != null) {
			JSONObject result=json.optJSONObject("result");
			if (result!=null) {
				// Stored but never returned by getTotal. optInt turns each missing count into 0.
				this.total = result.optInt("total");
				this.mesgNum = result.optInt("mesgNum");
				this.goodNum =result.optInt("goodNum");
				this.commentNum =result.optInt("commentNum");
			}
		}
		return this;
	}

}
