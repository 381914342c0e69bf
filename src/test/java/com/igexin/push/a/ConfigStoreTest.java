/*
 * Checks under Robolectric that the static fields of k come back from the push database. Each test
 * sets them and has a.a() write them with c(db), f() or g(), then clears them, loads them with
 * a.a().b(db) and compares. Before each test, openDatabase hands the executor the application and
 * sets g.D and g.P, and run blocks until each database task is done.
 */
package com.igexin.push.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.igexin.push.core.bean.e;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {
	@Before
	public void openDatabase() {
		com.igexin.a.a.b.d.c().a(RuntimeEnvironment.getApplication());
		com.igexin.push.core.g.D = "push-key";
		com.igexin.push.core.g.P = "2.3.0.0";
	}

	// 在执行器的线程上对 push 数据库做事，并等它做完（任务按顺序执行，之前入队的也已做完）
	private static void run(Consumer<SQLiteDatabase> body) throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		Throwable[] failed = {null};
		assertTrue(com.igexin.a.a.b.d.c().a(new com.igexin.push.b.d() {
			@Override
			public void a() {
				// Catching Throwable keeps a failed assertion inside the task from being lost on
				// the worker thread; run rethrows it, wrapped, on the test thread.
				try {
					body.accept(c);
				} catch (Throwable t) {
					failed[0] = t;
				}
				// This is reached after a failure too, so await does not sit out its ten seconds.
				done.countDown();
			}
		}, false, true));
		assertTrue(done.await(10, TimeUnit.SECONDS));
		if (failed[0] != null) {
			throw new AssertionError(failed[0]);
		}
	}

	private static com.igexin.push.core.bean.f extensions(String id, String fileName) {
		com.igexin.push.core.bean.f config = new com.igexin.push.core.bean.f();
		config.b().put(id, new e(fileName));
		return config;
	}

	private static byte[] value(SQLiteDatabase db, int id) {
		try (Cursor cursor = db.rawQuery("select value from config where id = ?", new String[]{String.valueOf(id)})) {
			return cursor.moveToNext() ? cursor.getBlob(0) : null;
		}
	}

	@Test
	public void savedSettingsLoadBack() throws Exception {
		k.e = 5; k.f = null; k.g = 7L; k.j = true; k.t = 9L; k.h = 3; k.i = 4; k.w = true;
		run(db -> a.a().c(db));
		// Every field is changed, with f going from null to 1, so the assertions pass only if
		// b(db) restores what c(db) stored.
		k.e = null; k.f = 1; k.g = null; k.j = false; k.t = null; k.h = null; k.i = null; k.w = false;
		run(db -> a.a().b(db));
		assertEquals(Integer.valueOf(5), k.e);
		assertNull(k.f);
		assertEquals(Long.valueOf(7), k.g);
		assertTrue(k.j);
		assertEquals(Long.valueOf(9), k.t);
		assertEquals(Integer.valueOf(3), k.h);
		assertEquals(Integer.valueOf(4), k.i);
		assertTrue(k.w);
	}

	@Test
	public void queuedWritersStoreEncodedRows() throws Exception {
		k.y = "令牌-1"; k.z = "http://push/conf"; k.A = true; k.s = true; k.i = 6;
		k.x = extensions("ext1", "ext1.jar");
		// No run wraps f() and g(), so the run below counts on the executor's in-order tasks to
		// have written their rows first.
		a.a().f();
		a.a().g();
		run(db -> {
			// Row 21 must not contain the token as text, yet a.a(blob, "push-key") must give its
			// bytes back.
			assertFalse(new String(value(db, 21)).contains("令牌"));
			assertArrayEquals("令牌-1".getBytes(), com.igexin.a.a.a.a.a(value(db, 21), "push-key"));
			k.y = ""; k.z = ""; k.A = false; k.s = false; k.i = null; k.x = null;
			a.a().b(db);
		});
		assertEquals("令牌-1", k.y);
		assertEquals("http://push/conf", k.z);
		assertTrue(k.A);
		assertTrue(k.s);
		assertEquals(Integer.valueOf(6), k.i);
		assertEquals("ext1.jar", ((e) k.x.b().get("ext1")).c());
	}

	@Test
	public void newVersionDropsExtensions() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		com.igexin.push.core.g.ad = dir.getPath();
		File jar = new File(dir, "ext1.jar");
		assertTrue(jar.createNewFile());
		k.x = extensions("ext1", "ext1.jar");
		a.a().g();
		com.igexin.push.core.g.P = "2.2.0.0";
		run(db -> a.a().b(db));
		assertFalse(jar.exists());
		assertNull(k.x);
		assertEquals("2.3.0.0", com.igexin.push.core.g.P);
		run(db -> assertNull(value(db, 20)));
	}
}
