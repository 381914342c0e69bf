/*
 * One review row with the reviewer name, image, text, time and a score, all read through getters
 * with no setters.
 */
package com.evvavik.union.net.response;

/** 一条评价 */
public class AppraiseInfosResponse {
	private String appraiseTime;
	private String content;
	private String name;
	private int score;
	private String userImg;

	public String getAppraiseTime() {
		return appraiseTime;
	}

	public String getContent() {
		return content;
	}

	public String getName() {
		return name;
	}

	/**
	 * The score is an int, while every other value here is a string.
	 */
	public int getScore() {
		return score;
	}

	public String getUserImg() {
		return userImg;
	}
}
