/*
 * Holds the tag list, and getTechnicals returns the list itself, not a copy.
 */
package com.evvavik.union.net.response;

import java.util.ArrayList;

/** 技术标签列表 */
public class TechnicalsDataResponse {
	private ArrayList<TechnicalsInfo> technicals;

	public ArrayList<TechnicalsInfo> getTechnicals() {
		return technicals;
	}
}
