package com.evvavik.union.apponit.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.VolleyError;
import com.evvavik.union.TestSupport;
import com.evvavik.union.net.parent.response.ResponseVo;
import com.evvavik.union.net.request.ConfirmOrderRequestVo;
import com.evvavik.union.net.request.SaveAppraiseRequestVo;
import com.evvavik.union.net.response.impl.UpdateResponseImpl;
import com.evvavik.union.net.response.inter.ResponseListener;
import com.evvavik.union.server.Db;
import com.evvavik.union.server.Operator;
import com.evvavik.union.server.OrderRecord;
import com.evvavik.union.server.StubServer;
import com.evvavik.union.utils.Constants;
import com.evvavik.union.utils.URL_U;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 订单只按 0 → 1（付款通知）→ 2（大牛确认）→ 3（用户完成）走，完成后评价一次；不按次序、不是本人、
 * 带着旧版本的一步都被拒绝，订单不动
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {
	private OrderRecord mOrder;

	@Before
	public void setUp() {
		TestSupport.startServer();
		mOrder = addOrder(StubServer.db(), "0");
	}

	/** 一张由 userId 为 customer 的用户向大牛 expert 下的、在这个状态的订单 */
	static OrderRecord addOrder(Db db, String status) {
		String customer = db.addUser("13800000001").userId;
		String expert = db.addUser("13900000002").userId;
		OrderRecord order = new OrderRecord();
		order.orderNo = db.newId();
		order.userId = customer;
		order.expertId = expert;
		order.serviceTitle = "Android 架构咨询";
		order.questionDesc = "列表滑动卡顿";
		order.orderAmount = "200";
		order.status = status;
		db.orders.put(order.orderNo, order);
		return order;
	}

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
	private ConfirmOrderRequestVo step(String userId) {
		ConfirmOrderRequestVo request = new ConfirmOrderRequestVo();
		request.userId = userId;
		request.orderNo = mOrder.orderNo;
		request.sysVersion = String.valueOf(mOrder.sysVersion);
		return request;
	}

	private SaveAppraiseRequestVo appraise() {
		SaveAppraiseRequestVo request = new SaveAppraiseRequestVo();
		request.customerUserId = mOrder.userId;
		request.expertUserId = mOrder.expertId;
		request.orderNo = mOrder.orderNo;
		request.appraiseContent = "讲得清楚";
		request.perfessionalTech = 5;
		request.communicationTech = 4;
		request.serviceAttitude = 4;
		request.respondSpeed = 3;
		return request;
	}

	@Test
	public void orderMovesOnlyInTurn() {
		assertEquals(StubServer.FAIL, post(Constants.CONFIRMORDER, step(mOrder.expertId)));
		assertEquals(StubServer.FAIL, post(Constants.FINISHORDER, step(mOrder.userId)));
		assertEquals("0", mOrder.status);

		assertTrue(Operator.orderPaid(mOrder.orderNo));
		assertFalse(Operator.orderPaid(mOrder.orderNo));
		assertEquals(StubServer.FAIL, post(Constants.FINISHORDER, step(mOrder.userId)));
		// 只有订单的大牛能确认，且要带着现在的版本
		assertEquals(StubServer.FAIL, post(Constants.CONFIRMORDER, step(mOrder.userId)));
		ConfirmOrderRequestVo stale = step(mOrder.expertId);
		stale.sysVersion = "0";
		assertEquals(StubServer.FAIL, post(Constants.CONFIRMORDER, stale));
		assertEquals("1", mOrder.status);

		assertEquals(StubServer.OK, post(Constants.CONFIRMORDER, step(mOrder.expertId)));
		assertEquals(StubServer.FAIL, post(Constants.CONFIRMORDER, step(mOrder.expertId)));
		assertEquals(StubServer.FAIL, post(Constants.SAVEAPPRAISE, appraise()));
		// 只有下单的用户能完成
		assertEquals(StubServer.FAIL, post(Constants.FINISHORDER, step(mOrder.expertId)));
		assertEquals("2", mOrder.status);

		assertEquals(StubServer.OK, post(Constants.FINISHORDER, step(mOrder.userId)));
		assertEquals(StubServer.FAIL, post(Constants.FINISHORDER, step(mOrder.userId)));
		assertFalse(Operator.orderPaid(mOrder.orderNo));
		assertEquals("3", mOrder.status);

		assertEquals(StubServer.OK, post(Constants.SAVEAPPRAISE, appraise()));
		assertEquals(StubServer.FAIL, post(Constants.SAVEAPPRAISE, appraise()));
		assertEquals(1, StubServer.db().appraisals.size());
		assertEquals(4, StubServer.db().appraisals.get(0).score);
		assertEquals("80%", StubServer.db().users.get(mOrder.expertId).satisfaction);
	}
}
