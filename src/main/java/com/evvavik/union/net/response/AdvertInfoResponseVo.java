/*
 * Top-level advert reply: the ResponseVo fields plus a list of advert groups, each holding image
 * entries.
 */
package com.evvavik.union.net.response;

import com.evvavik.union.net.parent.response.ResponseVo;
import java.util.ArrayList;

/** 首页广告的回应，data 是列表 */
public class AdvertInfoResponseVo extends ResponseVo {
	private ArrayList<AdvertInfoResponseItem> data;

	public ArrayList<AdvertInfoResponseItem> getData() {
		return data;
	}
}
