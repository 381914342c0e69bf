/*
 * Holds the order number and pay amount as strings, with setters so a caller can build or change
 * one.
 */
package com.evvavik.union.net.response;

import java.io.Serializable;

/** 下单结果：订单号和应付金额，随 Intent 传到支付页 */
public class SaveOrderDataResponse implements Serializable {
	/**
	 * A fixed id, so Java serialization does not derive one from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	private String orderNo;
	private String payAmount;

	public String getOrderNo() {
		return orderNo;
	}

	public String getPayAmount() {
		return payAmount;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}
}
