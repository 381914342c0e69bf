package cn.beecloud.async;

/** Stand-in for the BeeCloud payment SDK's callback: gets the result of a payment request. */
public interface BCCallback {
	void done(BCResult result);
}
