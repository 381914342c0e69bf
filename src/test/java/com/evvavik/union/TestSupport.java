package com.evvavik.union;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evvavik.union.server.StubServer;

import java.util.function.BooleanSupplier;

/**
 * 测试共用：起服务器替身、等主线程上的回应
 */
public final class TestSupport {
	private TestSupport() {
	}

	/** 起服务器替身（已在跑就不动）并清空它的数据 */
	public static void startServer() {
		StubServer.start();
		StubServer.reset();
	}

	/** 一边跑主线程的消息（Volley 的回应在那里到达）一边等，10 秒内不成立就失败 */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("等了 10 秒也没等到");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
