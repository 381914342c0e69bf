/*
 * Builds request data: a JSON body for POST through Json_U, and a GET URL with the parameters
 * added as a query string. The context argument is not read by either method.
 */
package com.evvavik.union.utils;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

/**
 * 拼请求：POST 的请求体、GET 的地址
 */
public class URL_U {

	/**
	 * 请求对象的公有字段转成 JSON，作为 POST 的请求体
	 */
	public static String assemURLPostData(Context context, Object requestVo) {
		return Json_U.objToJsonStr(requestVo);
	}

	/**
	 * 把参数编码后接在地址的查询串里
	 */
	public static String assemURLGetData(Context context, String url, Map<String, String> params) {
		// buildUpon keeps any query already on the URL. Each appended key and value is encoded, so
		// an entry page=1 on "a/b" gives "a/b?page=1".
		Uri.Builder builder = Uri.parse(url).buildUpon();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			builder.appendQueryParameter(entry.getKey(), entry.getValue());
		}
		return builder.build().toString();
	}
}
