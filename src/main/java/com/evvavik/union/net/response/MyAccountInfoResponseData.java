/*
 * The income and outlay totals arrive as strings beside the list of entries, and getAccounts hands
 * back the list itself.
 */
package com.evvavik.union.net.response;

import java.util.ArrayList;

/** 账户收支和明细 */
public class MyAccountInfoResponseData {
	private ArrayList<MyAccountInfoResponse> accounts;
	private String income;
	private String outlay;

	public ArrayList<MyAccountInfoResponse> getAccounts() {
		return accounts;
	}

	public String getIncome() {
		return income;
	}

	public String getOutlay() {
		return outlay;
	}
}
