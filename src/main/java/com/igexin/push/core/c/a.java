package com.igexin.push.core.c;

import android.database.sqlite.SQLiteDatabase;

/**
 * A store kept in the push database.
 */
public interface a
{
	/** The database was created. */
	void a(SQLiteDatabase sqLiteDatabase);

	/** Loads the store from the database. */
	void b(SQLiteDatabase sqLiteDatabase);

	/** Saves the whole store to the database. */
	void c(SQLiteDatabase sqLiteDatabase);
}
