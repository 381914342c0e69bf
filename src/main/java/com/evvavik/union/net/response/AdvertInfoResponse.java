/*
 * One advert entry that holds only an image file path, read through getFilepath.
 */
package com.evvavik.union.net.response;

/** 一张广告图 */
public class AdvertInfoResponse {
	private String filepath;

	public String getFilepath() {
		return filepath;
	}
}
