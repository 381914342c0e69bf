package com.igexin.a.a.b;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Task runner: runs the queued tasks one after another, in the order queued, on one worker thread
 * against the push database.
 */
public class d
{
	private static d mRunner;

	/**
	 * One thread keeps tasks in queue order. It is a daemon so it never keeps the process alive.
	 */
	private final ExecutorService mWorker = Executors.newSingleThreadExecutor(runnable ->
	{
		Thread thread = new Thread(runnable, "push-db");
		thread.setDaemon(true);
		return thread;
	});

	private SQLiteDatabase mDatabase;

	public static synchronized d c()
	{
		if (mRunner == null)
		{
			mRunner = new d();
		}
		return mRunner;
	}

	/**
	 * Opens the push database from the context, creating its config table of (id, value) rows; the
	 * tasks queued from then on run against it.
	 */
	public void a(Context context)
	{
		// Version 1 with an empty onUpgrade, so the table is created only when the file is new.
		// Calling this again replaces the database for later tasks only.
		mDatabase = new SQLiteOpenHelper(context, "push.db", null, 1)
		{
			@Override
			public void onCreate(SQLiteDatabase db)
			{
				db.execSQL("create table config (id integer primary key, value text)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
			{
			}
		}.getWritableDatabase();
	}

	/**
	 * Queues the task; false, and nothing queued, while no database is open. Both flags are the
	 * callers' own: every task runs the same way, in order.
	 */
	public boolean a(final com.igexin.push.b.d task, boolean firstFlag, boolean secondFlag)
	{
		// The database is captured at queue time, so each task runs against the one open then.
		final SQLiteDatabase database = mDatabase;
		if (database == null)
		{
			return false;
		}
		mWorker.execute(() ->
		{
			// c is set on the worker thread just before a() runs.
			task.c = database;
			task.a();
		});
		return true;
	}
}
