/*
 * The caller's own expert profile, read back with the same names as ToBeExpertRequestVo, plus
 * technicalName and without userId.
 */
package com.evvavik.union.net.response;

/** 我的大牛资料（申请时填的） */
public class MyExpertInfoResponse {
	/**
	 * aliAccount and email are returned as stored text, with no checks in this class.
	 */
	private String aliAccount;
	private String company;
	private String educational;
	private String email;
	private String infomation;
	private String location;
	private String position;
	/**
	 * techIds, techLable and technicalId are three separate strings, and the request side uses the
	 * same three names.
	 */
	private String techIds;
	private String techLable;
	private String technicalId;
	/**
	 * technicalName has no counterpart in ToBeExpertRequestVo, so it cannot be sent back through
	 * that request.
	 */
	private String technicalName;
	/**
	 * time is a plain string that nothing here parses.
	 */
	private String time;
	private String userName;
	private String workYears;

	public String getAliAccount() {
		return aliAccount;
	}

	public String getCompany() {
		return company;
	}

	public String getEducational() {
		return educational;
	}

	public String getEmail() {
		return email;
	}

	public String getInfomation() {
		return infomation;
	}

	public String getLocation() {
		return location;
	}

	public String getPosition() {
		return position;
	}

	public String getTechIds() {
		return techIds;
	}

	public String getTechLable() {
		return techLable;
	}

	public String getTechnicalId() {
		return technicalId;
	}

	public String getTechnicalName() {
		return technicalName;
	}

	public String getTime() {
		return time;
	}

	public String getUserName() {
		return userName;
	}

	public String getWorkYears() {
		return workYears;
	}
}
