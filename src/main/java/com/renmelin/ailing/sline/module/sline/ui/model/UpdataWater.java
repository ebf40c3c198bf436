/*
 * Carries one target water amount as text; the no-argument constructor leaves it null.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

public class UpdataWater{

	private String targetWaterNum;

	public UpdataWater() {
	}
	public UpdataWater(String targetWaterNum) {
		this.targetWaterNum = targetWaterNum;
	}
	public String getTargetWaterNum() {
		return targetWaterNum;
	}

	public void setTargetWaterNum(String targetWaterNum) {
		this.targetWaterNum = targetWaterNum;
	}

}
