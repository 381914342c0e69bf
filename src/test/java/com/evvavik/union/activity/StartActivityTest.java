/*
 * Checks the launch screen under Robolectric, with the stub server started before each test. The
 * first test starts from a fresh install and follows the five-second countdown label, then the
 * three-page guide, then login. It ends by checking that the "can_show" flag in the "guidePage"
 * preferences was written as false. The second test signs a user in first and expects a tap on the
 * skip label to open the main tabs.
 */
package com.evvavik.union.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.evvavik.union.R;
import com.evvavik.union.TestSupport;
import com.evvavik.union.utils.Sharedpreference_U;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 启动：启动页倒计时，第一次到引导页再到登录；登录过的用户直接到主界面
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	@Test
	public void firstStartCountsDownToGuideThenLogin() {
		final StartActivity start = TestSupport.launch(StartActivity.class);
		final TextView jump = (TextView) start.findViewById(R.id.jumpTextView);
		assertEquals("5秒后自动跳过", jump.getText().toString());
		// 第一跳由另一个线程排进主线程，要等它排上
		TestSupport.waitFor(() -> {
			TestSupport.tick(500);
			return jump.getText().toString().equals("4秒后自动跳过");
		});
		// After the first step, each tick(1000) should lower the label by one second. At "3" no
		// activity has been started yet, and the tick after "1" finishes the screen.
		TestSupport.tick(1000);
		assertEquals("3秒后自动跳过", jump.getText().toString());
		assertTrue(shadowOf(start).peekNextStartedActivity() == null);
		TestSupport.tick(1000);
		TestSupport.tick(1000);
		assertEquals("1秒后自动跳过", jump.getText().toString());
		TestSupport.tick(1000);
		assertTrue(start.isFinishing());
		GuidePageNewActivity guide = TestSupport.next(start);

		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		// Jumps to the last of the three pages without animation. The click goes to the pager's
		// last child, and the test expects that click to start login.
		pager.setCurrentItem(2, false);
		pager.getChildAt(pager.getChildCount() - 1).performClick();
		LoginActivity login = TestSupport.next(guide);
		// The default is true, so this only passes if the guide wrote false under "can_show".
		assertFalse(Sharedpreference_U.getInstance(login, "guidePage", Context.MODE_PRIVATE)
				.getBoolean("can_show", true));
	}

	@Test
	public void signedInUserSkipsToMainTabs() {
		TestSupport.signIn("13800138000");
		StartActivity start = TestSupport.launch(StartActivity.class);
		start.findViewById(R.id.jumpTextView).performClick();
		MainTabFragmentActivity main = TestSupport.next(start);
		assertTrue(TestSupport.texts(main.getWindow().getDecorView()).contains("搜索大牛、技能"));
	}
}
