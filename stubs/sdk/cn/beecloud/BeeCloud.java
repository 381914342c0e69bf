package cn.beecloud;

/** Stand-in for the BeeCloud payment SDK's set-up: keeps the app keys and the sandbox flag. */
public class BeeCloud {
	static boolean sSandbox;
	static String sAppId;
	static String sAppSecret;

	public static void setSandbox(boolean sandbox) {
		sSandbox = sandbox;
	}

	public static void setAppIdAndSecret(String appId, String appSecret) {
		sAppId = appId;
		sAppSecret = appSecret;
	}
}
