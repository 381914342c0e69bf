/*
 * Sends real Volley requests through the DataTransfer singleton to a local JDK HttpServer. The
 * server echoes the method and body and adds an accessToken header. request() starts a call and
 * then polls, idling the main looper so Volley can deliver its callbacks there. The tests check
 * GET versus POST bodies, the saved response headers, and an empty URL going straight to the error
 * listener.
 */
package com.evvavik.union.baselib.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class DataTransferTest {
	private HttpServer mServer;
	private String mBaseUrl;

	@Before
	public void startServer() throws Exception {
		// Port 0 asks the system for a free port, so parallel runs do not clash; mBaseUrl is built
		// from the port actually bound.
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// 回显：方法和请求体
		mServer.createContext("/echo", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			// For a POST of {"a":1} this replies POST:{"a":1}, and for a GET with no body it
			// replies GET:.
			byte[] out = (exchange.getRequestMethod() + ":" + body.toString("UTF-8")).getBytes("UTF-8");
			exchange.getResponseHeaders().add("accessToken", "token-1");
			exchange.getResponseHeaders().add("Cache-Control", "no-cache");
			// The exact byte length is sent, so the client reads a fixed-length body.
			exchange.sendResponseHeaders(200, out.length);
			OutputStream os = exchange.getResponseBody();
			os.write(out);
			os.close();
		});
		mServer.start();
		mBaseUrl = "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	@After
	public void stopServer() {
		mServer.stop(0);
	}

	/**
	 * One-element arrays let the anonymous listeners write results that this method reads back.
	 * Polling is capped at 100 × 50 ms, about five seconds, and returns null on timeout. Any error
	 * listener call sets "error", but the assertNull fails before that can be returned.
	 */
	private String request(String url, String post) throws Exception {
		final String[] got = {null};
		final VolleyError[] error = {null};
		DataTransfer.getDataTransferInstance(RuntimeEnvironment.getApplication()).obtainDataFromServer(
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						got[0] = response;
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError e) {
						error[0] = e;
						got[0] = "error";
					}
				}, url, null, post);
		for (int i = 0; i < 100 && got[0] == null; i++) {
			Thread.sleep(50);
			// Volley delivers on the main looper, which Robolectric pauses, so the listener only
			// runs after this idle.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNull(error[0]);
		return got[0];
	}

	@Test
	public void getAndPostHandTheBodyAndKeepTheHeaders() throws Exception {
		// A null post body makes DataTransfer send a GET, echoed with an empty body.
		assertEquals("GET:", request(mBaseUrl + "/echo", null));
		assertEquals("POST:{\"a\":1}", request(mBaseUrl + "/echo", "{\"a\":1}"));
		// The accessToken header from the last reply is kept on the singleton and can be read
		// after the call.
		assertEquals("token-1", DataTransfer.getDataTransferInstance(RuntimeEnvironment.getApplication())
				.getResponseHeaders().get("accessToken"));
	}

	@Test
	public void emptyUrlCallsTheErrorListenerWithNull() {
		final boolean[] called = {false};
		// Nothing is idled before the check, so the test expects the error listener to be called
		// synchronously with a null error when the URL is empty.
		DataTransfer.getDataTransferInstance(RuntimeEnvironment.getApplication()).obtainDataFromServer(null,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError e) {
						assertNull(e);
						called[0] = true;
					}
				}, "", null, null);
		assertTrue(called[0]);
	}
}
