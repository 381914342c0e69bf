/*
 * Converts objects to and from JSON with fastjson's default settings.
 */
package com.evvavik.union.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

/**
 * JSON 转换（fastjson）。属性名就是 getter 的名字
 */
public class Json_U {

	public static String objToJsonStr(Object obj) {
		return JSON.toJSONString(obj);
	}

	/**
	 * 也填只有 getter 的私有字段。空串或解析不了时返回 null
	 */
	public static <T> T parseJsonToObj(String jsonStr, Class<T> clazz) {
		try {
			// SupportNonPublicField lets fastjson set private fields directly, which response
			// classes without setters need.
			return JSON.parseObject(jsonStr, clazz, Feature.SupportNonPublicField);
		} catch (RuntimeException e) {
			Log_U.SystemOut("=====Json_U==parse error====" + e.getMessage());
			return null;
		}
	}
}
