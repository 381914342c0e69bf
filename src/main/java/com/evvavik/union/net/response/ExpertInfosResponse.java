/*
 * One row of an expert list, also reused for reward-task rows, which is why taskId and taskTitle
 * sit beside the expert fields. Every field is a string except service, which is a list of
 * ExpertInfosServiceResponse titles, and there are no setters.
 */
package com.evvavik.union.net.response;

import java.util.ArrayList;

/** 列表里的一位大牛（首页、分类、收藏；悬赏列表也用它） */
public class ExpertInfosResponse {
	private String collectTimes;
	private String company;
	private String experience;
	private String expertId;
	private String expertLever;
	/**
	 * image and userImg are two separate fields, and nothing here copies one into the other.
	 */
	private String image;
	private String introduction;
	private String lbsDesc;
	private String mobileNumber;
	/**
	 * name and userName are likewise kept apart, each with its own getter.
	 */
	private String name;
	private String offerMoney;
	private String position;
	private String satisfaction;
	/**
	 * getService returns this list reference itself without copying, so edits made through the
	 * getter change this row.
	 */
	private ArrayList<ExpertInfosServiceResponse> service;
	private String serviceTimes;
	/** 悬赏列表里这条任务的编号 */
	private String taskId;
	private String taskTitle;
	private String techLabel;
	/**
	 * timeAgo arrives as display text, and nothing in this class works it out from a time.
	 */
	private String timeAgo;
	private String userImg;
	private String userLever;
	private String userName;
	private String workYears;

	public String getCollectTimes() {
		return collectTimes;
	}

	public String getCompany() {
		return company;
	}

	public String getExperience() {
		return experience;
	}

	public String getExpertId() {
		return expertId;
	}

	public String getExpertLever() {
		return expertLever;
	}

	public String getImage() {
		return image;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getLbsDesc() {
		return lbsDesc;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public String getName() {
		return name;
	}

	public String getOfferMoney() {
		return offerMoney;
	}

	public String getPosition() {
		return position;
	}

	public String getSatisfaction() {
		return satisfaction;
	}

	public ArrayList<ExpertInfosServiceResponse> getService() {
		return service;
	}

	public String getServiceTimes() {
		return serviceTimes;
	}

	public String getTaskId() {
		return taskId;
	}

	public String getTaskTitle() {
		return taskTitle;
	}

	public String getTechLabel() {
		return techLabel;
	}

	public String getTimeAgo() {
		return timeAgo;
	}

	public String getUserImg() {
		return userImg;
	}

	public String getUserLever() {
		return userLever;
	}

	public String getUserName() {
		return userName;
	}

	public String getWorkYears() {
		return workYears;
	}
}
