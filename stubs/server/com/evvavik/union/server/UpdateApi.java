package com.evvavik.union.server;

import java.io.IOException;

/**
 * 版本接口：最新版本的编号、名称、下载地址和更新说明。替身启动时（和每次 reset()）是 Version 的初值，
 * 与应用的 versionCode 1 相同，即没有新版本；测试用 setVersion 换成别的
 */
public class UpdateApi {

	/** 最新版本，公有字段就是回应 data 的属性 */
	public static class Version {
		public int versionCode = 1;
		public String versionName = "1.0";
		public String downloadUrl = "http://127.0.0.1:" + StubServer.PORT + "/download/union.apk";
		public String message = "";
	}

	static void routes() {
		StubServer.route("versions/getNewestVersion", UpdateApi::getNewestVersion);
	}

	public static void setVersion(int versionCode, String versionName, String downloadUrl, String message) {
		synchronized (StubServer.class) {
			Version version = StubServer.db().version;
			version.versionCode = versionCode;
			version.versionName = versionName;
			version.downloadUrl = downloadUrl;
			version.message = message;
		}
	}

	private static void getNewestVersion(StubServer.Call call) throws IOException {
		call.ok("获取成功", StubServer.db().version);
	}
}
