/*
 * One service offering with seven string values, read-only and Serializable so it can travel in an
 * Intent.
 */
package com.evvavik.union.net.response;

import java.io.Serializable;

/** 大牛的一项服务，随 Intent 传到预约页 */
public class ServicesInfos implements Serializable {
	/**
	 * A fixed id, so Java serialization does not derive one from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	private String descripiton;
	/**
	 * price is text, so convert it before any arithmetic.
	 */
	private String price;
	private String serviceId;
	private String techLable;
	private String time;
	private String title;
	private String type;

	public String getDescripiton() {
		return descripiton;
	}

	public String getPrice() {
		return price;
	}

	public String getServiceId() {
		return serviceId;
	}

	public String getTechLable() {
		return techLable;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}
}
