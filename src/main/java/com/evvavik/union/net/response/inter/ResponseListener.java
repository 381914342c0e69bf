package com.evvavik.union.net.response.inter;

import com.android.volley.VolleyError;
import com.evvavik.union.net.parent.response.ResponseVo;

/**
 * 收 UpdateResponseImpl 的结果，都在主线程里调用
 */
public interface ResponseListener {
	/**
	 * 收到并解析好的回应，类型是 UpdateResponseImpl 构造时给的类；retCode 要自己判断
	 */
	void onResponse(ResponseVo responseVo);

	/**
	 * 连不上、HTTP 出错或回应解析不了。responseVo 不为 null，retInfo 是给用户看的网络错误提示
	 */
	void onErrorResponse(VolleyError error, ResponseVo responseVo);
}
