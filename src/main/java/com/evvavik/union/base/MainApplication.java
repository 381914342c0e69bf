/*
 * Sets up the application and keeps a stack of live activities. onCreate configures the image
 * loader and map SDK in every process, but the chat SDK and crash handler only in the main process
 * found by getAppName. Base activities push themselves with addAppInstance and are popped with
 * delAppInstance. exit finishes the stacked activities, cancels requests and, unless it is
 * returning to login, ends the process.
 */
package com.evvavik.union.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.baidu.mapapi.SDKInitializer;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMMessage;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.evvavik.union.activity.LoginActivity;
import com.evvavik.union.activity.MainTabFragmentActivity;
import com.evvavik.union.baselib.net.DataTransfer;
import com.evvavik.union.utils.SdkVersion_U;
import com.evvavik.union.utils.String_U;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class MainApplication extends Application {
	/**
	 * Ordered by creation, so lastElement is the most recently created activity that is still
	 * registered.
	 */
	private Stack<Activity> activitiesStack = new Stack<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();

		initImageLoader(getApplicationContext());
		SDKInitializer.initialize(getApplicationContext());

		int pID = android.os.Process.myPid();
		String appName = getAppName(pID);
		// Chat, its options and the crash handler are set up only in the main process named
		// "com.evvavik.union"; other processes of the app skip them.
		if (appName != null && appName.equalsIgnoreCase("com.evvavik.union")) {
			EMChat.getInstance().init(getApplicationContext());// 初始化SDK
			initEMChat();
			CrashHandler crashHandler = CrashHandler.getInstance();
			// 注册crashHandler
			crashHandler.init(getApplicationContext());
		}
	}
	
	private void initEMChat() {
		// Turns on debug mode and auto-login before the chat options below are read and changed.
		EMChat.getInstance().setDebugMode(true);
		EMChat.getInstance().setAutoLogin(true);
		EMChatOptions options = null;
		options = EMChatManager.getInstance().getChatOptions();
		options.setUseRoster(true);
		options.setNotificationEnable(true);
		options.setNoticeBySound(true);
		options.setNoticedByVibrate(true);
		options.setShowNotificationInBackgroud(true);
		options.setNotifyText(new OnMessageNotifyListener() {

			@Override
			public String onNewMessageNotify(EMMessage arg0) {
				return "你的好友发来了一条消息哦";
			}

			@Override
			public String onLatestMessageNotify(EMMessage arg0, int arg1,
					int arg2) {
				// The two ints fill the summary text; for example, 2 and 5 give "2个好友，发来了5条消息".
				return arg1 + "个好友，发来了" + arg2 + "条消息";
			}

			@Override
			public String onSetNotificationTitle(EMMessage arg0) {
				return null;
			}

			@Override
			public int onSetSmallIcon(EMMessage arg0) {
				return 0;
			}

		});
		options.setOnNotificationClickListener(new OnNotificationClickListener() {
			@Override
			public Intent onNotificationClick(EMMessage message) {
				// Tapping any chat notification opens the main tab activity.
				Intent intent = new Intent(getApplicationContext(),
						MainTabFragmentActivity.class);

				return intent;
			}

		});
	}

	private String getAppName(int pID) {
		String processName = null;
		ActivityManager am = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Finds the running process whose pid matches and returns its name.
		List l = am.getRunningAppProcesses();
		Iterator i = l.iterator();
		PackageManager pm = this.getPackageManager();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i
					.next());
			try {
				if (info.pid == pID) {
					// The result is discarded; the lookup only throws when the process name is not
					// an installed package, in which case the exception is swallowed and the
					// method returns null.
					pm.getApplicationLabel(pm
							.getApplicationInfo(info.processName,
									PackageManager.GET_META_DATA));
					processName = info.processName;
					return processName;
				}
			} catch (Exception e) {
			}
		}
		return processName;
	}

	/**
	 * If the activity on top has the same package and class name, that older instance is removed
	 * and finished and the new one is pushed in its place.
	 */
	public void addAppInstance(Activity aInstance) {
		// Example: with the stack [Main, Detail], pushing a new Detail finishes and removes the
		// old Detail, leaving [Main, Detail].
		if (!activitiesStack.empty()) {
			Activity mActivity = activitiesStack.lastElement();
			String oldName = mActivity.getPackageName()
					+ mActivity.getClass().getSimpleName();
			String newName = aInstance.getPackageName()
					+ aInstance.getClass().getSimpleName();
			if (String_U.equal(newName, oldName)) {
				delAppInstance(mActivity, true);
			}
		}
		activitiesStack.add(aInstance);
	}

	public void delAppInstance(Activity aInstance, boolean bFinish) {
		// Removal is by identity, and removing an instance that is not on the stack does nothing.
		activitiesStack.remove(aInstance);
		if (bFinish) {
			aInstance.finish();
		}
	}

	public void exit(boolean isExitToLogin) {
		int size = activitiesStack.size();
		// finish only schedules destruction, so the delAppInstance calls made later from onDestroy
		// come after clear and find nothing to remove.
		for (int i = 0; i < size; i++) {
			Activity activity = activitiesStack.get(i);
			if (activity != null) {
				if (isExitToLogin) {
					// When returning to login, LoginActivity instances keep running, although they
					// are dropped from the stack.
					if (!(activity instanceof LoginActivity)) {
						activity.finish();
					}
				} else {
					activity.finish();
				}
			}
		}
		activitiesStack.clear();

		DataTransfer.getDataTransferInstance(this).cancelAllRequest(this);

		if (!isExitToLogin) {
			// The check picks killBackgroundProcesses or restartPackage; both swallow any
			// exception, and System.exit then ends the process either way.
			if (SdkVersion_U.hasFroyo()) {
				exitAppSinceLevel8();
			} else {
				exitApp();
			}
			System.exit(0);
		}
	}

	@SuppressLint("NewApi")
	private void exitAppSinceLevel8() {
		try {
			ActivityManager activityMgr = (ActivityManager) this
					.getSystemService(ACTIVITY_SERVICE);
			activityMgr.killBackgroundProcesses(getPackageName());
		} catch (Exception e) {
		}
	}

	private void exitApp() {
		try {
			ActivityManager activityMgr = (ActivityManager) this
					.getSystemService(ACTIVITY_SERVICE);
			activityMgr.restartPackage(getPackageName());
		} catch (Exception e) {
		}
	}

	public static void initImageLoader(Context context) {
		// Images are cached on disk under "evvavik/image" in the app's own cache directory.
		File cacheDir = StorageUtils.getOwnCacheDirectory(context,
				"evvavik/image");

		// The memory cache is 5 MB and the disk size is 100 MB; LIFO order loads the most recently
		// requested images first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.memoryCacheSize(5 * 1024 * 1024)
				.diskCacheSize(100 * 1024 * 1024)
				.diskCache(new UnlimitedDiscCache(cacheDir))
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}

	public void getInstance() {
	}

}
