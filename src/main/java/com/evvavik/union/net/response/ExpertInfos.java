/*
 * Read-only expert profile for the detail page, reached through data and then expertInfoData, with
 * no setters.
 */
package com.evvavik.union.net.response;

/** 大牛详情 */
public class ExpertInfos {
	/**
	 * collectTimes and serviceTimes are strings, so parse them before any arithmetic or
	 * comparison.
	 */
	private String collectTimes;
	private String company;
	private String experience;
	private String expertMobile;
	private String infomation;
	/**
	 * isCollected is the only int field here, and its values come from the server as they are.
	 */
	private int isCollected;
	private String localtion;
	private String position;
	/**
	 * satisfaction is text too, and its format is whatever the server sends.
	 */
	private String satisfaction;
	private String serviceTimes;
	private String techLabel;
	private String time;
	private String userImage;
	private String userName;
	private String workYesas;

	public String getCollectTimes() {
		return collectTimes;
	}

	public String getCompany() {
		return company;
	}

	public String getExperience() {
		return experience;
	}

	public String getExpertMobile() {
		return expertMobile;
	}

	public String getInfomation() {
		return infomation;
	}

	public int getIsCollected() {
		return isCollected;
	}

	public String getLocaltion() {
		return localtion;
	}

	public String getPosition() {
		return position;
	}

	public String getSatisfaction() {
		return satisfaction;
	}

	public String getServiceTimes() {
		return serviceTimes;
	}

	public String getTechLabel() {
		return techLabel;
	}

	public String getTime() {
		return time;
	}

	public String getUserImage() {
		return userImage;
	}

	public String getUserName() {
		return userName;
	}

	public String getWorkYesas() {
		return workYesas;
	}
}
