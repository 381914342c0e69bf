/*
 * Exercises the profile tab of the main screen and the screens it opens, against the stub server.
 * These cover showing the signed-in user's data, editing and saving it, picking and uploading an
 * avatar, and applying for expert status and viewing each review state. The helpers chain screens
 * by hand. A click records an intent, launch builds the activity from it, and receiveResult hands
 * that activity's result code and intent back to the caller. Server-side changes come from
 * Operator calls and direct edits to the UserRecord. The main screen is sent an "updateUserInfo"
 * broadcast before the test waits for them to show.
 */
package com.evvavik.union.activity;

import static com.evvavik.union.TestSupport.launch;
import static com.evvavik.union.TestSupport.next;
import static com.evvavik.union.TestSupport.signIn;
import static com.evvavik.union.TestSupport.startServer;
import static com.evvavik.union.TestSupport.type;
import static com.evvavik.union.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evvavik.union.R;
import com.evvavik.union.server.ExpertRecord;
import com.evvavik.union.server.Operator;
import com.evvavik.union.server.StubServer;
import com.evvavik.union.server.UserRecord;
import com.pelvenor.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * “我的”一栏：头像姓名和各行菜单、改个人资料、换头像、申请成为大牛及其审核状态
 */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {
	/**
	 * Signed in by setUp; tests set its fields before launching a screen, and read them back to
	 * see what the server saved.
	 */
	private UserRecord me;

	@Before
	public void setUp() {
		startServer();
		me = signIn("13800000001");
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Reads from the most recent dialog, so a dialog must already have been shown.
	 */
	private static String dialogText(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	/** 主界面切到“我的”，等资料显示出来 */
	private MainTabFragmentActivity myTab() {
		MainTabFragmentActivity main = launch(MainTabFragmentActivity.class);
		// Robolectric 的 TabHost 不画 tab 栏，直接切
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
		// The profile views are created and filled in asynchronously, so the wait first needs the
		// view to exist and then a non-empty name.
		waitFor(() -> main.findViewById(R.id.userNameTextView) != null && text(main, R.id.userNameTextView).length() > 0);
		return main;
	}

	/** 点 row 打开编辑页，输入 text 点确定，把编辑页的结果交回 from */
	private static void edit(Activity from, int row, String text) {
		from.findViewById(row).performClick();
		// Holds the intent the editor was started with; receiveResult uses that same intent to
		// route the result back to the request that opened it.
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		EditTextActivity editor = launch(started.intent);
		type(editor, R.id.edittext, text);
		editor.findViewById(R.id.txt_right).performClick();
		// The result is only delivered when validation let the editor finish; otherwise the caller
		// gets nothing and the editor's toast is left for the test to check.
		if (editor.isFinishing()) {
			shadowOf(from).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		}
	}

	/** 点 row 打开滚轮，转到第 index 项，确定 */
	private static void wheel(Activity from, int row, int index) {
		// Opening the row shows a wheel dialog, taken as the latest dialog; the chosen index takes
		// effect only when the top-right confirm is clicked.
		from.findViewById(row).performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		((WheelView) popup.findViewById(R.id.year_district_wheelview)).setCurrentItem(index);
		popup.findViewById(R.id.popwindow_top_right_textview).performClick();
	}

	/** 网格列表（GridAdapter）里点第 position 格 */
	private static void clickCell(ListView list, int columns, int position) {
		waitFor(() -> list.getAdapter() != null);
		// Each list row holds `columns` cells: with 4 columns, position 5 is row 5 / 4 = 1, cell 5
		// % 4 = 1.
		View row = list.getAdapter().getView(position / columns, null, list);
		((ViewGroup) row).getChildAt(position % columns).performClick();
	}

	/** 标签页：点 view 打开，选第 position 格，确定，把结果交回 from */
	private static void pickTab(Activity from, int view, int position) {
		from.findViewById(view).performClick();
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		TabSelectedActivity tabs = launch(started.intent);
		clickCell((ListView) tabs.findViewById(R.id.listview), 4, position);
		tabs.findViewById(R.id.txt_right).performClick();
		// Unlike edit, the result is delivered without checking whether the tag screen finished.
		shadowOf(from).receiveResult(started.intent, shadowOf(tabs).getResultCode(), shadowOf(tabs).getResultIntent());
	}

	@Test
	public void myTabShowsTheProfileAndEveryRowOpensItsScreen() {
		me.userName = "张三";
		me.position = "工程师";
		me.company = "某公司";
		me.experience = "120";
		me.workYears = "3";
		MainTabFragmentActivity main = myTab();
		assertEquals("张三", text(main, R.id.userNameTextView));
		// A user who is not an expert sees the unverified label, and the publish-service row opens
		// a prompt dialog instead of a screen.
		assertEquals("成为专家（未认证）", text(main, R.id.expertTextView));
		assertEquals("某公司", text(main, R.id.companyTextView));
		assertEquals("120经验值 3年工作经验", text(main, R.id.lvmessageTextView));
		main.findViewById(R.id.subservicelinearlayout).performClick();
		assertEquals("申请成为专家，享受此项服务", dialogText(R.id.successtext));

		// rows and screens are parallel arrays: each click must start exactly the activity at the
		// same index.
		int[] rows = {R.id.userNameTextView, R.id.becomcowlinearlayout, R.id.myresebigcowlinearlayout,
				R.id.myserviceorderlinearlayout, R.id.myAccountsLinearlayout, R.id.myCollectLinearlayout,
				R.id.myInviteFriendsLinearlayout, R.id.setttingLinearlayout};
		Class<?>[] screens = {MyInfoDataActivity.class, BecomeAnExpertActivity.class, MyBigCowActivity.class,
				MyServiceOrderActivity.class, MyAccountActivity.class, MyCollectBigCowActivity.class,
				InvitationFriendActivity.class, SettingActivity.class};
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		// These two screens are told apart by their title text, so they are launched with next and
		// inspected.
		main.findViewById(R.id.feekbackLinearlayout).performClick();
		assertEquals("意见反馈", text(next(main), R.id.txt_title));
		main.findViewById(R.id.aboutLinearlayout).performClick();
		Activity about = next(main);
		assertEquals("关于", text(about, R.id.txt_title));
		assertEquals("版本 1.0", text(about, R.id.app_version));

		// 通过审核后显示等级，发布服务可用
		Operator.acceptExpert(me.userId);
		// The broadcast makes the tab reload the profile, which now shows the level label, and
		// publish-service opens its screen.
		main.sendBroadcast(new Intent("updateUserInfo"));
		waitFor(() -> text(main, R.id.expertTextView).equals("LV1"));
		main.findViewById(R.id.subservicelinearlayout).performClick();
		assertEquals(OfferServiceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void editedProfileIsSavedAndShownAgain() {
		// Preset so the date picker must open on 1990.
		me.birthday = "1990-03-05";
		MainTabFragmentActivity main = myTab();
		main.findViewById(R.id.userImageView).performClick();
		MyInfoDataActivity data = next(main);
		waitFor(() -> text(data, R.id.mobiletextview).equals("13800000001"));
		// No name has been set in this test, so saving stops at the name check.
		data.findViewById(R.id.offertextview).performClick();
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());

		edit(data, R.id.username_linearlayout, "李四");
		data.findViewById(R.id.sex_linearlayout).performClick();
		// The second option of the sex dialog, shown later as "女".
		ShadowDialog.getLatestDialog().findViewById(R.id.btn2linearlayout).performClick();
		data.findViewById(R.id.birthday_linearlayout).performClick();
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		DatePicker datePicker = (DatePicker) shadowOf(picker).getView();
		assertEquals(1990, datePicker.getYear());
		// DatePicker months start at 0, so 10 is November. The screen shows 1991-11-6 at once,
		// while the saved value and the reopened screen use 1991-11-06.
		datePicker.updateDate(1991, 10, 6);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work posted to the main looper by the dialog button before the text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1991-11-6", text(data, R.id.birthdaytext));
		data.findViewById(R.id.offertextview).performClick();
		assertEquals("请填写职位", ShadowToast.getTextOfLatestToast());
		edit(data, R.id.nowoffice_linearlayout, "架构师");
		edit(data, R.id.company_linearlayout, "新公司");
		edit(data, R.id.appreciation_linearlayout, "十年后端经验");
		data.findViewById(R.id.offertextview).performClick();
		waitFor(data::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// The introduction row is saved into the user's infomation field.
		assertEquals("十年后端经验", me.infomation);
		assertEquals("1991-11-06", me.birthday);

		waitFor(() -> text(main, R.id.userNameTextView).equals("李四"));
		// Reopening the profile loads it fresh, so every saved field must come back from the
		// server.
		main.findViewById(R.id.userNameTextView).performClick();
		MyInfoDataActivity again = next(main);
		waitFor(() -> text(again, R.id.usernametext).equals("李四"));
		assertEquals("女", text(again, R.id.sextextview));
		assertEquals("1991-11-06", text(again, R.id.birthdaytext));
		assertEquals("架构师", text(again, R.id.positiontext));
		assertEquals("新公司", text(again, R.id.companytext));
		assertEquals("十年后端经验", text(again, R.id.productsText));
	}

	@Test
	public void editorRefusesEmptyTextABadEmailAndAShortIntroduction() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditTextActivity.class);
		EditTextActivity editor = launch(intent.putExtra("type", "email"));
		editor.findViewById(R.id.txt_right).performClick();
		assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
		// Non-empty text in the "email" mode is still checked for an email format.
		type(editor, R.id.edittext, "abc");
		editor.findViewById(R.id.txt_right).performClick();
		assertEquals("请输入正确的邮箱格式", ShadowToast.getTextOfLatestToast());
		type(editor, R.id.edittext, "abc@example.com");
		editor.findViewById(R.id.txt_right).performClick();
		// An accepted value is returned under the "editText" extra.
		assertEquals("abc@example.com", shadowOf(editor).getResultIntent().getStringExtra("editText"));

		EditTextActivity projects = launch(new Intent(intent).putExtra("type", "projects"));
		// In the "projects" mode, 59 characters are refused and the editor stays open; 60 is the
		// smallest length accepted.
		type(projects, R.id.edittext, "介".repeat(59));
		projects.findViewById(R.id.txt_right).performClick();
		assertEquals("最低不能小于60字", ShadowToast.getTextOfLatestToast());
		assertFalse(projects.isFinishing());
		type(projects, R.id.edittext, "介".repeat(60));
		projects.findViewById(R.id.txt_right).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(projects).getResultCode());
	}

	/** 相册：两张图片，新的在前 */
	public static class Album extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// Columns are named after the caller's projection, and each row fills them in order,
			// so the caller must ask for two columns: the image path first.
			MatrixCursor cursor = new MatrixCursor(columns);
			cursor.addRow(new Object[] {"src/main/res/drawable/touxiang_default.png", "camera"});
			cursor.addRow(new Object[] {"src/main/res/drawable/banner_item_default.png", "camera"});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void avatarFromTheAlbumOrTheCameraIsCroppedAndUploaded() {
		// Registering under MediaStore.AUTHORITY sends the app's media queries to Album.
		Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
		MyInfoDataActivity data = launch(MyInfoDataActivity.class);
		data.findViewById(R.id.myheader_lienarlayout).performClick();
		PhotoSelectActivity photos = next(data);
		ListView grid = (ListView) photos.findViewById(R.id.listview);
		// 第一格拍照，其后是两张图片，第一张也能选
		clickCell(grid, 3, 0);
		ShadowActivity.IntentForResult camera = shadowOf(photos).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// Feeds a 60×40 bitmap back as the camera result under "data"; the picker then starts its
		// next screen with it as "imageBitmap".
		Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888));
		shadowOf(photos).receiveResult(camera.intent, Activity.RESULT_OK, shot);
		assertNotNull(shadowOf(photos).getNextStartedActivity().getParcelableExtra("imageBitmap"));
		// Cell 1 is the first album image, so the crop screen gets its path as "imagePath".
		clickCell(grid, 3, 1);
		ShadowActivity.IntentForResult cut = shadowOf(photos).getNextStartedActivityForResult();
		assertEquals("src/main/res/drawable/touxiang_default.png", cut.intent.getStringExtra("imagePath"));

		CutPhotoActivity cutPhoto = launch(cut.intent);
		cutPhoto.findViewById(R.id.txt_right).performClick();
		waitFor(cutPhoto::isFinishing);
		assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
		// Confirming the crop uploads the image; the user's image URL must point at the stub
		// server's image path, with one image stored.
		assertTrue(me.userImg.startsWith("http://127.0.0.1:" + StubServer.PORT + "/images/"));
		assertEquals(1, StubServer.db().images.size());
		// The crop result is delivered with no data intent, and the picker must finish on it.
		shadowOf(photos).receiveResult(cut.intent, shadowOf(cutPhoto).getResultCode(), null);
		assertTrue(photos.isFinishing());
	}

	@Test
	public void applicationIsCheckedSubmittedAndWaitsForReview() {
		BecomeAnExpertActivity apply = launch(new Intent(RuntimeEnvironment.getApplication(),
				BecomeAnExpertActivity.class).putExtra("isExpert", "0"));
		// messages and fills are parallel: each submit must show message i, and fills[i] supplies
		// that field. This pins the order in which the form checks its fields.
		String[] messages = {"请输入真实姓名", "请输入学历", "请输入公司", "请输入职位", "请输入邮箱", "请输入工作年限",
				"请输入支付宝账户", "请选择技能领域", "请选择技术标签", "请输入约见时间段"};
		Runnable[] fills = {
				() -> edit(apply, R.id.name_linearlayout, "张三"),
				() -> edit(apply, R.id.edu_linearlayout, "本科"),
				() -> edit(apply, R.id.company_linearlayout, "某公司"),
				() -> edit(apply, R.id.office_linearlayout, "工程师"),
				() -> edit(apply, R.id.email_linearlayout, "zhang@example.com"),
				() -> wheel(apply, R.id.years_linearlayout, 2),
				() -> edit(apply, R.id.alipay_linearlayout, "zhang@example.com"),
				() -> pickTab(apply, R.id.spacedemandTypeText, 0),
				() -> pickTab(apply, R.id.addtypeImg, 1),
				() -> wheel(apply, R.id.prefertime_linearlayout, 2)};
		for (int i = 0; i < messages.length; i++) {
			apply.findViewById(R.id.offertextview).performClick();
			assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
			// Before a skill field is picked, tapping the tag selector only shows a dialog asking
			// for the field first.
			if (i == 7) {
				apply.findViewById(R.id.demandTypeText).performClick();
				assertEquals("请先选择技术领域标签", dialogText(R.id.successtext));
			}
			fills[i].run();
		}
		// Wheel index 2 on the years row shows as 3 years, stored as workYears "3". Tag cell 1
		// becomes iOS with techIds "102".
		assertEquals("3年", text(apply, R.id.yearstextview));
		assertEquals("iOS", text(apply, R.id.demandTypeText));
		apply.findViewById(R.id.offertextview).performClick();
		waitFor(() -> apply.findViewById(R.id.revicelinearlayout).getVisibility() == View.VISIBLE);
		// After a successful submit the user is pending ("2"), the apply time is shown and the
		// edit form is hidden.
		assertEquals("2", me.isExpert);
		assertEquals(me.applyTime, text(apply, R.id.subtimetextview));
		assertEquals("审核中...", text(apply, R.id.messagetextview));
		assertEquals(View.GONE, apply.findViewById(R.id.editexpertlinearlayout).getVisibility());
		assertEquals("3", StubServer.db().experts.get(me.userId).workYears);
		assertEquals("102", StubServer.db().experts.get(me.userId).techIds);
	}

	/** 服务器上的审核状态刚变过：从“我的”点“成为专家”，直到资料里的状态是 state 时打开的那一页 */
	private static BecomeAnExpertActivity expertScreen(MainTabFragmentActivity main, String state) {
		// Clicks until the started intent's "isExpert" extra equals state, because the reload
		// after the broadcast finishes asynchronously. Earlier clicks may still carry the old
		// state, and only the last intent is launched.
		main.sendBroadcast(new Intent("updateUserInfo"));
		Intent[] started = new Intent[1];
		waitFor(() -> {
			main.findViewById(R.id.becomcowlinearlayout).performClick();
			started[0] = shadowOf(main).getNextStartedActivity();
			return state.equals(started[0].getStringExtra("isExpert"));
		});
		return launch(started[0]);
	}

	@Test
	public void eachReviewStateShowsItsScreen() {
		me.isExpert = "2";
		me.applyTime = "2016-05-20 10:00";
		// Stored as the expert record that the accepted screen loads, with workYears "5" shown as
		// 5 years.
		ExpertRecord expert = JSON.parseObject("{userName:'张三',educational:'本科',company:'某公司',position:'工程师',"
				+ "email:'z@example.com',aliAccount:'z@example.com',workYears:'5',technicalId:'1',technicalName:'软件开发',"
				+ "techIds:'101',techLable:'Android',time:'周末'}", ExpertRecord.class);
		StubServer.db().experts.put(me.userId, expert);
		MainTabFragmentActivity main = myTab();
		BecomeAnExpertActivity pending = expertScreen(main, "2");
		assertEquals("审核中...", text(pending, R.id.messagetextview));
		assertEquals("2016-05-20 10:00", text(pending, R.id.subtimetextview));
		// While pending, the submit button is hidden.
		assertEquals(View.GONE, pending.findViewById(R.id.offertextview).getVisibility());

		// Refusing moves the state to "3", shown as not approved with the edit form hidden.
		Operator.refuseExpert(me.userId);
		BecomeAnExpertActivity refused = expertScreen(main, "3");
		assertEquals("未通过..", text(refused, R.id.messagetextview));
		assertEquals(View.GONE, refused.findViewById(R.id.editexpertlinearlayout).getVisibility());

		Operator.acceptExpert(me.userId);
		BecomeAnExpertActivity accepted = expertScreen(main, "1");
		waitFor(() -> text(accepted, R.id.companytextview).equals("某公司"));
		assertEquals("提交修改", text(accepted, R.id.offertextview));
		assertEquals("5年", text(accepted, R.id.yearstextview));
		// For an accepted expert the name cannot be edited: its arrow is hidden and tapping the
		// row starts nothing.
		assertEquals(View.GONE, accepted.findViewById(R.id.namenextimg).getVisibility());
		accepted.findViewById(R.id.name_linearlayout).performClick();
		assertNull(shadowOf(accepted).getNextStartedActivity());
		edit(accepted, R.id.company_linearlayout, "新公司");
		accepted.findViewById(R.id.offertextview).performClick();
		// Saving changes of an accepted expert updates the user's company and keeps isExpert at
		// "1".
		waitFor(() -> "新公司".equals(me.company));
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.successtext) != null
				&& dialogText(R.id.successtext).equals("已成功提交修改"));
		assertEquals("1", me.isExpert);
	}
}
