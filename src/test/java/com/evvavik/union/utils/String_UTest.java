/*
 * Pins down by example what the screens rely on from String_U: equality that accepts null on
 * either side, the mobile, digits-only, password and email checks, and Chinese numerals for small
 * integers.
 */
package com.evvavik.union.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * 登录、注册、编辑资料和服务列表用到的规则
 */
public class String_UTest {

	@Test
	public void rulesTheScreensCall() {
		// retCode 的比较，哪边为 null 都行
		assertTrue(String_U.equal("00000", "00000"));
		assertTrue(String_U.equal(null, null));
		assertFalse(String_U.equal(null, "00000"));
		assertFalse(String_U.equal("00000", null));

		assertTrue(String_U.isMobileNum("13812345678"));
		// Rejected cases are a second digit of 2, only ten digits, a leading space (no trimming),
		// and null, which gives false rather than an exception.
		assertFalse(String_U.isMobileNum("12812345678"));
		assertFalse(String_U.isMobileNum("1381234567"));
		assertFalse(String_U.isMobileNum(" 13812345678"));
		assertFalse(String_U.isMobileNum(null));

		// 验证码
		assertTrue(String_U.isNumber("012345"));
		assertFalse(String_U.isNumber(""));
		assertFalse(String_U.isNumber("12a4"));

		assertTrue(String_U.checkPassword("abc123"));
		// Lengths 6 and 16 pass while 5 and 17 fail, and a space inside also fails.
		assertTrue(String_U.checkPassword("abcdefgh12345678"));
		assertFalse(String_U.checkPassword("abc12"));
		assertFalse(String_U.checkPassword("abcdefgh123456789"));
		assertFalse(String_U.checkPassword("abc 123"));

		assertTrue(String_U.isEmail("li.ming@example.com.cn"));
		assertFalse(String_U.isEmail("li.ming@example"));
		assertFalse(String_U.isEmail("li ming@example.com"));

		// "服务一"、"服务十二"
		assertEquals("一", String_U.numberToZh(1));
		// Ten is 十 alone, with no leading 一, and whole tens such as 二十 have nothing after them.
		assertEquals("十", String_U.numberToZh(10));
		assertEquals("十二", String_U.numberToZh(12));
		assertEquals("二十", String_U.numberToZh(20));
		assertEquals("三十五", String_U.numberToZh(35));
	}
}
