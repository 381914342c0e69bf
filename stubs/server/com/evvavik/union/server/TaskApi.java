package com.evvavik.union.server;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 悬赏和服务：发布悬赏、未被接的悬赏列表（新的在前，按页，可搜索）、悬赏详情、大牛接单（悬赏详情页和地图页
 * 两个入口），大牛发布服务。接单即生成发布人约接单大牛的订单，状态 "0" 待发布人付款；悬赏从此离开列表，
 * 不能再接
 */
public class TaskApi {
	/** 服务方式的名称，第 i 项的编号是 i+1（同 ConstantsCode.typesArray / typesIdArray） */
	static final String[] TYPES = {"电话咨询", "线上交流", "线下约见"};

	static void routes() {
		StubServer.route("offer/tasks/pubTask", TaskApi::pubTask);
		StubServer.route("offer/tasks/getOfferTasks", TaskApi::getOfferTasks);
		StubServer.route("offer/tasks/{}/getOfferTaskDesc", TaskApi::getOfferTaskDesc);
		StubServer.route("offer/tasks/receiveOrders", call -> take(call, call.body().getString("serviceId"),
				call.body().getString("expertUserId")));
		StubServer.route("offer/tasks/saveOrder", call -> take(call, call.body().getString("taskId"),
				call.body().getString("userId")));
		StubServer.route("service/savePubService", TaskApi::savePubService);
	}

	/** 显示用的名字：填了姓名用姓名，否则昵称 */
	static String nameOf(UserRecord user) {
		return user.userName.isEmpty() ? user.nickName : user.userName;
	}

	private static String text(JSONObject body, String key) {
		String value = body.getString(key);
		return value != null ? value : "";
	}

	private static void pubTask(StubServer.Call call) throws IOException {
		JSONObject body = call.body();
		Db db = StubServer.db();
		UserRecord user = db.users.get(body.getString("userId"));
		if (user == null) {
			call.fail("请先登录");
			return;
		}
		if (text(body, "taskTitle").isEmpty()) {
			call.fail("标题不能为空");
			return;
		}
		TaskRecord task = new TaskRecord();
		task.taskId = db.newId();
		task.userId = user.userId;
		task.taskTitle = text(body, "taskTitle");
		task.taskDesc = text(body, "taskDesc");
		task.offerMoney = text(body, "offerMoney");
		task.lbsDesc = text(body, "lbsDesc");
		task.meetTime = text(body, "meetTime");
		task.technicalId = text(body, "technicalId");
		task.techLabel = text(body, "techLabel");
		task.serviceType = text(body, "serviceType");
		task.createTime = StubServer.now();
		task.createMillis = System.currentTimeMillis();
		db.tasks.put(task.taskId, task);
		call.ok("发布成功", null);
	}

	/** 多久以前：刚刚、N分钟前、N小时前、N天前 */
	static String timeAgo(long millis) {
		long minutes = (System.currentTimeMillis() - millis) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		}
		return minutes / (24 * 60) + "天前";
	}

	private static void getOfferTasks(StubServer.Call call) throws IOException {
		JSONObject body = call.body();
		String searchKey = text(body, "searchKey");
		Db db = StubServer.db();
		List<TaskRecord> open = new ArrayList<TaskRecord>();
		for (TaskRecord task : db.tasks.values()) {
			if (task.receiverId.isEmpty() && (task.taskTitle.contains(searchKey) || task.taskDesc.contains(searchKey)
					|| task.techLabel.contains(searchKey))) {
				open.add(task);
			}
		}
		Collections.reverse(open);
		int perPage = body.getIntValue("pagePerCount") > 0 ? body.getIntValue("pagePerCount") : 10;
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (TaskRecord task : open) {
			JSONObject row = new JSONObject(true);
			row.put("taskId", task.taskId);
			row.put("taskTitle", task.taskTitle);
			row.put("lbsDesc", task.lbsDesc);
			row.put("techLabel", task.techLabel);
			row.put("offerMoney", task.offerMoney);
			row.put("timeAgo", timeAgo(task.createMillis));
			row.put("userImg", db.users.get(task.userId).userImg);
			rows.add(row);
		}
		call.ok("获取成功", StubServer.page("expertInfos", rows, Math.max(1, body.getIntValue("startCount")), perPage));
	}

	private static void getOfferTaskDesc(StubServer.Call call) throws IOException {
		Db db = StubServer.db();
		TaskRecord task = db.tasks.get(call.param(0));
		if (task == null) {
			call.fail("悬赏不存在");
			return;
		}
		UserRecord owner = db.users.get(task.userId);
		JSONObject info = new JSONObject(true);
		info.put("userId", owner.userId);
		info.put("userImg", owner.userImg);
		info.put("nickName", nameOf(owner));
		info.put("mobileNumber", owner.mobileNumber);
		info.put("taskTitle", task.taskTitle);
		info.put("taskDesc", task.taskDesc);
		info.put("offerMoney", task.offerMoney);
		info.put("meetTime", task.meetTime);
		info.put("lbsDesc", task.lbsDesc);
		info.put("techLabel", task.techLabel);
		call.ok("获取成功", Collections.singletonMap("offerTaskInfo", info));
	}

	/** 大牛 expertUserId 接悬赏 taskId：只有大牛能接，不能接自己的，接过的不能再接 */
	private static void take(StubServer.Call call, String taskId, String expertUserId) throws IOException {
		Db db = StubServer.db();
		TaskRecord task = taskId != null ? db.tasks.get(taskId) : null;
		UserRecord expert = ExpertApi.expert(expertUserId);
		if (task == null) {
			call.fail("悬赏不存在");
		} else if (task.userId.equals(expertUserId)) {
			call.fail("不可接自己的悬赏");
		} else if (expert == null) {
			call.fail("申请成为专家，享受此项服务");
		} else if (!task.receiverId.isEmpty()) {
			call.fail("该悬赏已被接单");
		} else {
			task.receiverId = expert.userId;
			OrderRecord order = new OrderRecord();
			order.orderNo = db.newId();
			order.userId = task.userId;
			order.expertId = expert.userId;
			order.serviceTitle = task.taskTitle;
			order.questionDesc = task.taskDesc;
			order.expectTime = task.meetTime;
			order.expectPlace = task.lbsDesc;
			order.orderAmount = task.offerMoney;
			order.orderTime = StubServer.now();
			order.taskId = task.taskId;
			db.orders.put(order.orderNo, order);
			call.ok("接单成功，发布人付款后开始服务", null);
		}
	}

	private static void savePubService(StubServer.Call call) throws IOException {
		JSONObject body = call.body();
		Db db = StubServer.db();
		UserRecord expert = ExpertApi.expert(body.getString("expertId"));
		int type = body.getIntValue("serviceType");
		if (expert == null) {
			call.fail("申请成为专家，享受此项服务");
			return;
		}
		if (text(body, "serviceTitle").isEmpty() || type < 1 || type > TYPES.length) {
			call.fail("请填写服务标题和服务方式");
			return;
		}
		ServiceRecord service = new ServiceRecord();
		service.serviceId = db.newId();
		service.expertId = expert.userId;
		service.title = text(body, "serviceTitle");
		service.descripiton = text(body, "serviceContent");
		service.price = text(body, "servicePrice");
		service.time = text(body, "serviceTime");
		service.type = TYPES[type - 1];
		service.techLable = text(body, "serviceRemark");
		db.services.put(service.serviceId, service);
		call.ok("发布成功", null);
	}
}
