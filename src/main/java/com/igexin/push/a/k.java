package com.igexin.push.a;

/**
 * The push config settings; a keeps them in the "config" table (the id of each is in a.c() and
 * a.b()).
 */
public class k
{
	/**
	 * All fields are static, so the settings are shared process-wide.
	 */
	public static Integer e;
	public static Integer f;
	public static Long g;
	public static Integer h;
	public static Integer i;
	public static boolean j;
	public static boolean k;
	public static boolean l;
	public static boolean m;
	public static boolean n;
	public static boolean o;
	public static boolean p;
	public static boolean q;
	public static boolean r;
	public static boolean s;
	public static Long t;
	public static boolean u;
	public static boolean v;
	public static boolean w;
	/** The extension config (id 20). */
	public static com.igexin.push.core.bean.f x;
	// Empty until set, so that the writer f can encode them (ids 21 and 22).
	public static String y = "";
	/**
	 * Same rule as y: empty, not null, until set.
	 */
	public static String z = "";
	public static boolean A;
}
