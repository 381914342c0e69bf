/*
 * Holds the login id and the verification code as public strings.
 */
package com.evvavik.union.net.request;

/** 手机号 + 验证码登录的请求 */
public class LoginRequestVo {
	public String loginId;
	public String verifyCode;
}
