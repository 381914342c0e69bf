/*
 * Checks the reward detail screen, the task map screen and two task-publishing screens against the
 * stub server. Tasks and users are created through RewardTabTest.addTask, TestSupport.signIn and
 * Operator.acceptExpert. Each test then asserts on the screen, on toasts and dialogs, and on the
 * orders in StubServer.db(). LocationClient.setTestLocation sets a static fake location fix, so
 * tearDown clears it after every test.
 */
package com.evvavik.union.activity;

import static com.evvavik.union.TestSupport.launch;
import static com.evvavik.union.TestSupport.waitFor;
import static com.evvavik.union.activity.RewardTabTest.addTask;
import static com.evvavik.union.activity.RewardTabTest.dialogText;
import static com.evvavik.union.activity.RewardTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.evvavik.union.R;
import com.evvavik.union.TestSupport;
import com.evvavik.union.net.response.TaskInfo;
import com.evvavik.union.server.Operator;
import com.evvavik.union.server.OrderRecord;
import com.evvavik.union.server.StubServer;
import com.evvavik.union.server.TaskRecord;
import com.evvavik.union.server.UserRecord;
import com.evvavik.union.utils.Json_U;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 悬赏详情和接单（接过的不能再接），任务地图（信息窗、三种路线的用时、接单），编辑一段文字
 */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	@After
	public void tearDown() {
		// The test location is static, so without this a fix set by one test would reach the next.
		LocationClient.setTestLocation(null);
	}

	/**
	 * Fills in the target class on the caller's intent and launches it, keeping any extras already
	 * put on the intent.
	 */
	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return launch(intent.setClass(RuntimeEnvironment.getApplication(), type));
	}

	/**
	 * Opens the detail for a task by its "taskId" and blocks until the title loads. Callers can
	 * then read the other fields without waiting again.
	 */
	private static RewardDetailActivity detail(TaskRecord task) {
		RewardDetailActivity detail = open(RewardDetailActivity.class, new Intent().putExtra("taskId", task.taskId));
		waitFor(() -> text(detail, R.id.demandTitleText).equals(task.taskTitle));
		return detail;
	}

	@Test
	public void takeRewardFromItsDetailOnlyOnce() {
		UserRecord owner = TestSupport.signIn("13800000001");
		TaskRecord task = addTask(owner, "App 闪退", "Android");
		// meetTime is set on the stored record before the detail opens, so the server reply
		// carries it.
		task.meetTime = "2030-01-02 10:00";
		RewardDetailActivity detail = detail(task);
		assertEquals(owner.nickName, text(detail, R.id.userName));
		assertEquals("2030-01-02 10:00", text(detail, R.id.demandTimeTextView));
		detail.findViewById(R.id.chat_linearlayout).performClick();
		Intent chat = shadowOf(detail).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(owner.mobileNumber, chat.getStringExtra("User_ID"));
		// The signed-in user is still the owner here, so taking the task is refused with a toast.
		detail.findViewById(R.id.receiveOrdersTextView).performClick();
		assertEquals("不可接自己的悬赏", ShadowToast.getTextOfLatestToast());

		// Switching the signed-in user works without reopening the screen. Before expert approval
		// the tap only offers the apply-as-expert dialog.
		UserRecord expert = TestSupport.signIn("13800000002");
		detail.findViewById(R.id.receiveOrdersTextView).performClick();
		waitFor(() -> dialogText().equals("申请成为专家，享受此项服务"));
		ShadowDialog.getLatestDialog().dismiss();
		Operator.acceptExpert(expert.userId);
		detail.findViewById(R.id.receiveOrdersTextView).performClick();
		waitFor(() -> dialogText().startsWith("接单成功"));
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmtextview).performClick();
		assertTrue(detail.isFinishing());
		// 发布人约接单大牛的新订单，待发布人付款
		OrderRecord order = StubServer.db().orders.values().iterator().next();
		assertEquals(owner.userId, order.userId);
		assertEquals(expert.userId, order.expertId);
		assertEquals("0", order.status);
		assertEquals("100", order.orderAmount);
		assertEquals(task.taskId, order.taskId);

		// 接过的悬赏别的大牛不能再接
		Operator.acceptExpert(TestSupport.signIn("13800000003").userId);
		RewardDetailActivity again = detail(task);
		again.findViewById(R.id.receiveOrdersTextView).performClick();
		waitFor(() -> "该悬赏已被接单".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());
		// The second attempt must leave the order count at one and keep the screen open.
		assertEquals(1, StubServer.db().orders.size());
	}

	@Test
	public void taskMapShowsRouteTimesAndTakesTheTask() {
		UserRecord owner = TestSupport.signIn("13800000001");
		TaskRecord task = addTask(owner, "上门修电脑", "Java");
		task.technicalId = "103";
		task.latitude = "39.90";
		task.longitude = "116.40";
		task.lbsDesc = "天安门";
		// 像列表那样把任务交给地图页
		TaskInfo info = Json_U.parseJsonToObj(JSON.toJSONString(task).replace("}",
				",\"nickName\":\"" + owner.nickName + "\",\"mobileNumber\":\"" + owner.mobileNumber + "\"}"), TaskInfo.class);
		Operator.acceptExpert(TestSupport.signIn("13800000002").userId);
		// 先定位失败：不从无效的点算路线
		BDLocation failed = new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, null, null, null);
		// A criteria-exception fix with MIN_VALUE coordinates is the failed case the map must not
		// route from.
		failed.setLocType(BDLocation.TypeCriteriaException);
		LocationClient.setTestLocation(failed);
		TraskDetailMapActivity map = open(TraskDetailMapActivity.class, new Intent().putExtra("traskDetail", info)
				.putExtra("address", "天安门").putExtra("localCity", "北京"));
		BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		waitFor(() -> baiduMap.getInfoWindow() != null);
		// Even after the info window shows, the walk time must stay empty while the only fix is
		// the failed one.
		TestSupport.tick(100);
		assertEquals("", text(map, R.id.walktimeText));
		// 下一次扫描定位到 6 公里外
		LocationClient.setTestLocation(new BDLocation(39.954, 116.40, "", "北京市", "东城区"));
		// A 30000 tick lets the client scan again and pick up the new test location.
		TestSupport.tick(30000);
		View window = baiduMap.getInfoWindow().getView();
		assertTrue(window.isShown());
		assertEquals("上门修电脑", ((TextView) window.findViewById(R.id.trask_detail_text)).getText().toString());
		assertEquals("Java", ((TextView) window.findViewById(R.id.tv_trask_type)).getText().toString());
		// The price shows the task's amount with the coin suffix, the same 100 that orders carry.
		assertEquals("100金币", ((TextView) window.findViewById(R.id.tv_trask_price)).getText().toString());
		assertEquals(owner.nickName, ((TextView) window.findViewById(R.id.fromPersonText)).getText().toString());

		// 定位到了就先算步行，再点公交、驾车
		waitFor(() -> !text(map, R.id.walktimeText).isEmpty());
		// Walking is computed first on its own; bus and driving are only asked for on their
		// clicks.
		assertEquals("1小时12分钟", text(map, R.id.walktimeText));
		map.findViewById(R.id.bustextview).performClick();
		waitFor(() -> !text(map, R.id.bustimeText).isEmpty());
		assertEquals("18分钟", text(map, R.id.bustimeText));
		// Once bus is chosen, the walking time view is no longer visible.
		assertFalse(map.findViewById(R.id.walktimeText).isShown());
		map.findViewById(R.id.transittextview).performClick();
		waitFor(() -> !text(map, R.id.drivingtimeText).isEmpty());
		assertEquals("9分钟", text(map, R.id.drivingtimeText));
		// After three routes the map holds one overlay, so the test expects each route to replace
		// the last.
		assertEquals(1, baiduMap.getOverlays().size());

		// Taking from the map's info window follows the same rule as the detail screen: the first
		// tap makes the only order, and a second tap gets the already-taken toast.
		window.findViewById(R.id.tv_relyorder).performClick();
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("接单成功"));
		assertEquals(1, StubServer.db().orders.size());
		window.findViewById(R.id.tv_relyorder).performClick();
		waitFor(() -> "该悬赏已被接单".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void pubTaskScreenTakesALocationFix() {
		// The screen gets a valid fix at once. The test only checks that receiving it does not
		// close the screen.
		LocationClient.setTestLocation(new BDLocation(39.954, 116.40, "东城区", "北京市", "东城区"));
		PubTaskActivity screen = launch(PubTaskActivity.class);
		TestSupport.tick(10);
		assertFalse(screen.isFinishing());
	}

	@Test
	public void editOneTextAndReturnIt() {
		// fromType "1" selects the task-content mode, shown by the title checked below.
		PubTaskEditActivity edit = open(PubTaskEditActivity.class, new Intent().putExtra("fromType", "1"));
		assertEquals("任务内容", text(edit, R.id.txt_title));
		TextView done = (TextView) edit.findViewById(R.id.txt_right);
		// Done stays disabled until some text is typed.
		assertFalse(done.isEnabled());
		TestSupport.type(edit, R.id.pubtaskEdit, "把崩溃日志带上");
		assertTrue(done.isEnabled());
		done.performClick();
		assertTrue(edit.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		// The typed text comes back under "data" with RESULT_OK, for the caller's
		// onActivityResult.
		assertEquals("把崩溃日志带上", shadowOf(edit).getResultIntent().getStringExtra("data"));
	}
}
