/*
 * One order row holding the expert's details and the order's own values, all strings and all
 * read-only.
 */
package com.evvavik.union.net.response;

/** 一张订单 */
public class MyExpertOrdersResponse {
	private String company;
	private String expectPlace;
	private String expectTime;
	private String experience;
	private String expertId;
	/**
	 * expertLever is a string, like the lever fields in ExpertInfosResponse.
	 */
	private String expertLever;
	private String expertName;
	private String mobileNumber;
	/**
	 * orderAmount is text, so convert it before any sum.
	 */
	private String orderAmount;
	/**
	 * orderNo and sysVersion are the same two values ConfirmOrderRequestVo sends, so keep them as
	 * received.
	 */
	private String orderNo;
	private String orderTime;
	private String position;
	private String questionDesc;
	private String serviceTitle;
	/**
	 * status is a string here, although MyExpertOrdersRequestVo sends status as an int, so convert
	 * before comparing them.
	 */
	private String status;
	private String sysVersion;
	private String userImage;
	private String workYears;

	public String getCompany() {
		return company;
	}

	public String getExpectPlace() {
		return expectPlace;
	}

	public String getExpectTime() {
		return expectTime;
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

	public String getExpertName() {
		return expertName;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public String getPosition() {
		return position;
	}

	public String getQuestionDesc() {
		return questionDesc;
	}

	public String getServiceTitle() {
		return serviceTitle;
	}

	public String getStatus() {
		return status;
	}

	public String getSysVersion() {
		return sysVersion;
	}

	public String getUserImage() {
		return userImage;
	}

	public String getWorkYears() {
		return workYears;
	}
}
