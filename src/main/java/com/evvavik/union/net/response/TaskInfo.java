/*
 * One reward task with place, poster and money fields. It is Serializable, so the whole object can
 * be put in an Intent.
 */
package com.evvavik.union.net.response;

import java.io.Serializable;

/** 一条悬赏，随 Intent 传到地图详情页 */
public class TaskInfo implements Serializable {
	/**
	 * A fixed id, so Java serialization does not derive one from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	private String createTime;
	/**
	 * latitude and longitude are strings here, while PubTaskRequestVo sends them as doubles, so
	 * parse them before placing the task on a map.
	 */
	private String latitude;
	private String lbsDesc;
	private String longitude;
	private String mobileNumber;
	private String nickName;
	private String offerMoney;
	private String sex;
	private String taskDesc;
	private String taskId;
	private String taskTitle;
	private String technicalId;

	public String getCreateTime() {
		return createTime;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLbsDesc() {
		return lbsDesc;
	}

	public String getLongitude() {
		return longitude;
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

	public String getSex() {
		return sex;
	}

	public String getTaskDesc() {
		return taskDesc;
	}

	public String getTaskId() {
		return taskId;
	}

	public String getTaskTitle() {
		return taskTitle;
	}

	public String getTechnicalId() {
		return technicalId;
	}
}
