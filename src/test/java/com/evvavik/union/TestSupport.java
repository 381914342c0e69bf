package com.evvavik.union;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.evvavik.union.activity.ChatActivity;
import com.evvavik.union.baselib.net.DataTransfer;
import com.evvavik.union.chat.Utils;
import com.evvavik.union.server.ExpertRecord;
import com.evvavik.union.server.Operator;
import com.evvavik.union.server.StubServer;
import com.evvavik.union.server.UserRecord;
import com.evvavik.union.utils.Des_U;
import com.evvavik.union.utils.Sharedpreference_U;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * 测试共用：起服务器替身、等主线程上的回应、登录一个用户、打开界面并跟到它打开的下一个界面
 */
public final class TestSupport {
	private TestSupport() {
	}

	/**
	 * 起服务器替身（已在跑就不动）并清空它的数据。Volley 队列也换个新的：测试之间主线程的消息被清掉，
	 * 上个测试还没送到的回应随之丢了，那些请求永远了结不了，同一地址的 GET 就会一直排在它们后面
	 */
	public static void startServer() {
		StubServer.start();
		// Data is cleared even when the server was already running.
		StubServer.reset();
		try {
			DataTransfer transfer = DataTransfer.getDataTransferInstance(RuntimeEnvironment.getApplication());
			Field queue = DataTransfer.class.getDeclaredField("mQueue");
			queue.setAccessible(true);
			((RequestQueue) queue.get(transfer)).stop();
			queue.set(transfer, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** 一边跑主线程的消息（Volley 的回应在那里到达）一边等，10 秒内不成立就失败 */
	public static void waitFor(BooleanSupplier condition) {
		// The 10-second limit is wall time, not the looper clock.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("等了 10 秒也没等到");
			}
			// Only messages already due run here; the clock is not advanced.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// Sleeping gives the server and network threads time to answer.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** 主线程的时钟往前走 millis 毫秒，其间到点的消息都执行 */
	public static void tick(long millis) {
		// Unlike idle(), this advances the clock, so delayed posts such as countdowns fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * 已登录的用户，像 LoginActivity 登录成功后那样：服务器上有这个用户，本地存了 UserInfo、myUserId、
	 * User_ID，聊天替身也已登录；引导页算已看过。返回服务器上的用户（改它的字段即改服务器数据）
	 */
	public static UserRecord signIn(String phone) {
		Context context = RuntimeEnvironment.getApplication();
		UserRecord user;
		// Lookup and add happen under the same lock that expert uses, so they act as one step.
		synchronized (StubServer.class) {
			user = StubServer.db().userByPhone(phone);
			if (user == null) {
				user = StubServer.db().addUser(phone);
			}
		}
		Utils.putValue(context, "UserInfo", JSON.toJSONString(user));
		Utils.putValue(context, "myUserId", user.userId);
		Utils.putValue(context, "User_ID", phone);
		// The guide page is marked as seen.
		Sharedpreference_U.getInstance(context, "guidePage", Context.MODE_PRIVATE).putBoolean("can_show", false);
		// 前一个测试打开的单聊界面没被销毁，不算开着
		ChatActivity.activityInstance = null;
		// The password is the MD5 of the phone. A login error fails the test.
		EMChatManager.getInstance().login(phone, Des_U.md5(phone), new EMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String message) {
				fail("聊天替身登录失败：" + message);
			}
		});
		return user;
	}

	/** 服务器上一位申请已通过的大牛，申请里的姓名和领域编号（TechnicalApi 的领域）如给出 */
	public static UserRecord expert(String phone, String name, String technicalId) {
		UserRecord user;
		synchronized (StubServer.class) {
			user = StubServer.db().addUser(phone);
			ExpertRecord profile = new ExpertRecord();
			profile.userName = name;
			profile.technicalId = technicalId;
			StubServer.db().experts.put(user.userId, profile);
		}
		// The approval comes after the profile is stored under the user's id.
		Operator.acceptExpert(user.userId);
		return user;
	}

	/** 像系统那样按 intent 打开它指的界面（create、start、resume） */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) {
		try {
			// The intent must name its component explicitly.
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public static <T extends Activity> T launch(Class<T> type) {
		return launch(new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** from 刚打开的界面，打开它；没有就失败 */
	public static <T extends Activity> T next(Activity from) {
		// This consumes the recorded intent, so a second call sees the one after it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(from.getClass().getSimpleName() + " 没有打开别的界面", intent);
		return launch(intent);
	}

	/**
	 * 手指在可下拉刷新的列表上拉过一段（dy < 0 上拉加载更多，dy > 0 下拉刷新），列表先滚到那一头；
	 * 等到头部和底部的转圈都收起（回应到了）
	 */
	public static void pull(ListView list, int dy) {
		// This assumes the list sits two levels inside a ScrollView, whose parent is the
		// pull-to-refresh view.
		ScrollView scroll = (ScrollView) list.getParent().getParent();
		// 100000 just means past the bottom; scrollTo clamps it.
		scroll.scrollTo(0, dy < 0 ? 100000 : 0);
		tick(100);
		ViewGroup pull = (ViewGroup) scroll.getParent();
		long now = SystemClock.uptimeMillis();
		// The gesture is down, a tenth of dy, all of dy, then up. Example dy -300: y goes 200,
		// 170, -100, -100.
		for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, dy / 10},
				{MotionEvent.ACTION_MOVE, dy}, {MotionEvent.ACTION_UP, dy}}) {
			// All events share one timestamp and x = 100.
			pull.dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], 100, 200 + step[1], 0));
		}
		waitFor(() -> pull.findViewById(R.id.progressBar).getVisibility() == View.GONE
				&& pull.findViewById(R.id.load_more_pb).getVisibility() == View.GONE);
	}

	/** 在输入框里打字 */
	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** 主界面切到消息 tab，返回会话列表每行看得见的文字（时间除外），按列表的先后 */
	public static List<String> messageRows(Activity main) {
		TabHost tabHost = (TabHost) main.findViewById(android.R.id.tabhost);
		if (tabHost.getCurrentTab() != 3) {// Robolectric 的 TabHost 再选同一个 tab 也重新显示它
			tabHost.setCurrentTab(3);
		}
		// Lets the tab's list lay out its rows.
		tick(10);
		ListView list = (ListView) main.findViewById(R.id.list);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			List<String> texts = texts(list.getChildAt(i));
			// Drops the time column, texts shaped like dd-dd dd:dd, so rows compare stably.
			texts.removeIf(text -> text.matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));
			rows.add(String.join(" ", texts));
		}
		return rows;
	}

	/** 主界面消息 tab 上的未读数，没显示时为空（Robolectric 的 TabHost 不把 tab 放进 tab 栏，从 tab 里取） */
	public static String badge(Activity main) {
		TabHost tabHost = (TabHost) main.findViewById(android.R.id.tabhost);
		ShadowTabHost.ShadowTabSpec tab = Shadow.extract(((ShadowTabHost) Shadow.extract(tabHost)).getSpecByTag("message"));
		TextView badge = (TextView) tab.getIndicatorAsView().findViewById(R.id.unread_msg_number);
		return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
	}

	/** 界面上看得见的文字（输入框空着时是提示；滑出界面的不算），按界面上的先后 */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// Hidden or off-screen views are skipped together with their children.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			// An empty text falls back to the hint.
			CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
			if (text != null && text.length() > 0) {
				texts.add(text.toString());
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
