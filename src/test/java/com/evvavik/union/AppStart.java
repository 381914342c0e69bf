/*
 * Runs the app from its launcher activity against the stub server under Robolectric and walks it
 * like a new user, printing each screen's visible text. start shows a screen, lets use act on it,
 * and moves on to the activity that screen started. The run stops when use returns null, on the
 * first screen that is none of the start, guide or login screens. No assertions are made; the
 * output is the result.
 */
package com.evvavik.union;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.easemob.chat.EMChatManager;
import com.evvavik.union.activity.GuidePageNewActivity;
import com.evvavik.union.activity.LoginActivity;
import com.evvavik.union.activity.StartActivity;
import com.evvavik.union.server.AccountApi;
import com.evvavik.union.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 启动程序（README 的“启动”）：在 Robolectric 里起服务器替身，打开清单里的启动界面，像新用户那样走下去：
 * 启动页倒计时，引导页翻到最后一页点一下，登录页输手机号、要验证码、填上、登录，到主界面的约见 tab。
 * 每到一个界面打印它看得见的文字。名字不叫 *Test，mvn test 不跑它
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	/**
	 * The same number is typed in and also passed to AccountApi.codeOf, so the code typed later is
	 * the one the stub issued for it.
	 */
	private static final String PHONE = "13800138000";

	@Test
	public void start() {
		StubServer.start();
		Context app = RuntimeEnvironment.getApplication();
		Activity screen = TestSupport.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		while (screen != null) {
			show(screen);
			screen = use(screen);
		}
	}

	/** 在这个界面上做用户会做的事，返回它打开的下一个界面；到主界面为止 */
	private Activity use(final Activity screen) {
		if (screen instanceof StartActivity) {
			final String[] label = {null};
			TestSupport.waitFor(() -> {
				// Advances the clock one second per check. The text is printed only when it
				// changed and nothing has been started yet, so each countdown value appears once.
				TestSupport.tick(1000);
				String now = String.join(" | ", TestSupport.texts(screen.getWindow().getDecorView()));
				if (!now.equals(label[0]) && shadowOf(screen).peekNextStartedActivity() == null) {
					System.out.println("  " + now);
				}
				label[0] = now;
				// The start screen is done once it has launched the next activity.
				return shadowOf(screen).peekNextStartedActivity() != null;
			});
		} else if (screen instanceof GuidePageNewActivity) {
			ViewPager pager = (ViewPager) screen.findViewById(R.id.guide_viewpager);
			for (int page = 0; page < pager.getAdapter().getCount(); page++) {
				pager.setCurrentItem(page, false);
				System.out.println("  第 " + (page + 1) + " 页：一张引导图");
			}
			// The last child is the fallback; any child with a click listener replaces it, and if
			// several have one, the last of them wins.
			ViewGroup lastPage = (ViewGroup) pager.getChildAt(pager.getChildCount() - 1);
			for (int i = 0; i < pager.getChildCount(); i++) {
				if (pager.getChildAt(i).hasOnClickListeners()) {
					lastPage = (ViewGroup) pager.getChildAt(i);
				}
			}
			System.out.println("  点最后一页");
			lastPage.performClick();
		} else if (screen instanceof LoginActivity) {
			TestSupport.type(screen, R.id.et_username_login, PHONE);
			System.out.println("  输入手机号 " + PHONE + "，点获取验证码");
			screen.findViewById(R.id.getcode_text).performClick();
			// The verification-code request is answered by a toast, so the wait ends on the first
			// toast.
			TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			toast();
			TestSupport.type(screen, R.id.et_vercode_login, AccountApi.codeOf(PHONE));
			System.out.println("  输入验证码 " + AccountApi.codeOf(PHONE) + "，点登录");
			screen.findViewById(R.id.tv_login).performClick();
			TestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
			toast();
			System.out.println("  聊天替身登录为 " + EMChatManager.getInstance().getCurrentUser());
		} else {
			// 主界面：等约见 tab 的请求回来再看一眼
			long end = System.currentTimeMillis() + 2000;
			// Waits two seconds of wall-clock time, not scheduler ticks, so replies to the main
			// screen's requests can arrive.
			TestSupport.waitFor(() -> System.currentTimeMillis() > end);
			System.out.println("  两秒后：" + String.join(" | ", TestSupport.texts(screen.getWindow().getDecorView())));
			return null;
		}
		// next returns the activity this screen started, which becomes the next screen in the
		// loop.
		return TestSupport.next(screen);
	}

	private static void show(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName() + ": "
				+ String.join(" | ", TestSupport.texts(screen.getWindow().getDecorView())));
	}

	private static void toast() {
		System.out.println("  提示：" + ShadowToast.getTextOfLatestToast());
	}
}
