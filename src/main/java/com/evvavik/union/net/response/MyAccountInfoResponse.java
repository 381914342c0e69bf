/*
 * One account entry where money, number, time and type are strings. sortLetters is the only field
 * that can be set after parsing.
 */
package com.evvavik.union.net.response;

/** 一笔账户明细 */
public class MyAccountInfoResponse {
	private String dealMoney;
	private String dealNo;
	private String dealTime;
	private String dealType;
	private String directions;
	private String sortLetters;

	public String getDealMoney() {
		return dealMoney;
	}

	public String getDealNo() {
		return dealNo;
	}

	public String getDealTime() {
		return dealTime;
	}

	public String getDealType() {
		return dealType;
	}

	public String getDirections() {
		return directions;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	/**
	 * Lets a caller fill in or replace sortLetters on a parsed entry, since the other fields have
	 * no setter.
	 */
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
