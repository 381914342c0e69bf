/*
 * Covers the reward tab of the main screen and the two publish forms behind the middle button,
 * against the stub server. Tasks are added straight into StubServer.db(), and the list is driven
 * by real touch events on its pull view. Both forms are filled by fillInOrder, which submits once
 * per missing field to pin the order of its checks. pickTags checks the limit of three tags and
 * hands the tag screen's result back to the form.
 */
package com.evvavik.union.activity;

import static com.evvavik.union.TestSupport.launch;
import static com.evvavik.union.TestSupport.next;
import static com.evvavik.union.TestSupport.type;
import static com.evvavik.union.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.evvavik.union.R;
import com.evvavik.union.TestSupport;
import com.evvavik.union.net.response.ExpertInfosResponse;
import com.evvavik.union.server.Operator;
import com.evvavik.union.server.ServiceRecord;
import com.evvavik.union.server.StubServer;
import com.evvavik.union.server.TaskRecord;
import com.evvavik.union.server.UserRecord;
import com.pelvenor.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 悬赏 tab 的列表，从 "+" 发布悬赏和服务（选择框、标签最多 3 个、逐项校验）
 */
@RunWith(RobolectricTestRunner.class)
public class RewardTabTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	/** 服务器上 owner 发布的一条悬赏 */
	static TaskRecord addTask(UserRecord owner, String title, String techLabel) {
		// The task is built and stored while holding the StubServer class lock.
		synchronized (StubServer.class) {
			TaskRecord task = new TaskRecord();
			task.taskId = StubServer.db().newId();
			task.userId = owner.userId;
			task.taskTitle = title;
			task.techLabel = techLabel;
			task.offerMoney = "100";
			// createMillis orders the list: the last task added is shown first.
			task.createMillis = System.currentTimeMillis();
			StubServer.db().tasks.put(task.taskId, task);
			return task;
		}
	}

	/** 最近弹出的提示框的内容，没有时为 "" */
	static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Returns "" when there is no dialog, when it is hidden, or when it has no message view,
		// so it can be polled without failing.
		View text = dialog != null && dialog.isShowing() ? dialog.findViewById(R.id.successtext) : null;
		return text != null ? ((TextView) text).getText().toString() : "";
	}

	/** 点 id 弹出滚轮框，把第一个滚轮转到第 index 项，点确定；返回这个框 */
	private static Dialog pick(Activity activity, int id, int index) {
		activity.findViewById(id).performClick();
		return choose(ShadowDialog.getLatestDialog(), index);
	}

	private static Dialog choose(Dialog popup, int index) {
		((WheelView) popup.findViewById(R.id.year_district_wheelview)).setCurrentItem(index);
		// Returns the popup so a caller can check whether a rejected choice left it open.
		popup.findViewById(R.id.popwindow_top_right_textview).performClick();
		return popup;
	}

	/** 在标签页里依次点这些格子（第一行是 Android、iOS、Java、前端），点确定 */
	private static void tapTags(TabSelectedActivity tabs, int... cells) {
		ListView grid = (ListView) tabs.findViewById(R.id.listview);
		// Only cells in the first grid row are tapped, and only once that row exists.
		waitFor(() -> grid.getChildCount() > 0);
		for (int cell : cells) {
			((ViewGroup) grid.getChildAt(0)).getChildAt(cell).performClick();
		}
		tabs.findViewById(R.id.txt_right).performClick();
	}

	/** 从 from 打开标签页，点 4 个不许，去掉一个再确定，选的标签回到 from */
	private static void pickTags(Activity from) {
		TabSelectedActivity tabs = next(from);
		Intent request = tabs.getIntent();
		// The fourth tag exceeds the limit and brings up the warning dialog; the tags finally
		// returned are cells 0 to 2, read back as Android/iOS/Java with ids 101/102/103.
		tapTags(tabs, 0, 1, 2, 3);
		assertEquals("技能标签最多只能选3项", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmtextview).performClick();
		tapTags(tabs, 3);
		assertTrue(tabs.isFinishing());
		// The tag screen's own intent is the request that receiveResult matches.
		shadowOf(from).receiveResult(request, shadowOf(tabs).getResultCode(), shadowOf(tabs).getResultIntent());
	}

	/** 逐项：点发布，看到第 i 条提示，填上第 i 项；都填好再点一次发布 */
	private static void fillInOrder(Activity activity, int submitId, String[] messages, Runnable[] fill) {
		// Each submit must show message i, so the form must check fields in this order and stop at
		// the first missing one.
		for (int i = 0; i < messages.length; i++) {
			activity.findViewById(submitId).performClick();
			assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
			fill[i].run();
		}
		activity.findViewById(submitId).performClick();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static MainTabFragmentActivity mainTab(int tab) {
		MainTabFragmentActivity main = launch(MainTabFragmentActivity.class);
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
		TestSupport.tick(100);
		return main;
	}

	/** 用手指在 view 上从 fromY 拉到 toY */
	private static void drag(View view, int fromY, int toY) {
		// A vertical swipe at x = 10 from a down, through the midpoint, to an up 10 ms apart:
		// drag(pull, 400, 0) moves 400 → 200 → 0.
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 10, (fromY + toY) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, 10, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 30, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	private static String row(ListView list, int position) {
		// Reads the title from the adapter item, not from a row view.
		return ((ExpertInfosResponse) list.getAdapter().getItem(position)).getTaskTitle();
	}

	@Test
	public void rewardTabListsPagesSearchesAndOpensATask() {
		UserRecord owner = TestSupport.signIn("13800000001");
		TaskRecord[] tasks = new TaskRecord[10];
		for (int i = 0; i < tasks.length; i++) {
			tasks[i] = addTask(owner, "悬赏" + (i + 1), i == 2 ? "iOS" : "Android");
		}
		MainTabFragmentActivity main = mainTab(1);
		View reward = main.getSupportFragmentManager().findFragmentByTag("reward").getView();
		ListView list = (ListView) reward.findViewById(R.id.listview);
		// The first page holds 8 of the 10 tasks, newest first.
		waitFor(() -> list.getAdapter() != null && list.getCount() == 8);
		assertEquals("悬赏10", row(list, 0));
		assertEquals("100", ((TextView) list.getChildAt(0).findViewById(R.id.price_textview)).getText().toString());
		// 拉到底加载第二页
		View pull = reward.findViewById(R.id.pullscrollView);
		// Scrolling to the last row, then dragging up, loads the next page: all 10 tasks, oldest
		// last.
		list.setSelection(7);
		TestSupport.tick(100);
		drag(pull, 400, 0);
		waitFor(() -> list.getCount() == 10);
		assertEquals("悬赏1", row(list, 9));
		// 新的悬赏，下拉刷新后在最前（刷新保持现有的条数）
		addTask(owner, "悬赏11", "Java");
		list.setSelection(0);
		TestSupport.tick(100);
		drag(pull, 10, 600);
		waitFor(() -> row(list, 0).equals("悬赏11"));
		assertEquals(10, list.getCount());
		// 搜索
		reward.findViewById(R.id.img_right).performClick();
		TextView search = (TextView) reward.findViewById(R.id.et_search);
		search.setText("iOS");
		// Searching "iOS" must match only the third task, the one seeded with that label.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> list.getCount() == 1);
		assertEquals("悬赏3", row(list, 0));
		// Opening a row starts the detail screen with that task's id as "taskId".
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(RewardDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(tasks[2].taskId, detail.getStringExtra("taskId"));
	}

	@Test
	public void postRewardFromPlusMenuAndSeeItOnTheTab() {
		TestSupport.signIn("13800000001");
		MainTabFragmentActivity main = mainTab(1);
		ListView list = (ListView) main.getSupportFragmentManager().findFragmentByTag("reward").getView()
				.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		// The middle button opens the publish menu, where button1 is the reward form.
		main.findViewById(R.id.tab_middle_layout).performClick();
		main.findViewById(R.id.button1).performClick();
		TestSupport.tick(300);
		OfferRewardActivity offer = next(main);

		String[] messages = {"标题不能为空", "需求描述不能为空", "悬赏金额不能为空", "约见地点不能为空", "约见时间不能为空",
				"服务方式不能为空", "技术类别不能为空"};
		Runnable[] fill = {() -> type(offer, R.id.demandTitleEdit, "App 闪退"),
				() -> type(offer, R.id.demandDescEdit, "启动就崩溃"), () -> type(offer, R.id.demandPriceEdit, "300"),
				() -> type(offer, R.id.demandAddressEdit, "中关村"), () -> {
					// 今天的此时此分已过去，不收；明天的收下
					Dialog popup = pick(offer, R.id.demandTimeTextView, 0);
					assertEquals("不能小于当前时间", ShadowToast.getTextOfLatestToast());
					assertTrue(popup.isShowing());
					// Wheel index 1 is accepted and the popup closes.
					assertFalse(choose(popup, 1).isShowing());
				},
				() -> pick(offer, R.id.serviceTypeTextView, 2), () -> {
					offer.findViewById(R.id.addtypeImg).performClick();
					pickTags(offer);
				}};
		fillInOrder(offer, R.id.offerwardtextview, messages, fill);
		waitFor(() -> dialogText().equals("发布成功"));
		// The only task stored; the service-type wheel at index 2 is saved as "3", and the meeting
		// time is saved exactly as displayed.
		TaskRecord task = StubServer.db().tasks.values().iterator().next();
		assertEquals("App 闪退", task.taskTitle);
		assertEquals("Android/iOS/Java", task.techLabel);
		assertEquals("101/102/103", task.technicalId);
		assertEquals("3", task.serviceType);
		assertEquals(text(offer, R.id.demandTimeTextView), task.meetTime);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmtextview).performClick();
		assertTrue(offer.isFinishing());
		// 悬赏 tab 收到广播重新加载
		waitFor(() -> list.getCount() == 1);
		assertEquals("App 闪退", row(list, 0));
	}

	@Test
	public void postServiceOnlyAsExpert() {
		UserRecord me = TestSupport.signIn("13800000001");
		MainTabFragmentActivity main = mainTab(0);
		main.findViewById(R.id.tab_middle_layout).performClick();
		main.findViewById(R.id.button2).performClick();
		// A user who is not an expert gets a prompt dialog and no new screen.
		waitFor(() -> dialogText().equals("申请成为专家，享受此项服务"));
		assertTrue(shadowOf(main).getNextStartedActivity() == null);
		ShadowDialog.getLatestDialog().dismiss();

		Operator.acceptExpert(me.userId);
		main.findViewById(R.id.button2).performClick();
		// 资料回来后再过 300 毫秒才打开
		waitFor(() -> {
			TestSupport.tick(100);
			// peekNextStartedActivity leaves the intent queued, so next can still take it.
			return shadowOf(main).peekNextStartedActivity() != null;
		});
		OfferServiceActivity offer = next(main);
		String[] messages = {"请填写服务标题", "请填写服务内容", "请填写服务价格", "请填写服务时长", "请填写服务方式", "请填写服务标签"};
		// Wheel index 2 on price saves "200", index 1 on duration saves "2", and index 1 on type
		// saves the online option.
		Runnable[] fill = {() -> type(offer, R.id.demandTitleEdit, "Android 性能调优"),
				() -> type(offer, R.id.demandDescEdit, "一小时看完你的卡顿"), () -> pick(offer, R.id.demandPriceTextView, 2),
				() -> pick(offer, R.id.demandTimeTextView, 1), () -> pick(offer, R.id.demandTypeTextView, 1), () -> {
					offer.findViewById(R.id.demandTechlabText).performClick();
					pickTags(offer);
				}};
		fillInOrder(offer, R.id.offerservicetextview, messages, fill);
		waitFor(() -> dialogText().equals("发布成功"));
		ServiceRecord service = StubServer.db().services.values().iterator().next();
		assertEquals(me.userId, service.expertId);
		assertEquals("Android 性能调优", service.title);
		assertEquals("200", service.price);
		assertEquals("2", service.time);
		assertEquals("线上交流", service.type);
		assertEquals("Android/iOS/Java", service.techLable);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmtextview).performClick();
		assertTrue(offer.isFinishing());
	}
}
