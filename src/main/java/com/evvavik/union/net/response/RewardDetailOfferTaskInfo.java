/*
 * Reward detail with the poster's id, name, phone and image alongside the task text, money, place
 * and time, all strings.
 */
package com.evvavik.union.net.response;

/** 悬赏详情 */
public class RewardDetailOfferTaskInfo {
	private String lbsDesc;
	private String meetTime;
	private String mobileNumber;
	private String nickName;
	/**
	 * offerMoney is a string, so convert it before any arithmetic.
	 */
	private String offerMoney;
	private String taskDesc;
	private String taskTitle;
	private String techLabel;
	/**
	 * userId is the only id field here, since this class carries no task id.
	 */
	private String userId;
	private String userImg;

	public String getLbsDesc() {
		return lbsDesc;
	}

	public String getMeetTime() {
		return meetTime;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public String getNickName() {
		return nickName;
	}

	public String getOfferMoney() {
		return offerMoney;
	}

	public String getTaskDesc() {
		return taskDesc;
	}

	public String getTaskTitle() {
		return taskTitle;
	}

	public String getTechLabel() {
		return techLabel;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserImg() {
		return userImg;
	}
}
