/*
 * Checks that UpdateResponseImpl turns each kind of failure into an onErrorResponse call whose
 * ResponseVo carries ConstantsMsg.NET_ERROR. post() starts the request from a worker thread, waits
 * for that thread, and then waits for the callback. Each test then checks which VolleyError
 * subclass came with it: no connection, a parse failure, or a server error.
 */
package com.evvavik.union.net.response.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.evvavik.union.TestSupport;
import com.evvavik.union.chat.ConstantsMsg;
import com.evvavik.union.net.parent.response.ResponseVo;
import com.evvavik.union.net.response.LoginResponseVo;
import com.evvavik.union.net.response.inter.ResponseListener;
import com.evvavik.union.server.StubServer;
import com.evvavik.union.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 出错时界面靠 onErrorResponse 收到的 ResponseVo 显示 retInfo
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateResponseImplTest {
	private VolleyError mError;
	private ResponseVo mErrorVo;

	@Before
	public void setUp() {
		TestSupport.startServer();
		// This route returns HTML with status 200, so only parsing can fail.
		StubServer.route("test/notJson", call -> call.send(200, "<html>维护中</html>"));
	}

	/** 从别的线程发起（MyInfoFragment 就这样），回应在主线程 */
	private void post(final String url) throws InterruptedException {
		// Both fields are reset so a result left over from an earlier post cannot satisfy the
		// wait.
		mError = null;
		mErrorVo = null;
		final ResponseListener listener = new ResponseListener() {
			@Override
			public void onResponse(ResponseVo responseVo) {
				// Any success fails the test, naming the URL that should have failed.
				throw new AssertionError("不该成功：" + url);
			}

			@Override
			public void onErrorResponse(VolleyError error, ResponseVo responseVo) {
				mError = error;
				mErrorVo = responseVo;
			}
		};
		// join only waits for the request to be queued. The callback arrives later on the main
		// thread, hence the waitFor.
		Thread thread = new Thread(() -> new UpdateResponseImpl(RuntimeEnvironment.getApplication(), listener,
				LoginResponseVo.class).startNetPost(url, "{}"));
		thread.start();
		thread.join();
		TestSupport.waitFor(() -> mErrorVo != null);
		assertEquals(ConstantsMsg.NET_ERROR, mErrorVo.getRetInfo());
	}

	@Test
	public void serverStoppedGivesNetError() throws Exception {
		// Stopping the server first makes the login call fail to connect.
		StubServer.stop();
		post(Constants.LOGIN_URL);
		assertTrue(mError instanceof NoConnectionError);
	}

	@Test
	public void replyThatIsNotTheExpectedJsonGivesNetError() throws Exception {
		post(Constants.BASE_URL + "test/notJson");
		assertTrue(mError instanceof ParseError);
		// An unknown path gets an error status from the stub server, which Volley reports as
		// ServerError.
		post(Constants.BASE_URL + "no/such/path");
		assertTrue(mError instanceof ServerError);
	}
}
