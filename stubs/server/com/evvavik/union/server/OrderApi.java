package com.evvavik.union.server;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 订单接口：我约的大牛的订单、我服务的订单（按状态），大牛确认服务，用户确认完成，用户评价。
 * 订单只按 "0" 待付款 → "1"（Operator.orderPaid，支付服务的通知）→ "2"（大牛确认）→ "3"（用户完成）走，
 * 不按次序的一步被拒绝；每走一步 sysVersion 加一，带着旧 sysVersion 的请求也被拒绝
 */
public class OrderApi {

	/** 列表的一行，公有字段即回应里的属性（照 MyExpertOrdersResponse 的拼法）；人的信息是对方的 */
	public static class Row {
		public String orderNo;
		public String status;
		public String sysVersion;
		public String expertId;
		public String serviceTitle;
		public String questionDesc;
		public String expectTime;
		public String expectPlace;
		public String orderAmount;
		public String orderTime;
		public String expertName;
		public String userImage;
		public String mobileNumber;
		public String expertLever;
		public String position;
		public String company;
		public String experience;
		public String workYears;

		Row(OrderRecord order, UserRecord other) {
			orderNo = order.orderNo;
			status = order.status;
			sysVersion = String.valueOf(order.sysVersion);
			expertId = order.expertId;
			serviceTitle = order.serviceTitle;
			questionDesc = order.questionDesc;
			expectTime = order.expectTime;
			expectPlace = order.expectPlace;
			orderAmount = order.orderAmount;
			orderTime = order.orderTime;
			expertName = TaskApi.nameOf(other);
			userImage = other.userImg;
			mobileNumber = other.mobileNumber;
			expertLever = other.userLevel;
			position = other.position;
			company = other.company;
			experience = other.experience;
			workYears = other.workYears;
		}
	}

	static void routes() {
		StubServer.route("orders/myExpertOrders", call -> list(call, true));
		StubServer.route("orders/myServiceOrders", call -> list(call, false));
		StubServer.route("orders/confirmOrder", call -> move(call, false, "1", "2", "已确认服务"));
		StubServer.route("orders/finishOrder", call -> move(call, true, "2", "3", "订单已完成"));
		StubServer.route("orders/saveAppraise", OrderApi::saveAppraise);
	}

	/** 订单从 from 走到 to；没有这张订单或它不在 from 时不动，返回 false */
	static boolean step(OrderRecord order, String from, String to) {
		if (order == null || !from.equals(order.status)) {
			return false;
		}
		order.status = to;
		order.sysVersion++;
		return true;
	}

	/** 用户（asCustomer）约的或大牛服务的、在这个状态的订单，新的在前 */
	private static void list(StubServer.Call call, boolean asCustomer) throws IOException {
		JSONObject body = call.body();
		String userId = body.getString("userId");
		String status = body.getString("status");
		Db db = StubServer.db();
		if (!db.users.containsKey(userId)) {
			call.fail("用户不存在");
			return;
		}
		List<Row> rows = new ArrayList<Row>();
		for (OrderRecord order : db.orders.values()) {
			if ((asCustomer ? order.userId : order.expertId).equals(userId) && order.status.equals(status)) {
				rows.add(0, new Row(order, db.users.get(asCustomer ? order.expertId : order.userId)));
			}
		}
		call.ok("获取成功", Collections.singletonMap("orderList", rows));
	}

	/** 下单的用户（byCustomer）或订单的大牛把订单从 from 推到 to */
	private static void move(StubServer.Call call, boolean byCustomer, String from, String to, String okInfo)
			throws IOException {
		JSONObject body = call.body();
		OrderRecord order = StubServer.db().orders.get(body.getString("orderNo"));
		if (order == null || !(byCustomer ? order.userId : order.expertId).equals(body.getString("userId"))) {
			call.fail("没有这个订单");
		} else if (!String.valueOf(order.sysVersion).equals(body.getString("sysVersion"))
				|| !step(order, from, to)) {
			call.fail("订单状态已变，请刷新后再试");
		} else {
			call.ok(okInfo, null);
		}
	}

	/** 用户评价完成的订单（每单一次）：记一条评价，更新大牛的满意度 */
	private static void saveAppraise(StubServer.Call call) throws IOException {
		JSONObject body = call.body();
		Db db = StubServer.db();
		OrderRecord order = db.orders.get(body.getString("orderNo"));
		if (order == null || !order.userId.equals(body.getString("customerUserId"))
				|| !order.expertId.equals(body.getString("expertUserId"))) {
			call.fail("没有这个订单");
			return;
		}
		if (!"3".equals(order.status) || order.appraised) {
			call.fail(order.appraised ? "这个订单已经评价过了" : "订单完成后才能评价");
			return;
		}
		AppraiseRecord appraise = new AppraiseRecord();
		appraise.orderNo = order.orderNo;
		appraise.expertId = order.expertId;
		appraise.userId = order.userId;
		appraise.content = body.getString("appraiseContent");
		appraise.score = Math.round((body.getIntValue("perfessionalTech") + body.getIntValue("communicationTech")
				+ body.getIntValue("serviceAttitude") + body.getIntValue("respondSpeed")) / 4f);
		appraise.appraiseTime = StubServer.now();
		db.appraisals.add(appraise);
		order.appraised = true;
		int stars = 0;
		int count = 0;
		for (AppraiseRecord each : db.appraisals) {
			if (each.expertId.equals(order.expertId)) {
				stars += each.score;
				count++;
			}
		}
		db.users.get(order.expertId).satisfaction = Math.round(stars * 100f / (5 * count)) + "%";
		call.ok("评价成功", null);
	}
}
