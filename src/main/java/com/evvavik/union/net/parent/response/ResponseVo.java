/*
 * Base holder for a server response: a return code, a message for the user and the HTTP response
 * headers. Each is a plain getter and setter pair, with no parsing or checks of its own.
 */
package com.evvavik.union.net.parent.response;

import java.util.Map;

/**
 * 服务器回应的外壳：{"retCode":"00000","retInfo":"…","data":…}。retCode 为 "00000" 才算成功，
 * retInfo 是给用户看的话。各个 XxxResponseVo 继承它并加上 getData()。
 */
public class ResponseVo {
	private String retCode;
	private String retInfo;
	private Map<String, String> responseHeaders;

	public String getRetCode() {
		return retCode;
	}

	public void setRetCode(String retCode) {
		this.retCode = retCode;
	}

	public String getRetInfo() {
		return retInfo;
	}

	public void setRetInfo(String retInfo) {
		this.retInfo = retInfo;
	}

	/**
	 * 回应的 HTTP 头（登录时取 accessToken）
	 */
	public Map<String, String> getResponseHeaders() {
		return responseHeaders;
	}

	public void setResponseHeaders(Map<String, String> responseHeaders) {
		this.responseHeaders = responseHeaders;
	}
}
