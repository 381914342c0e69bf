/*
 * Groups advert images in one list, and getAdverts returns that list itself, not a copy.
 */
package com.evvavik.union.net.response;

import java.util.ArrayList;

/** 一组广告 */
public class AdvertInfoResponseItem {
	private ArrayList<AdvertInfoResponse> adverts;

	public ArrayList<AdvertInfoResponse> getAdverts() {
		return adverts;
	}
}
