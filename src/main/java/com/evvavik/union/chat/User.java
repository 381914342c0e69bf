/*
 * Plain data holder for a chat contact or the current user: nickname, mobile number and avatar
 * URL, each with a getter and setter and no checks.
 */
package com.evvavik.union.chat;

/**
 * 聊天对象（及当前用户）的昵称、手机号和头像；手机号就是聊天账号。
 * 属性名和 LoginUserInfo 的一致，"UserInfo" 里存的登录信息也能读成它
 */
public class User {
	private String nickName;
	private String mobileNumber;
	private String imageUrl;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
