/*
 * Installs a process-wide handler for uncaught exceptions: init saves the previous default handler
 * and puts the single shared instance in its place. When a thread dies, the handler writes a
 * timestamped log into the app's files directory with the thread name, device model, SDK level and
 * stack trace. It then passes the exception on to the previous handler.
 */
package com.evvavik.union.base;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局未捕获异常处理：把崩溃信息写入应用files目录下的crash-时间.log，再交给原来的处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";

	private static CrashHandler mInstance;

	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (mInstance == null) {
			mInstance = new CrashHandler();
		}
		return mInstance;
	}

	/**
	 * 成为默认的未捕获异常处理器，之前的处理器留作转交。
	 */
	public void init(Context context) {
		// Keeps the application context rather than an activity. init must run before any crash,
		// because saveCrashInfo reads mContext.
		mContext = context.getApplicationContext();
		// 再次 init（应用对象重建）时自己已是默认处理器，不能把自己留作转交对象
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveCrashInfo(thread, ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveCrashInfo(Thread thread, Throwable ex) {
		// The timestamp is to the second, so two crashes in the same second share a file name, and
		// the later write replaces the earlier file.
		String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date());
		File file = new File(mContext.getFilesDir(), "crash-" + time + ".log");
		PrintWriter writer = null;
		try {
			writer = new PrintWriter(new FileWriter(file));
			writer.println("time=" + time);
			writer.println("thread=" + thread.getName());
			writer.println("model=" + Build.MODEL + " sdk=" + Build.VERSION.SDK_INT);
			ex.printStackTrace(writer);
		} catch (IOException e) {
			Log.e(TAG, "crash log not written", e);
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
	}
}
