/*
 * Tests the expert detail screen against the stub server. setUp signs in one user and seeds one
 * expert, with position, tags and location, and two services. openDetail opens the screen and
 * waits until every page has data. Helpers reach the three fragments by index: 0 for details, 1
 * for services, 2 for appraisals. The tests cover the shown data, paging by pull gestures, adding
 * and removing a favourite, booking through payment, and an expert trying to book himself.
 */
package com.evvavik.union.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evvavik.union.R;
import com.evvavik.union.TestSupport;
import com.evvavik.union.server.AppraiseRecord;
import com.evvavik.union.server.OrderRecord;
import com.evvavik.union.server.ServiceRecord;
import com.evvavik.union.server.StubServer;
import com.evvavik.union.server.UserRecord;
import com.pelvenor.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

import cn.beecloud.BCPay;
import cn.beecloud.entity.BCPayResult;

/**
 * 大牛详情的三页（详情、服务、评价），收藏和取消收藏，预约一项服务到支付
 */
@RunWith(RobolectricTestRunner.class)
public class AppointDetailActivityTest {
	private UserRecord mMe;
	private UserRecord mExpert;
	private AppointDetailActivity mDetail;

	@Before
	public void setUp() {
		TestSupport.startServer();
		mMe = TestSupport.signIn("13900000000");
		mExpert = TestSupport.expert("13800001001", "张大牛", "1");
		mExpert.position = "架构师";
		// Tags and location live in the stub's separate experts map, keyed by the expert's user
		// id.
		StubServer.db().experts.get(mExpert.userId).techLable = "Android/Java";
		StubServer.db().experts.get(mExpert.userId).location = "中关村";
		// The first service, priced 200, is the one booked later, which is where the expected
		// order amount of 200 comes from.
		service("Android 架构咨询", "200");
		service("Java 面试辅导", "100");
	}

	private ServiceRecord service(String title, String price) {
		ServiceRecord service = new ServiceRecord();
		service.serviceId = StubServer.db().newId();
		service.expertId = mExpert.userId;
		service.title = title;
		service.price = price;
		service.time = "2";
		StubServer.db().services.put(service.serviceId, service);
		return service;
	}

	/** 打开大牛详情，等三页的数据都到了 */
	private void openDetail() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointDetailActivity.class);
		mDetail = TestSupport.launch(intent.putExtra("expertId", mExpert.userId));
		// Waits for the expert name on page 0 and an adapter on both list pages before any test
		// looks at them.
		TestSupport.waitFor(() -> text(0, R.id.userNameTextView).equals("张大牛") && list(1).getAdapter() != null
				&& list(2).getAdapter() != null);
	}

	private View page(int index) {
		return mDetail.getFragments().get(index).getView();
	}

	private String text(int page, int id) {
		return ((TextView) page(page).findViewById(id)).getText().toString();
	}

	private ListView list(int page) {
		return (ListView) page(page).findViewById(R.id.listview);
	}

	private View row(int page, int position) {
		// Builds a fresh row view from the adapter instead of reading a visible child, so rows
		// that are not on screen can be checked too.
		return list(page).getAdapter().getView(position, null, list(page));
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** 我给这位大牛的一条 4 星评价 */
	private void appraise(String content) {
		AppraiseRecord appraise = new AppraiseRecord();
		appraise.expertId = mExpert.userId;
		appraise.userId = mMe.userId;
		appraise.content = content;
		// A score of 4 is checked as star views 0 to 3 selected and star view 4 not.
		appraise.score = 4;
		StubServer.db().appraisals.add(appraise);
	}

	@Test
	public void detailServicesAndAppraisalsPages() {
		appraise("讲得很清楚");
		openDetail();

		assertEquals("架构师", text(0, R.id.posTextView));
		assertEquals("中关村", text(0, R.id.preferaddresstext));
		// The tags text holds two entries separated by a slash, and the detail page is expected to
		// show two tab children for it.
		assertEquals(2, ((LinearLayout) page(0).findViewById(R.id.tabs_linearlayout)).getChildCount());

		assertEquals(2, list(1).getAdapter().getCount());
		// Row 1 is the second service added in setUp.
		assertEquals("服务二：", ((TextView) row(1, 1).findViewById(R.id.sevierLabTextView)).getText().toString());
		assertEquals("Java 面试辅导", ((TextView) row(1, 1).findViewById(R.id.serviceNameTextView)).getText().toString());

		View appraisal = row(2, 0);
		assertEquals("讲得很清楚", text(appraisal, R.id.contenttextview));
		LinearLayout stars = (LinearLayout) appraisal.findViewById(R.id.evaluation_linearlayout);
		assertTrue(stars.getChildAt(3).isSelected());
		assertFalse(stars.getChildAt(4).isSelected());
	}

	/** 服务页：上拉加载失败了再拉不跳页，约见列出已加载的每一页，刷新后再上拉不重复 */
	@Test
	public void servicePagesAfterAFailedLoadAndARefresh() {
		// This adds 16 more services, for 18 in all.
		for (int i = 3; i <= 18; i++) {
			service("服务" + i, "100");
		}
		openDetail();
		// Stopping the server makes the next load-more fail; restarting it lets the second pull
		// succeed. The wait for 16 rows checks that the failed load did not skip a page.
		StubServer.stop();
		TestSupport.pull(list(1), -600);
		StubServer.start();
		TestSupport.pull(list(1), -600);
		TestSupport.waitFor(() -> list(1).getAdapter().getCount() == 16);
		page(1).findViewById(R.id.nowappointtext).performClick();
		// The booking dialog lists every loaded service, all 16, not just the first page.
		assertEquals(16, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).getAdapter().getCount());

		service("服务19", "100");
		// A pull of 600 refreshes and -600 loads more. After the refresh, the next load-more must
		// bring the list to exactly 19, with the new service last and no repeats.
		TestSupport.pull(list(1), 600);
		TestSupport.pull(list(1), -600);
		TestSupport.waitFor(() -> list(1).getAdapter().getCount() == 19);
		assertEquals("服务19", text(row(1, 18), R.id.serviceNameTextView));
	}

	/** 评价页：起初没有，有了以后下拉刷新就看到；刷新了两页再上拉不重复 */
	@Test
	public void appraisalsPageRefreshAndLoadMore() {
		openDetail();
		// The appraisals are added after the page opened empty, so only a pull-down refresh can
		// show them.
		for (int i = 1; i <= 17; i++) {
			appraise("评价" + i);
		}
		TestSupport.pull(list(2), 600);
		// Eight rows after the first refresh; the following pulls must reach 17 without repeats,
		// and the first appraisal added ends up in the last row.
		TestSupport.waitFor(() -> list(2).getAdapter().getCount() == 8);
		TestSupport.pull(list(2), -600);
		TestSupport.pull(list(2), 600);
		TestSupport.pull(list(2), -600);
		TestSupport.waitFor(() -> list(2).getAdapter().getCount() == 17);
		assertEquals("评价1", text(row(2, 16), R.id.contenttextview));
	}

	private int collectIcon(int page) {
		ImageView icon = (ImageView) page(page).findViewById(R.id.collect_icon_imageView);
		// The icon state is read as the drawable's resource id through its Robolectric shadow.
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void favouriteIsAddedAndRemovedAgain() {
		openDetail();
		assertEquals(R.drawable.collect_icon, collectIcon(0));
		page(0).findViewById(R.id.collect_linearlayout).performClick();
		TestSupport.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		Set<String> collected = StubServer.db().collects.get(mMe.userId);
		assertTrue(collected.contains(mExpert.userId));
		for (int page = 0; page < 3; page++) {
			// One click changes the favourite icon on all three pages.
			assertEquals(R.drawable.collect_sucess_icon, collectIcon(page));
		}

		// 在“评价”页再点一次：取消收藏，等待框也关了
		page(2).findViewById(R.id.collect_linearlayout).performClick();
		TestSupport.waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(collected.contains(mExpert.userId));
		// The waiting dialog shown during the request has been dismissed by the time the reply
		// toast appears.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		for (int page = 0; page < 3; page++) {
			assertEquals(R.drawable.collect_icon, collectIcon(page));
		}
	}

	private void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	/** 点“在线支付”，表单还缺一项：提示 message，不下单 */
	private void refused(Activity booking, String message) {
		click(booking, R.id.onlinepaytextview);
		// Each refusal must show its message as the latest toast while the form stays open.
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	/** 底部弹出的滚轮停在第 index 项，点“确定” */
	private void pickOnWheel(int index) {
		Dialog popup = ShadowDialog.getLatestDialog();
		((WheelView) popup.findViewById(R.id.year_district_wheelview)).setCurrentItem(index);
		popup.findViewById(R.id.popwindow_top_right_textview).performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void bookingAServiceCreatesAnUnpaidOrderThenPaying() {
		openDetail();
		page(0).findViewById(R.id.nowappointtext).performClick();
		ListView services = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		// Advances the scheduler so the dialog's list has children before one is clicked.
		TestSupport.tick(100);
		services.performItemClick(services.getChildAt(0), 0, 0);
		AppotionBigCowActivity booking = TestSupport.next(mDetail);

		refused(booking, "请输入问题详述");
		TestSupport.type(booking, R.id.demandDescEdit, "应用启动太慢");
		refused(booking, "请输入时间");
		click(booking, R.id.demandTimeTextView);
		pickOnWheel(1);
		String time = ((TextView) booking.findViewById(R.id.demandTimeTextView)).getText().toString();
		// The chosen time is shown as year-month-day hour:minute and must reappear as the order's
		// expected time.
		assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		refused(booking, "请输入地点");
		TestSupport.type(booking, R.id.demandAddressEditText, "中关村咖啡馆");
		refused(booking, "请输入服务方式");
		click(booking, R.id.demandTypeText);
		pickOnWheel(2);
		assertEquals("线下约见", ((TextView) booking.findViewById(R.id.demandTypeText)).getText().toString());

		click(booking, R.id.onlinepaytextview);
		TestSupport.waitFor(booking::isFinishing);
		OrderRecord order = StubServer.db().orders.values().iterator().next();
		// A new order is unpaid, with status "0", and carries the first service's price of 200.
		assertEquals("0", order.status);
		assertEquals("200", order.orderAmount);
		assertEquals(time, order.expectTime);
		assertEquals(mMe.userId, order.userId);

		PayOrderActivity pay = TestSupport.next(booking);
		assertEquals(order.orderNo, ((TextView) pay.findViewById(R.id.orderNumbertextview)).getText().toString());
		assertEquals("200", ((TextView) pay.findViewById(R.id.payTotaltextview)).getText().toString());
		click(pay, R.id.alipaylinearlayout);
		assertTrue(((RadioButton) pay.findViewById(R.id.payRadiobtn)).isChecked());
		click(pay, R.id.payOrderTextview);
		// With no preset result the payment fails, and the pay screen stays open.
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("支付失败, 原因: "));
		assertFalse(pay.isFinishing());

		// Presets a successful result for the next payment. The screen must then finish and
		// broadcast "refreshBigCowOrder".
		BCPay.setNextPayResultForTest(new BCPayResult("SUCCESS", 0, "OK", ""));
		click(pay, R.id.payOrderTextview);
		TestSupport.waitFor(() -> "用户支付成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(pay.isFinishing());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(intent -> "refreshBigCowOrder".equals(intent.getAction())));

		// 没带订单打开的支付页：点支付什么也不做
		PayOrderActivity empty = TestSupport.launch(PayOrderActivity.class);
		click(empty, R.id.payOrderTextview);
		assertFalse(empty.isFinishing());
	}

	@Test
	public void anExpertCannotBookHimself() {
		// Signing in with the expert's own number makes the viewer and the expert the same user.
		TestSupport.signIn(mExpert.mobileNumber);
		openDetail();
		page(1).findViewById(R.id.nowappointtext).performClick();
		assertEquals("不可约见自己", ShadowToast.getTextOfLatestToast());
		// Booking is refused with a toast, and no activity is started.
		assertEquals(null, shadowOf(mDetail).getNextStartedActivity());
	}
}
