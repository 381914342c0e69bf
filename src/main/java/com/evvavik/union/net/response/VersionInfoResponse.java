/*
 * Only versionCode is numeric. The name, link and message are strings for display or download.
 */
package com.evvavik.union.net.response;

/** 服务器上的最新版本：版本号（和应用的 versionCode 比）、版本名、下载地址、更新说明 */
public class VersionInfoResponse {
	/**
	 * Compare these as ints: 12 beats 9 here, whereas a string compare puts "12" before "9".
	 */
	private int versionCode;
	private String versionName;
	private String downloadUrl;
	private String message;

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getMessage() {
		return message;
	}
}
