/*
 * Tests the "my" menu screens against the stub server's in-memory tables. setUp signs in as me and
 * adds an expert, and each test writes orders, favourites or users straight into StubServer.db()
 * before launching a screen. The tests cover the account ledger, favourite experts, invite codes,
 * settings and WXEntryActivity's handling of WeChat responses. Results are checked through views,
 * toasts, started intents and broadcasts.
 */
package com.evvavik.union.activity;

import static com.evvavik.union.TestSupport.launch;
import static com.evvavik.union.TestSupport.signIn;
import static com.evvavik.union.TestSupport.startServer;
import static com.evvavik.union.TestSupport.type;
import static com.evvavik.union.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.evvavik.union.R;
import com.evvavik.union.chat.Utils;
import com.evvavik.union.server.OrderRecord;
import com.evvavik.union.server.StubServer;
import com.evvavik.union.server.UserRecord;
import com.evvavik.union.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashSet;
import java.util.List;

/**
 * “我的”里的账户、收藏、邀请好友、设置，和微信的回应
 */
@RunWith(RobolectricTestRunner.class)
public class MyMenuTest {
	private UserRecord me;
	private UserRecord expert;

	@Before
	public void setUp() {
		startServer();
		me = signIn("13800000001");
		synchronized (StubServer.class) {
			expert = StubServer.db().addUser("13900000002");
		}
	}

	/**
	 * Returns the text of the TextView with the given id under the given view.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Builds an order from customer to server with a fixed service title and stores it keyed by
	 * orderNo; reusing an orderNo replaces the earlier order.
	 */
	private void order(String orderNo, UserRecord customer, UserRecord server, String amount, String time, String status) {
		OrderRecord order = new OrderRecord();
		order.orderNo = orderNo;
		order.userId = customer.userId;
		order.expertId = server.userId;
		order.serviceTitle = "职业规划";
		order.orderAmount = amount;
		order.orderTime = time;
		order.status = status;
		StubServer.db().orders.put(orderNo, order);
	}

	@Test
	public void ledgerListsPaidAndFinishedOrdersByMonth() {
		// From me's side, outlay is A1 plus A2, giving -150, and income is only A4, giving +30. A3
		// with status 0 and A5 with status 2 are left out, which leaves three ledger rows.
		order("A1", me, expert, "100", "2016-05-20 10:00", "3");
		order("A2", me, expert, "50", "2016-04-02 09:00", "1");
		order("A3", me, expert, "70", "2016-04-03 09:00", "0");
		order("A4", expert, me, "30", "2016-04-10 09:00", "3");
		order("A5", expert, me, "40", "2016-04-11 09:00", "2");
		MyAccountActivity account = launch(MyAccountActivity.class);
		ListView list = (ListView) account.findViewById(R.id.myaccount_listview);
		waitFor(() -> list.getAdapter() != null);
		assertEquals("-150", text(account.getWindow().getDecorView(), R.id.outlayTextView));
		assertEquals("+30", text(account.getWindow().getDecorView(), R.id.incomeTextView));
		assertEquals(3, list.getAdapter().getCount());
		// Rows run newest first: A1 in May, then A4 on 04-10 before A2 on 04-02. Only the first
		// row of each month shows a month header.
		String[][] rows = {{"05月账单", "-100", "流水号：A1"}, {"04月账单", "+30", "流水号：A4"}, {"", "-50", "流水号：A2"}};
		for (int i = 0; i < rows.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			// A hidden header is compared as "" so that all rows share one check.
			assertEquals(rows[i][0], row.findViewById(R.id.catalog).getVisibility() == View.VISIBLE ? text(row, R.id.catalog) : "");
			assertEquals(rows[i][1], text(row, R.id.nameEnTxt));
			assertEquals(rows[i][2], text(row, R.id.belongToTxt));
		}

		// 出错时点一下重新加载；没有账单时提示
		StubServer.db().orders.clear();
		StubServer.db().users.remove(me.userId);
		MyAccountActivity failed = launch(MyAccountActivity.class);
		waitFor(() -> failed.findViewById(R.id.emptylinearlayout).getVisibility() == View.VISIBLE);
		assertEquals("加载失败了，点击页面刷新下试试!", text(failed.getWindow().getDecorView(), R.id.emptytextview));
		StubServer.db().users.put(me.userId, me);
		failed.findViewById(R.id.emptylinearlayout).performClick();
		waitFor(() -> text(failed.getWindow().getDecorView(), R.id.emptytextview).startsWith("您还没有账单记录哦"));
	}

	@Test
	public void favouriteExpertsAreListedAndOpenTheirDetail() {
		// The fields are set on the record the server holds, so the row shows them. Experience and
		// work years are joined by four spaces.
		expert.userName = "王五";
		expert.company = "大公司";
		expert.workYears = "8";
		// collects maps a user's id to the ordered set of ids of the experts that user has saved.
		StubServer.db().collects.put(me.userId, new LinkedHashSet<String>(List.of(expert.userId)));
		MyCollectBigCowActivity favourites = launch(MyCollectBigCowActivity.class);
		ListView list = (ListView) favourites.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("王五", text(row, R.id.userNameTextView));
		assertEquals("0经验值    8年工作经验", text(row, R.id.lvmessageTextView));
		list.performItemClick(row, 0, 0);
		Intent detail = shadowOf(favourites).getNextStartedActivity();
		assertEquals(AppointDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(expert.userId, detail.getStringExtra("expertId"));

		StubServer.db().collects.clear();
		MyCollectBigCowActivity none = launch(MyCollectBigCowActivity.class);
		waitFor(() -> none.findViewById(R.id.emptylinearlayout).getVisibility() == View.VISIBLE);
		assertEquals("这里还没有收藏的专家哦", text(none.getWindow().getDecorView(), R.id.emptytextview));
	}

	/**
	 * Waits until the six-character own invite code has loaded before handing the screen back.
	 */
	private static InvitationFriendActivity invitation() {
		InvitationFriendActivity invitation = launch(InvitationFriendActivity.class);
		waitFor(() -> text(invitation.getWindow().getDecorView(), R.id.myCodeTextview).length() == 6);
		return invitation;
	}

	/**
	 * Types the code, taps check and waits until the latest toast equals the expected answer
	 * exactly.
	 */
	private static void verify(InvitationFriendActivity invitation, String code, String answer) {
		type(invitation, R.id.code_edit, code);
		invitation.findViewById(R.id.checktextview).performClick();
		waitFor(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aFriendsInviteCodeIsAcceptedOnceAndCountsAsAShare() {
		// The expert signs in first, so the test holds their code and a share count of 0.
		signIn(expert.mobileNumber);
		InvitationFriendActivity friends = invitation();
		String friendsCode = text(friends.getWindow().getDecorView(), R.id.myCodeTextview);
		assertEquals("(已分享0次)", text(friends.getWindow().getDecorView(), R.id.shareTimesTextview));

		signIn(me.mobileNumber);
		InvitationFriendActivity mine = invitation();
		// With an empty box the toast is asserted without waiting, so it appears directly on the
		// click.
		mine.findViewById(R.id.checktextview).performClick();
		assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
		// Own code is refused and an unknown code is refused. The friend's code in lower case is
		// accepted, so matching ignores case. A second entry is refused, and a reopened screen
		// hides the input.
		verify(mine, text(mine.getWindow().getDecorView(), R.id.myCodeTextview), "不能填写自己的邀请码");
		verify(mine, "ZZZZZZ", "邀请码不存在");
		verify(mine, friendsCode.toLowerCase(), "邀请码验证成功");
		verify(mine, friendsCode, "您已经填写过邀请码了");
		assertEquals(View.GONE, invitation().findViewById(R.id.code_edit).getVisibility());

		// The friend's share count rises to 1 after the code was accepted.
		signIn(expert.mobileNumber);
		assertEquals("(已分享1次)", text(invitation().getWindow().getDecorView(), R.id.shareTimesTextview));

		// 分享到微信：替身说没装微信
		mine.findViewById(R.id.weixintextview).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.view_share_weixin).performClick();
		assertEquals("您还没有安装微信，无法分享", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsCheckForUpdatesShowRowsNotOpenAndLogOut() {
		SettingActivity settings = launch(SettingActivity.class);
		// The update check replies with the up-to-date toast. The score and cow rows each open a
		// not-yet-available dialog.
		settings.findViewById(R.id.updatelinearlayout).performClick();
		waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		for (int row : new int[] {R.id.scorelinearlayout, R.id.cowlinearlayout}) {
			settings.findViewById(row).performClick();
			assertEquals("尚未开通，敬请期待!", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.successtext));
		}
		// Logging out starts LoginActivity, clears myUserId and leaves no current chat user.
		settings.findViewById(R.id.loginOutTextview).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", Utils.getValue(settings, "myUserId"));
		assertNull(EMChatManager.getInstance().getCurrentUser());
	}

	/** 像微信那样把回应交给 WXEntryActivity */
	private static WXEntryActivity weChatAnswers(int errCode, boolean login) {
		// The intent carries the error code, the auth flag that picks login over share, and the
		// code "auth-1". The created activity must already be finishing after create().
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
				.putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode).putExtra(WXAPIFactory.EXTRA_AUTH, login)
				.putExtra(WXAPIFactory.EXTRA_AUTH_CODE, "auth-1");
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
		assertTrue(entry.isFinishing());
		return entry;
	}

	@Test
	public void weChatLoginAndShareAnswersAreHandled() {
		Application app = RuntimeEnvironment.getApplication();
		// A successful login sends a weixinLogin broadcast with the code, limited to this app's
		// package.
		weChatAnswers(BaseResp.ErrCode.ERR_OK, true);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent login = sent.get(sent.size() - 1);
		assertEquals("weixinLogin", login.getAction());
		assertEquals("auth-1", login.getStringExtra("code"));
		assertEquals(app.getPackageName(), login.getPackage());
		// A successful share shows a toast and sends a refreshRedPackage broadcast.
		weChatAnswers(BaseResp.ErrCode.ERR_OK, false);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		sent = shadowOf(app).getBroadcastIntents();
		assertEquals("refreshRedPackage", sent.get(sent.size() - 1).getAction());
		// i % 2 == 0 alternates login and share, so the toasts and codes line up in pairs by
		// index.
		String[] toasts = {"登录取消", "分享取消", "登录拒绝", "分享拒绝"};
		int[] codes = {BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_USER_CANCEL,
				BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_AUTH_DENIED};
		for (int i = 0; i < toasts.length; i++) {
			weChatAnswers(codes[i], i % 2 == 0);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
	}
}
