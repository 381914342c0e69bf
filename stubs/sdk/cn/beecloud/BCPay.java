package cn.beecloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;

/**
 * Stand-in for the BeeCloud payment SDK's BCPay, a billing service that answers unpaid: there is
 * no Alipay on this machine, so a payment request calls back (on the main looper) with result
 * "FAIL", errMsg "FAIL_PLUGIN_NOT_INSTALLED". Only a test's own call to setNextPayResultForTest
 * gives the next request another answer.
 */
public class BCPay {
	private static final BCPay sInstance = new BCPay();
	private static BCPayResult sNextResult;

	private BCPay() {
	}

	/**
	 * For tests only (nothing in the app calls it): the answer to the next payment request,
	 * for example new BCPayResult("SUCCESS", 0, "OK", ""). Used once; after it the answer is
	 * unpaid again.
	 */
	public static void setNextPayResultForTest(BCPayResult result) {
		sNextResult = result;
	}

	public static BCPay getInstance(Context context) {
		return sInstance;
	}

	/** @return null: the WeChat channel needs nothing set up here */
	public static String initWechatPay(Context context, String wechatAppId) {
		return null;
	}

	/** @param billTotalFee the amount in fen (1/100 yuan) */
	public void reqAliPaymentAsync(String billTitle, int billTotalFee, String billNum,
			Map<String, String> optional, final BCCallback callback) {
		BCPayResult result = sNextResult;
		sNextResult = null;
		if (result == null) {
			result = new BCPayResult("FAIL", -1, "FAIL_PLUGIN_NOT_INSTALLED", "未安装支付宝客户端");
		}
		final BCPayResult answer = result;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.done(answer);
			}
		});
	}
}
