/*
 * Holds only the order list, with no PageInfo. setOrderList replaces the list reference after
 * parsing.
 */
package com.evvavik.union.net.response;

import java.util.ArrayList;

/** 订单列表 */
public class MyExpertOrdersResponseData {
	private ArrayList<MyExpertOrdersResponse> orderList;

	public ArrayList<MyExpertOrdersResponse> getOrderList() {
		return orderList;
	}

	public void setOrderList(ArrayList<MyExpertOrdersResponse> orderList) {
		this.orderList = orderList;
	}
}
