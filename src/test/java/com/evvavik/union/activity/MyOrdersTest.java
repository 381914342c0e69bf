/*
 * Drives the customer's and the expert's order screens through Robolectric against a stub server,
 * and also calls the server directly to check the order rules. setUp adds an expert and signs in a
 * customer. order() stores an order with a chosen status, and tab index 0 to 3 lists status "0" to
 * "3". Each UI test launches a screen, waits for the matching tab to list the order, clicks its
 * buttons, and checks the intents started and the stored record. The page, list and row helpers
 * reach into the ViewPager fragments and poll with TestSupport.waitFor, because lists load
 * asynchronously.
 */
package com.evvavik.union.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.evvavik.union.R;
import com.evvavik.union.TestSupport;
import com.evvavik.union.chat.ConstantsMsg;
import com.evvavik.union.net.parent.response.ResponseVo;
import com.evvavik.union.net.request.ConfirmOrderRequestVo;
import com.evvavik.union.net.request.SaveAppraiseRequestVo;
import com.evvavik.union.net.response.SaveOrderDataResponse;
import com.evvavik.union.net.response.impl.UpdateResponseImpl;
import com.evvavik.union.net.response.inter.ResponseListener;
import com.evvavik.union.server.AppraiseRecord;
import com.evvavik.union.server.Db;
import com.evvavik.union.server.Operator;
import com.evvavik.union.server.OrderRecord;
import com.evvavik.union.server.StubServer;
import com.evvavik.union.server.UserRecord;
import com.evvavik.union.utils.Constants;
import com.evvavik.union.utils.URL_U;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 订单：我预约的大牛（用户）和我服务的订单（大牛）的四个状态页，付款、确认服务、确认完成、评价、再约、打电话；
 * 订单只按 0 → 1 → 2 → 3 走
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {
	/**
	 * Every order made by order() belongs to this signed-in user, and its mobile number is what
	 * the expert's screen dials.
	 */
	private UserRecord customer;
	/**
	 * Added to the database without signing in, so it only serves as the expertId of every order.
	 */
	private UserRecord expert;

	@Before
	public void setUp() {
		TestSupport.startServer();
		expert = StubServer.db().addUser("13900000002");
		expert.userName = "李大牛";
		expert.isExpert = "1";
		// Assertions on order.status and expert.satisfaction read these record objects after
		// server calls, so the tests rely on the server updating these same instances.
		customer = TestSupport.signIn("13800000001");
		customer.userName = "小王";
	}

	/**
	 * Stores an order under a fresh id from db.newId(), so several orders in one test never
	 * collide. The amount "200" shows up as the list price and the pay amount. The returned record
	 * lets a test watch its status change.
	 */
	private OrderRecord order(String status) {
		Db db = StubServer.db();
		OrderRecord order = new OrderRecord();
		order.orderNo = db.newId();
		order.userId = customer.userId;
		order.expertId = expert.userId;
		order.serviceTitle = "Android 架构咨询";
		order.questionDesc = "列表滑动卡顿";
		order.orderAmount = "200";
		order.status = status;
		db.orders.put(order.orderNo, order);
		return order;
	}

	/** 第 tab 个状态页 */
	private static View page(Activity screen, int tab) {
		// Reaches the fragment through the adapter's getItem and searches its root view, so that
		// fragment's view must already exist.
		ViewPager pager = (ViewPager) screen.findViewById(R.id.bigcow_viewpager);
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
	}

	/** 等第 tab 页列出 count 张订单 */
	private static ListView list(Activity screen, int tab, int count) {
		final ListView list = (ListView) page(screen, tab).findViewById(R.id.listview);
		// Waits for an exact count, so list(screen, tab, 0) proves an order has left a tab. It
		// only passes once a load has set an adapter.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	/** 第 tab 页的第一张订单 */
	private static View row(Activity screen, int tab) {
		ListView list = list(screen, tab, 1);
		return list.getAdapter().getView(0, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static void waitForText(Activity screen, int tab, String text) {
		TextView empty = (TextView) page(screen, tab).findViewById(R.id.emptytextview);
		// Also requires isShown, so stale text in a hidden empty view does not end the wait.
		TestSupport.waitFor(() -> text.equals(empty.getText().toString()) && empty.isShown());
	}

	/** 点 row 里的 id，返回打开的界面的 intent */
	private static Intent click(Activity screen, View row, int id) {
		row.findViewById(id).performClick();
		// Robolectric removes the returned intent from its started list, so each click is matched
		// with the screen it opened, or null if it opened none.
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void tabsListOrdersByStatusWithEmptyTextAndRetry() {
		order("1");
		// With the server down, the first load of tab 1 must show the failure text; tapping the
		// empty layout retries once the server is back.
		StubServer.stop();
		MyBigCowActivity offline = TestSupport.launch(MyBigCowActivity.class);
		waitForText(offline, 1, "加载失败了，点击页面刷新下试试!");
		StubServer.start();
		page(offline, 1).findViewById(R.id.emptylinearlayout).performClick();
		list(offline, 1, 1);
		// Removing the signed-in customer makes the next screen's load fail even though the server
		// is running.
		StubServer.db().users.remove(customer.userId);
		MyBigCowActivity screen = TestSupport.launch(MyBigCowActivity.class);
		waitForText(screen, 1, "加载失败了，点击页面刷新下试试!");

		StubServer.db().users.put(customer.userId, customer);
		page(screen, 1).findViewById(R.id.emptylinearlayout).performClick();
		View row = row(screen, 1);
		assertEquals("李大牛", text(row, R.id.userNameTextView));
		assertEquals("待处理", text(row, R.id.stateTextView));
		assertEquals("200元/次", text(row, R.id.servicepriceTextView));
		// A waiting order gives the customer no action button.
		assertEquals(View.GONE, row.findViewById(R.id.btntextview).getVisibility());
		// Retrying tab 0, which has no unpaid orders, shows the empty-list text instead of the
		// failure text.
		page(screen, 0).findViewById(R.id.emptylinearlayout).performClick();
		waitForText(screen, 0, "这里还没有订单哦!");
	}

	@Test
	public void payingAnUnpaidOrderOpensPaymentAndThePaidOrderWaits() {
		OrderRecord order = order("0");
		MyBigCowActivity screen = TestSupport.launch(MyBigCowActivity.class);
		View row = row(screen, 0);
		assertEquals(View.GONE, row.findViewById(R.id.telphoneBtn).getVisibility());
		assertEquals("立即支付", text(row, R.id.btntextview));
		Intent pay = click(screen, row, R.id.btntextview);
		assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
		// The payment screen gets the order as a serializable "saveOrderData" extra holding the
		// order number and the amount.
		SaveOrderDataResponse data = (SaveOrderDataResponse) pay.getSerializableExtra("saveOrderData");
		assertEquals(order.orderNo, data.getOrderNo());
		assertEquals("200", data.getPayAmount());

		// 支付服务通知服务器后，换到待处理页就看到它
		assertTrue(Operator.orderPaid(order.orderNo));
		((ViewPager) screen.findViewById(R.id.bigcow_viewpager)).setCurrentItem(1);
		// After Operator.orderPaid succeeds, the order moves from the unpaid tab to the waiting
		// tab.
		list(screen, 1, 1);
		list(screen, 0, 0);
	}

	@Test
	public void finishingAnOrderInServiceMovesItToFinished() {
		OrderRecord order = order("2");
		MyBigCowActivity screen = TestSupport.launch(MyBigCowActivity.class);
		View row = row(screen, 2);
		assertEquals("确认完成", text(row, R.id.btntextview));
		// The first finish request is made with the server stopped; it must end in a network-error
		// toast with no dialog left showing.
		StubServer.stop();
		row.findViewById(R.id.btntextview).performClick();
		TestSupport.waitFor(() -> ConstantsMsg.NET_ERROR.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		StubServer.start();
		row.findViewById(R.id.btntextview).performClick();
		// The retry moves the order to the finished tab, sets its status to "3" and leaves the
		// in-service tab empty.
		list(screen, 3, 1);
		assertEquals("3", order.status);
		waitForText(screen, 2, "这里还没有订单哦!");
	}

	@Test
	public void finishedOrderBooksTheExpertAgainAndCallsHim() {
		order("3");
		MyBigCowActivity screen = TestSupport.launch(MyBigCowActivity.class);
		View row = row(screen, 3);
		assertEquals("再找TA服务", text(row, R.id.btntextview));
		Intent again = click(screen, row, R.id.btntextview);
		assertEquals(AppointDetailActivity.class.getName(), again.getComponent().getClassName());
		assertEquals(expert.userId, again.getStringExtra("expertId"));
		// The call button opens the dialer with ACTION_DIAL and the expert's number as a tel: URI.
		Intent call = click(screen, row, R.id.telphoneBtn);
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:13900000002", call.getDataString());
	}

	@Test
	public void appraisingAFinishedOrder() {
		OrderRecord order = order("3");
		MyBigCowActivity screen = TestSupport.launch(MyBigCowActivity.class);
		row(screen, 3).findViewById(R.id.evaluationBtn).performClick();
		EvaluationActivity evaluation = TestSupport.next(screen);
		evaluation.findViewById(R.id.offerevaluatointextview).performClick();
		assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());

		// Each layout is a rating row whose children are stars; clicking the first n children
		// gives that row n stars.
		int[] rows = {R.id.professionLinearLayout, R.id.communicationLinearLayout, R.id.answerLinearLayout,
				R.id.serviceLinearLayout};
		int[] stars = {5, 4, 4, 3};
		for (int i = 0; i < rows.length; i++) {
			for (int star = 0; star < stars[i]; star++) {
				((ViewGroup) evaluation.findViewById(rows[i])).getChildAt(star).performClick();
			}
		}
		// 再点一下取消：最后一行剩 2 颗
		((ViewGroup) evaluation.findViewById(R.id.serviceLinearLayout)).getChildAt(0).performClick();
		TestSupport.type(evaluation, R.id.edittext, "讲得很清楚");
		evaluation.findViewById(R.id.offerevaluatointextview).performClick();
		TestSupport.waitFor(evaluation::isFinishing);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		// The score is stored as a whole number: the average of 3.75 is kept as 4.
		AppraiseRecord appraise = StubServer.db().appraisals.get(0);
		assertEquals(order.orderNo, appraise.orderNo);
		assertEquals("讲得很清楚", appraise.content);
		// 5、4、4、2 颗，平均 3.75
		assertEquals(4, appraise.score);
		assertEquals("80%", expert.satisfaction);
	}

	@Test
	public void expertConfirmsAWaitingOrderAndBothSidesSeeItInService() {
		OrderRecord order = order("1");
		// Switches the session to the expert, so MyServiceOrderActivity lists the orders this
		// expert serves.
		TestSupport.signIn(expert.mobileNumber);
		MyServiceOrderActivity served = TestSupport.launch(MyServiceOrderActivity.class);
		View row = row(served, 1);
		assertEquals("小王", text(row, R.id.userNameTextView));
		assertEquals("Android 架构咨询", text(row, R.id.contentTextView));
		assertEquals("列表滑动卡顿", text(row, R.id.problemtextview));
		assertEquals("tel:13800000001", click(served, row, R.id.teltextview).getDataString());
		assertEquals("确认服务", text(row, R.id.btntextview));
		row.findViewById(R.id.btntextview).performClick();
		list(served, 2, 1);
		list(served, 1, 0);
		assertEquals("2", order.status);

		// Back as the customer, the same order shows in the in-service tab with the finish action.
		TestSupport.signIn(customer.mobileNumber);
		MyBigCowActivity booked = TestSupport.launch(MyBigCowActivity.class);
		assertEquals("确认完成", text(row(booked, 2), R.id.btntextview));
	}

	/**
	 * Sends a request the way the app does, through UpdateResponseImpl and URL_U.assemURLPostData,
	 * and returns the reply's retCode. Both callbacks write into a one-element array that the
	 * anonymous listener can reach, and the method polls until one of them has run.
	 */
	private String post(String url, Object requestVo) {
		final ResponseVo[] reply = new ResponseVo[1];
		new UpdateResponseImpl(RuntimeEnvironment.getApplication(), new ResponseListener() {
			@Override
			public void onResponse(ResponseVo responseVo) {
				reply[0] = responseVo;
			}

			@Override
			public void onErrorResponse(VolleyError error, ResponseVo responseVo) {
				reply[0] = responseVo;
			}
		}, ResponseVo.class).startNetPost(url, URL_U.assemURLPostData(RuntimeEnvironment.getApplication(), requestVo));
		TestSupport.waitFor(() -> reply[0] != null);
		return reply[0].getRetCode();
	}

	/** 确认 / 完成订单的请求，带着订单现在的版本 */
	private static ConfirmOrderRequestVo step(OrderRecord order, String userId) {
		// Reads order.sysVersion at call time, so each step carries the version left by the last
		// accepted step.
		ConfirmOrderRequestVo request = new ConfirmOrderRequestVo();
		request.userId = userId;
		request.orderNo = order.orderNo;
		request.sysVersion = String.valueOf(order.sysVersion);
		return request;
	}

	/** 不按次序、不是本人、带着旧版本的一步都被拒绝，订单不动；完成的订单只评价一次 */
	@Test
	public void orderMovesOnlyFromUnpaidToWaitingToInServiceToFinished() {
		OrderRecord order = order("0");
		// Built once and reused, so the end of the test can check that it is stored only once.
		SaveAppraiseRequestVo appraise = new SaveAppraiseRequestVo();
		appraise.customerUserId = customer.userId;
		appraise.expertUserId = expert.userId;
		appraise.orderNo = order.orderNo;
		appraise.appraiseContent = "好";
		// On an unpaid order, neither the expert's confirm nor the customer's finish is accepted.
		assertEquals(StubServer.FAIL, post(Constants.CONFIRMORDER, step(order, expert.userId)));
		assertEquals(StubServer.FAIL, post(Constants.FINISHORDER, step(order, customer.userId)));
		assertEquals("0", order.status);

		// Payment succeeds once; paying the same order a second time is refused.
		assertTrue(Operator.orderPaid(order.orderNo));
		assertFalse(Operator.orderPaid(order.orderNo));
		assertEquals(StubServer.FAIL, post(Constants.FINISHORDER, step(order, customer.userId)));
		// Only the expert may confirm an order.
		assertEquals(StubServer.FAIL, post(Constants.CONFIRMORDER, step(order, customer.userId)));
		// The expert's request with the current version succeeds below, so this FAIL shows that
		// paying moved sysVersion off "0" and that a mismatched version alone blocks the step.
		ConfirmOrderRequestVo stale = step(order, expert.userId);
		stale.sysVersion = "0";
		assertEquals(StubServer.FAIL, post(Constants.CONFIRMORDER, stale));
		assertEquals("1", order.status);

		assertEquals(StubServer.OK, post(Constants.CONFIRMORDER, step(order, expert.userId)));
		// An appraisal is refused while the order is still in service.
		assertEquals(StubServer.FAIL, post(Constants.SAVEAPPRAISE, appraise));
		// Only the customer may finish an order.
		assertEquals(StubServer.FAIL, post(Constants.FINISHORDER, step(order, expert.userId)));
		assertEquals("2", order.status);

		assertEquals(StubServer.OK, post(Constants.FINISHORDER, step(order, customer.userId)));
		// A finished order can be neither confirmed nor paid again.
		assertEquals(StubServer.FAIL, post(Constants.CONFIRMORDER, step(order, expert.userId)));
		assertFalse(Operator.orderPaid(order.orderNo));
		assertEquals("3", order.status);
		assertEquals(StubServer.OK, post(Constants.SAVEAPPRAISE, appraise));
		assertEquals(StubServer.FAIL, post(Constants.SAVEAPPRAISE, appraise));
		assertEquals(1, StubServer.db().appraisals.size());
	}
}
