/*
 * Pairs a current weight with either an add flag or a target weight, depending on which
 * constructor is used.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

public class UpdataWeight{

	public boolean isAddWeight;
	
	private String curWeight;

	private String targetWeight;

	/**
	 * Sets only the flag and the current weight; targetWeight stays null.
	 */
	public UpdataWeight(boolean isAddWeight, String curWeight) {
		this.isAddWeight = isAddWeight;
		this.curWeight = curWeight;
	}
	
	/**
	 * Sets both weights; isAddWeight keeps its default false.
	 */
	public UpdataWeight(String curWeight, String targetWeight) {
		this.curWeight = curWeight;
		this.targetWeight = targetWeight;
	}

	public String getCurWeight() {
		return curWeight;
	}

	public void setCurWeight(String curWeight) {
		this.curWeight = curWeight;
	}

	public String getTargetWeight() {
		return targetWeight;
	}

	public void setTargetWeight(String targetWeight) {
		this.targetWeight = targetWeight;
	}

}
