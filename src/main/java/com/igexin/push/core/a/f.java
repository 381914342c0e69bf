/*
 * Converts the extension config to and from JSON shaped {"id": {"name": "file name"}}, with one
 * shared instance from a(). Reading walks every key of the object. Writing keeps the map's order
 * through a LinkedHashMap.
 */
package com.igexin.push.core.a;

import com.igexin.push.core.bean.e;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns the extension config into JSON and back: {"id": {"name": "file name"}, ...}.
 */
public class f
{
	private static f mConverter;

	public static synchronized f a()
	{
		if (mConverter == null)
		{
			mConverter = new f();
		}
		return mConverter;
	}

	public com.igexin.push.core.bean.f a(JSONObject json) throws JSONException
	{
		com.igexin.push.core.bean.f config = new com.igexin.push.core.bean.f();
		Iterator<String> ids = json.keys();
		while (ids.hasNext())
		{
			String id = ids.next();
			// An id whose value is not an object with a string "name" makes the whole read throw
			// JSONException.
			config.b().put(id, new e(json.getJSONObject(id).getString("name")));
		}
		return config;
	}

	public String b(com.igexin.push.core.bean.f config)
	{
		Map<String, Object> json = new LinkedHashMap<>();
		for (Map.Entry<String, e> extension : config.b().entrySet())
		{
			json.put(extension.getKey(), Collections.singletonMap("name", extension.getValue().c()));
		}
		return new JSONObject(json).toString();
	}
}
