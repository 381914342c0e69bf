/*
 * imageByte carries the whole picture as one Base64 string, sent with userId.
 */
package com.evvavik.union.net.request;

/** 上传头像的请求（图片 Base64） */
public class SaveUserImgRequestVo {
	public String imageByte;
	public String userId;
}
