package com.igexin.push.core.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The extension config (k.x): the extensions by id.
 */
public class f
{
	private final Map<String, e> mExtensions = new LinkedHashMap<>();

	public Map<String, e> b()
	{
		// This returns the live map, so callers change the config through it. Insertion order is
		// kept.
		return mExtensions;
	}
}
