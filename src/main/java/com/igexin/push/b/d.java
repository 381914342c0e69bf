package com.igexin.push.b;

import android.database.sqlite.SQLiteDatabase;

/**
 * A database task for the runner com.igexin.a.a.b.d, which sets c before it calls a().
 */
public abstract class d
{
	/**
	 * This is null until the runner assigns it just before a().
	 */
	public SQLiteDatabase c;

	public abstract void a();
}
