package com.igexin.push.core.bean;

/**
 * An extension of the extension config.
 */
public class e
{
	private final String mFileName;

	public e(String fileName)
	{
		// The name is fixed at construction; there is no setter.
		mFileName = fileName;
	}

	/** The extension's file name in g.ad. */
	public String c()
	{
		return mFileName;
	}
}
