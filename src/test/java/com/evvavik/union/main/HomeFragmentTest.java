/*
 * Checks the home tab of the main screen: banners, the paged expert list with pull-to-refresh and
 * load-more, search and its history, and the city picker. setUp signs in and adds ten experts.
 * openHome waits for the first page, which the test expects to hold eight rows. Later steps change
 * server records through StubServer.db() and check that refresh or the next page picks them up.
 */
package com.evvavik.union.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.evvavik.union.R;
import com.evvavik.union.TestSupport;
import com.evvavik.union.activity.HomeSearchActivity;
import com.evvavik.union.activity.MainTabFragmentActivity;
import com.evvavik.union.net.response.AdvertInfoResponse;
import com.evvavik.union.server.StubServer;
import com.evvavik.union.view.viewflow.ViewFlow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 约见 tab：广告和大牛列表（下拉刷新、上拉加载到最后一页为止）、搜索和搜索历史、城市
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
	private MainTabFragmentActivity mMain;
	private ListView mList;

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.signIn("13900000000");
		// Ten experts on the server with eight per page means the second page, and the last one,
		// holds two.
		experts(1, 10);
	}

	/** 服务器上的大牛“大牛from”到“大牛to” */
	private static void experts(int from, int to) {
		for (int i = from; i <= to; i++) {
			// Numbers are built as "1380000" + (1000 + i), so i = 1 gives 13800001001 and i = 7
			// gives 13800001007, which later steps look up.
			TestSupport.expert("1380000" + (1000 + i), "大牛" + i, "1");
		}
	}

	@After
	public void tearDown() {
		LocationClient.setTestLocation(null);
	}

	private void openHome() {
		mMain = TestSupport.launch(MainTabFragmentActivity.class);
		mList = (ListView) mMain.findViewById(R.id.listview);
		TestSupport.waitFor(() -> mList.getAdapter() != null && mList.getAdapter().getCount() == 8);
	}

	private String name(int row) {
		// getView with a null recycled view builds a fresh row, so any position can be read, not
		// only the visible ones.
		return ((TextView) mList.getAdapter().getView(row, null, mList).findViewById(R.id.userNameTextView))
				.getText().toString();
	}

	private void pull(int dy) {
		TestSupport.pull(mList, dy);
	}

	/** 让可能还在路上的回应到达 */
	private static void settle() {
		// Waits a fixed half second of wall time so a late reply can arrive before a count is
		// checked for staying the same.
		long end = System.currentTimeMillis() + 500;
		TestSupport.waitFor(() -> System.currentTimeMillis() > end);
	}

	@Test
	public void expertsWithBannersRefreshAndLoadMoreUpToTheLastPage() {
		openHome();
		ViewFlow banners = (ViewFlow) mMain.findViewById(R.id.viewflow);
		TestSupport.waitFor(() -> banners.getAdapter() != null);
		// 三张广告轮流放：第 4 张又是第 1 张
		assertEquals(((AdvertInfoResponse) banners.getAdapter().getItem(0)).getFilepath(),
				((AdvertInfoResponse) banners.getAdapter().getItem(3)).getFilepath());
		// The banner item at index 2 is the third image, whose path ends in /2.png.
		assertTrue(((AdvertInfoResponse) banners.getAdapter().getItem(2)).getFilepath().endsWith("/2.png"));
		assertEquals("大牛1", name(0));

		pull(-600);
		// One pull up loads the two rows of the last page: 8 + 2 = 10.
		TestSupport.waitFor(() -> mList.getAdapter().getCount() == 10);
		assertEquals("大牛10", name(9));
		// 最后一页之后不再去取：服务器上又多了一页，上拉也还是 10 行
		experts(11, 18);
		pull(-600);
		settle();
		assertEquals(10, mList.getAdapter().getCount());

		// Renames expert 1 on the server so the refresh below can be seen in the first row.
		StubServer.db().userByPhone("13800001001").userName = "改了名的大牛";
		pull(600);
		TestSupport.waitFor(() -> name(0).equals("改了名的大牛"));
		// 刷新后再上拉，接着取后面的，不重复
		pull(-600);
		// After the refresh, loading more resumes past the rows shown: the original ten plus the
		// eight new experts make 18, with none repeated.
		TestSupport.waitFor(() -> mList.getAdapter().getCount() == 18);
		assertEquals("大牛18", name(17));
	}

	@Test
	public void searchReplacesTheListAndIsKeptInHistory() {
		// The search below matches expert 7 only through this position, and the test expects
		// "android" to match "Android".
		StubServer.db().userByPhone("13800001007").position = "Android 工程师";
		openHome();
		pull(-600);
		TestSupport.waitFor(() -> mList.getAdapter().getCount() == 10);

		mMain.findViewById(R.id.searchlinearlayout).performClick();
		Intent intent = shadowOf(mMain).getNextStartedActivity();
		HomeSearchActivity search = TestSupport.launch(intent);
		TestSupport.type(search, R.id.et_search, "android");
		((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(search.isFinishing());
		// The result is handed back by hand with the first request intent, because Robolectric
		// does not return it on its own.
		shadowOf(mMain).receiveResult(intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		TestSupport.waitFor(() -> mList.getAdapter().getCount() == 1);
		assertEquals("大牛7", name(0));

		// 历史里有这次搜的词，点它就再搜一次
		mMain.findViewById(R.id.searchlinearlayout).performClick();
		search = TestSupport.next(mMain);
		ListView history = (ListView) search.findViewById(R.id.searchlistview);
		// Only the one word searched so far is kept.
		assertEquals(1, history.getAdapter().getCount());
		history.performItemClick(history.getChildAt(0), 0, 0);
		assertEquals("android", shadowOf(search).getResultIntent().getStringExtra("searchText"));

		// 搜不到时列表空了；服务器上有了，下拉刷新就看到
		mMain.findViewById(R.id.searchlinearlayout).performClick();
		search = TestSupport.next(mMain);
		TestSupport.type(search, R.id.et_search, "ios");
		((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The first request intent is reused to deliver this result; a search with no match must
		// empty the list.
		shadowOf(mMain).receiveResult(intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		TestSupport.waitFor(() -> mList.getAdapter().getCount() == 0);
		StubServer.db().userByPhone("13800001003").position = "iOS 工程师";
		pull(600);
		TestSupport.waitFor(() -> mList.getAdapter().getCount() == 1);
	}

	@Test
	public void cityFromTheLocationAndFromThePanel() {
		// The test expects the district from the fix, 海淀区, to be shown as the city.
		LocationClient.setTestLocation(new BDLocation(39.98, 116.31, "北京市海淀区中关村", "北京市", "海淀区"));
		openHome();
		TextView city = (TextView) mMain.findViewById(R.id.tv_city);
		TestSupport.waitFor(() -> city.getText().toString().equals("海淀区"));

		View panel = mMain.findViewById(R.id.citylistlinearlayout);
		mMain.findViewById(R.id.citylinearlayout).performClick();
		assertTrue(panel.isShown());
		TestSupport.tick(100);
		ListView cities = (ListView) mMain.findViewById(R.id.citylistview);
		// The first list row holds several city views side by side, and its second child is 上海市.
		View shanghai = ((android.view.ViewGroup) cities.getChildAt(0)).getChildAt(1);
		assertEquals("上海市", ((TextView) shanghai.findViewById(R.id.textView)).getText().toString());
		shanghai.performClick();
		assertEquals("上海市", city.getText().toString());
		assertFalse(panel.isShown());

		mMain.findViewById(R.id.citylinearlayout).performClick();
		// Tapping the cover view closes the panel without changing the city.
		mMain.findViewById(R.id.caverView).performClick();
		assertFalse(panel.isShown());
	}
}
