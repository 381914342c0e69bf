package com.igexin.push.core;

/**
 * Push SDK state that the config store reads.
 */
public class g
{
	/** Key that encodes the config rows 20 to 22. */
	public static String D;
	/** The recorded SDK version (com.igexin.push.core.c.f.b()). */
	public static String P;
	/** Folder of the extension files. */
	public static String ad;
}
