/*
 * Plain holder for one goal row: icons for the done and not-done states, a title, a target time
 * and a completion state. setmTime compares the stored mCompleteTime against the new time and sets
 * isConplete, so mCompleteTime must be set first, for example through the one-argument
 * constructor. getmConplete then turns isConplete into display text.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

public class GradeModel {

	/**
	 * 图标
	 */
	public int mImgGrade;

	public GradeModel() {
		super();
	}

	public GradeModel(int mCompleteTime) {
		this.mCompleteTime = mCompleteTime;
	}

	public int mImgGradeNoConplete;
	/**
	 * 标题
	 */
	public String mTitle;

	/**
	 * 指定时间
	 */
	public String mTime;

	/**
	 * 是否完成
	 */
	public String mConplete;

	/**
	 * 是否追到完成
	 */
	public boolean isConplete;

	/**
	 *完成时间
	 */
	public int mCompleteTime;

	/**
	 * This constructor stores mTime directly, so isConplete stays false until setmTime is called.
	 */
	public GradeModel(int mImgGrade, int mImgGradeNoConplete, String mTitle,
			String mTime, String mConplete) {
		super();
		this.mImgGrade = mImgGrade;
		this.mImgGradeNoConplete = mImgGradeNoConplete;
		this.mTitle = mTitle;
		this.mTime = mTime;
		this.mConplete = mConplete;
	}

	public int getmImgGrade() {
		return mImgGrade;
	}

	public void setmImgGrade(int mImgGrade) {
		this.mImgGrade = mImgGrade;
	}

	public int getmImgGradeNoConplete() {
		return mImgGradeNoConplete;
	}

	public void setmImgGradeNoConplete(int mImgGradeNoConplete) {
		this.mImgGradeNoConplete = mImgGradeNoConplete;
	}

	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getmTime() {
		return mTime;
	}

	public void setmTime(String mTime) {
		this.mTime = mTime;
		// Only a strictly greater mCompleteTime counts as complete: with mCompleteTime 30, "20"
		// gives true and "30" gives false. Null or non-numeric text throws NumberFormatException
		// after mTime has already been replaced but before isConplete changes.
		if (mCompleteTime > Integer.parseInt(this.mTime)) {
			setConplete(true);
		} else {
			setConplete(false);
		}
	}

	public String getmConplete() {
		// The text is derived from isConplete, not from the mConplete field set by the constructor
		// or by setmConplete.
		return isConplete ? "目标达成" : "未达成";
	}

	public void setmConplete(String mConplete) {
		this.mConplete = mConplete;
	}

	public boolean isConplete() {
		return isConplete;
	}

	public void setConplete(boolean isConplete) {
		this.isConplete = isConplete;
	}

	@Override
	public String toString() {
		return "GradeModel [mImgGrade=" + mImgGrade + ", mTitle=" + mTitle
				+ ", mTime=" + mTime + ", mConplete=" + mConplete
				+ ", isConplete=" + isConplete + "]";
	}

}
