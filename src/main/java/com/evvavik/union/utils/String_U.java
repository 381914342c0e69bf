/*
 * Static checks on user input plus null-tolerant equality and a Chinese numeral formatter. Each
 * validator returns false for null.
 */
package com.evvavik.union.utils;

/**
 * 字符串的比较和各输入框的格式规则
 */
public class String_U {
	private static final String[] ZH_DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

	/**
	 * 两个都为 null 也算相等
	 */
	public static boolean equal(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * 大陆手机号：1 开头，第二位 3-9，共 11 位数字
	 */
	public static boolean isMobileNum(String str) {
		// matches needs the whole string to fit. Example: "13812345678" passes, and "12812345678"
		// fails on the second digit.
		return str != null && str.matches("1[3-9]\\d{9}");
	}

	/**
	 * 非空的一串数字（验证码）
	 */
	public static boolean isNumber(String str) {
		return str != null && str.matches("\\d+");
	}

	/**
	 * 密码：6 到 16 位字母或数字
	 */
	public static boolean checkPassword(String str) {
		return str != null && str.matches("[A-Za-z0-9]{6,16}");
	}

	public static boolean isEmail(String str) {
		// The domain needs at least one dot after its first label, so a domain without a dot
		// fails.
		return str != null && str.matches("[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+");
	}

	/**
	 * 0 到 99 写成中文数字（1 → 一，10 → 十，21 → 二十一），更大的数照原样
	 */
	public static String numberToZh(int number) {
		// Negative numbers and numbers over 99 come back as plain digits.
		if (number < 0 || number > 99) {
			return String.valueOf(number);
		}
		if (number < 10) {
			return ZH_DIGITS[number];
		}
		// 10 to 19 start with a bare "十". Example: 15 gives "十五", 21 gives "二十一", 40 gives "四十".
		String tens = number < 20 ? "十" : ZH_DIGITS[number / 10] + "十";
		return number % 10 == 0 ? tens : tens + ZH_DIGITS[number % 10];
	}
}
