/*
 * Full user profile, Serializable for an Intent, where every value is a string and there are no
 * setters.
 */
package com.evvavik.union.net.response;

import java.io.Serializable;

/** 用户资料，随 Intent 传到资料页 */
public class UserInfoResponse implements Serializable {
	/**
	 * A fixed id, so Java serialization does not derive one from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * applyTime and birthday stay as text, and nothing here parses dates.
	 */
	private String applyTime;
	private String birthday;
	private String company;
	private String experience;
	private String infomation;
	/**
	 * isExpert is a string, not a boolean, so compare it with the values the server sends.
	 */
	private String isExpert;
	private String mobileNumber;
	/**
	 * nickName and userName are separate fields.
	 */
	private String nickName;
	private String position;
	private String sex;
	private String userImg;
	private String userLevel;
	private String userName;
	private String workYears;

	public String getApplyTime() {
		return applyTime;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getCompany() {
		return company;
	}

	public String getExperience() {
		return experience;
	}

	public String getInfomation() {
		return infomation;
	}

	public String getIsExpert() {
		return isExpert;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPosition() {
		return position;
	}

	public String getSex() {
		return sex;
	}

	public String getUserImg() {
		return userImg;
	}

	public String getUserLevel() {
		return userLevel;
	}

	public String getUserName() {
		return userName;
	}

	public String getWorkYears() {
		return workYears;
	}
}
