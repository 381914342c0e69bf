package cn.beecloud.entity;

import cn.beecloud.async.BCResult;

/**
 * Stand-in for the BeeCloud payment SDK's payment result. result is "SUCCESS", "CANCEL", "FAIL"
 * or "UNKNOWN"; errCode, errMsg and detailInfo tell why a payment failed.
 */
public class BCPayResult implements BCResult {
	private final String mResult;
	private final Integer mErrCode;
	private final String mErrMsg;
	private final String mDetailInfo;

	public BCPayResult(String result, Integer errCode, String errMsg, String detailInfo) {
		mResult = result;
		mErrCode = errCode;
		mErrMsg = errMsg;
		mDetailInfo = detailInfo;
	}

	public String getResult() {
		return mResult;
	}

	public Integer getErrCode() {
		return mErrCode;
	}

	public String getErrMsg() {
		return mErrMsg;
	}

	public String getDetailInfo() {
		return mDetailInfo;
	}

	/** The bill's id at the payment service; there is none here, so null. */
	public String getId() {
		return null;
	}
}
