/*
 * Fixed option arrays for the pickers, plus lookups from server codes to display values. Callers
 * pair positions across arrays: typesArray with typesIdArray, and other lists by index. Technical
 * tags resolve through the private TECHNICALS table.
 */
package com.evvavik.union.utils;

import com.evvavik.union.R;

/**
 * 选择框里的固定选项和编号对照
 */
public class ConstantsCode {
	/** 服务方式，和 typesIdArray 一一对应（同序同长） */
	public static final String[] typesArray = {"电话咨询", "线上交流", "线下约见"};
	/** 服务方式的编号，发给服务器 */
	public static final String[] typesIdArray = {"1", "2", "3"};
	/** 服务时长：第 i 项是 i+1 小时 */
	public static final String[] timesArray = {"1小时", "2小时", "3小时", "4小时", "5小时", "6小时"};
	/** 服务价格（元），原样作为价格发出 */
	public static final String[] serviveArray = {"50", "100", "200", "300", "500", "800", "1000"};
	/** 从业年限：第 i 项是 i+1 年，资料里存的是 i+1 */
	public static final String[] yearsArray = {"1年", "2年", "3年", "4年", "5年", "6年", "7年", "8年", "9年", "10年"};
	/** 约见的优选时段 */
	public static final String[] prefertimeArray = {"工作日白天", "工作日晚上", "周末", "随时"};

	/**
	 * 技术领域（一位编号）和技术标签（领域编号 * 100 + 序号）：编号、名称。
	 * 服务器的技术标签接口给的是同一张表
	 */
	private static final String[][] TECHNICALS = {
			{"1", "软件开发"}, {"2", "产品设计"}, {"3", "市场运营"}, {"4", "金融投资"},
			{"101", "Android"}, {"102", "iOS"}, {"103", "Java"}, {"104", "前端"},
			{"201", "产品经理"}, {"202", "交互设计"}, {"203", "视觉设计"},
			{"301", "新媒体运营"}, {"302", "市场推广"},
			{"401", "股票"}, {"402", "理财规划"}};

	/**
	 * 技术编号（多个用 "/" 隔开）换成名称，也用 "/" 隔开；认不出的编号略去
	 */
	public static String getTechnical(String technicalIds) {
		StringBuilder names = new StringBuilder();
		if (technicalIds != null) {
			// Example: "101/3/999" gives "Android/市场运营"; 999 has no entry and is dropped. Null or
			// "" gives "".
			for (String id : technicalIds.split("/")) {
				for (String[] technical : TECHNICALS) {
					if (technical[0].equals(id)) {
						// The separator goes only before the second and later names, so there is
						// no leading "/".
						names.append(names.length() > 0 ? "/" : "").append(technical[1]);
					}
				}
			}
		}
		return names.toString();
	}

	/**
	 * 性别图标："1" 是女，其余（"0"）是男
	 */
	public static int getSexDrawable(String sex) {
		// Null and any value other than "1" give the male icon.
		return String_U.equal("1", sex) ? R.drawable.home_female : R.drawable.home_male;
	}
}
