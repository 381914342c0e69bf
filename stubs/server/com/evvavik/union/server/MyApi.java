package com.evvavik.union.server;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * “我的”一栏的接口：改资料、传头像（并提供头像图片）、大牛申请和资料、账单、收藏的大牛、邀请码
 */
public class MyApi {
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
	/** 已付款的订单状态（待大牛确认、服务中、已完成） */
	private static final List<String> PAID = Arrays.asList("1", "2", "3");

	static void routes() {
		StubServer.route("users/editUserInfo", MyApi::editUserInfo);
		StubServer.route("users/uploadIcons", MyApi::uploadIcons);
		StubServer.route("images/{}", MyApi::image);
		StubServer.route("users/{}/getExpertInfo", MyApi::getExpertInfo);
		StubServer.route("experts/toBeExpert", MyApi::toBeExpert);
		StubServer.route("users/getAccDealList", MyApi::getAccDealList);
		StubServer.route("users/getMyCollects", MyApi::getMyCollects);
		StubServer.route("users/{}/getInviteCode", MyApi::getInviteCode);
		StubServer.route("users/verifyInviteCode", MyApi::verifyInviteCode);
	}

	/** 没有这个用户时回答失败，返回 null */
	private static UserRecord user(StubServer.Call call, String userId) throws IOException {
		UserRecord user = StubServer.db().users.get(userId);
		if (user == null) {
			call.fail("用户不存在");
		}
		return user;
	}

	private static boolean anyEmpty(JSONObject body, String... names) {
		for (String name : names) {
			String value = body.getString(name);
			if (value == null || value.trim().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/** 简介客户端作 userRemark 交来，getUserInfo 作 infomation 给出；生日存成 yyyy-MM-dd */
	private static void editUserInfo(StubServer.Call call) throws IOException {
		JSONObject body = call.body();
		UserRecord user = user(call, body.getString("userId"));
		if (user == null) {
			return;
		}
		if (anyEmpty(body, "userName", "birthday", "position", "company")
				|| !Arrays.asList("0", "1").contains(body.getString("sex"))) {
			call.fail("资料不完整");
			return;
		}
		SimpleDateFormat day = new SimpleDateFormat("yyyy-M-d");
		day.setLenient(false);
		try {
			user.birthday = new SimpleDateFormat("yyyy-MM-dd").format(day.parse(body.getString("birthday")));
		} catch (ParseException e) {
			call.fail("出生日期不正确");
			return;
		}
		user.userName = body.getString("userName");
		user.sex = body.getString("sex");
		user.position = body.getString("position");
		user.company = body.getString("company");
		user.infomation = body.containsKey("userRemark") ? body.getString("userRemark") : "";
		call.ok("保存成功", null);
	}

	/** 头像是 Base64（可带换行）的 JPEG 或 PNG；存下后用 images/ 下的地址给出 */
	private static void uploadIcons(StubServer.Call call) throws IOException {
		JSONObject body = call.body();
		UserRecord user = user(call, body.getString("userId"));
		if (user == null) {
			return;
		}
		byte[] image;
		try {
			image = Base64.getMimeDecoder().decode(body.getString("imageByte"));
		} catch (IllegalArgumentException | NullPointerException e) {
			image = new byte[0];
		}
		if (contentType(image) == null) {
			call.fail("图片格式不正确");
			return;
		}
		String name = user.userId + "-" + StubServer.db().newId();
		StubServer.db().images.put(name, image);
		user.userImg = "http://127.0.0.1:" + StubServer.PORT + "/images/" + name;
		call.ok("头像上传成功", null);
	}

	private static String contentType(byte[] image) {
		if (image.length > 3 && (image[0] & 0xFF) == 0xFF && (image[1] & 0xFF) == 0xD8) {
			return "image/jpeg";
		}
		if (image.length > 3 && (image[0] & 0xFF) == 0x89 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G') {
			return "image/png";
		}
		return null;
	}

	private static void image(StubServer.Call call) throws IOException {
		byte[] image = StubServer.db().images.get(call.param(0));
		if (image == null) {
			call.send(404, "{\"retCode\":\"" + StubServer.FAIL + "\",\"retInfo\":\"没有这张图片\"}");
			return;
		}
		call.exchange.getResponseHeaders().add("Content-Type", contentType(image));
		call.exchange.sendResponseHeaders(200, image.length);
		OutputStream out = call.exchange.getResponseBody();
		out.write(image);
		out.close();
	}

	/** 还没申请过时 data 里没有 expertInfo */
	private static void getExpertInfo(StubServer.Call call) throws IOException {
		if (user(call, call.param(0)) != null) {
			call.ok("获取成功", Collections.singletonMap("expertInfo", StubServer.db().experts.get(call.param(0))));
		}
	}

	/**
	 * 新申请（或未通过后重新申请）：isExpert 成 "2"，记下申请时刻，等运营方 Operator.acceptExpert / refuseExpert；
	 * 审核中不能再交；已是大牛时是修改资料，立即生效
	 */
	private static void toBeExpert(StubServer.Call call) throws IOException {
		JSONObject body = call.body();
		UserRecord user = user(call, body.getString("userId"));
		if (user == null) {
			return;
		}
		if ("2".equals(user.isExpert)) {
			call.fail("您的申请正在审核中");
			return;
		}
		if (anyEmpty(body, "userName", "educational", "company", "position", "email", "workYears", "aliAccount",
				"technicalId", "techIds", "time")) {
			call.fail("资料不完整");
			return;
		}
		ExpertRecord expert = body.toJavaObject(ExpertRecord.class);
		expert.technicalName = TechnicalApi.names(expert.technicalId);
		expert.techLable = TechnicalApi.names(expert.techIds);
		StubServer.db().experts.put(user.userId, expert);
		if ("1".equals(user.isExpert)) {
			publish(user);
			call.ok("修改成功", null);
			return;
		}
		user.isExpert = "2";
		user.applyTime = StubServer.now();
		call.ok("申请已提交，请等待审核", Collections.singletonMap("createTime", user.applyTime));
	}

	/** 大牛资料里公开的几项写进用户资料（通过申请时和大牛修改资料时） */
	static void publish(UserRecord user) {
		ExpertRecord expert = StubServer.db().experts.get(user.userId);
		if (expert != null) {
			user.userName = expert.userName;
			user.company = expert.company;
			user.position = expert.position;
			user.workYears = expert.workYears;
		}
		if (user.userLevel.isEmpty()) {
			user.userLevel = "LV1";
		}
	}

	/**
	 * 账单：自己付了款的订单是支出（dealType "1"），自己作为大牛完成的订单是收入（"0"）；新的在前。
	 * dealTime 用订单的时间
	 */
	private static void getAccDealList(StubServer.Call call) throws IOException {
		String userId = call.body().getString("userId");
		if (user(call, userId) == null) {
			return;
		}
		List<JSONObject> accounts = new ArrayList<JSONObject>();
		BigDecimal income = BigDecimal.ZERO;
		BigDecimal outlay = BigDecimal.ZERO;
		for (OrderRecord order : StubServer.db().orders.values()) {
			BigDecimal amount = new BigDecimal(order.orderAmount.isEmpty() ? "0" : order.orderAmount);
			if (userId.equals(order.userId) && PAID.contains(order.status)) {
				outlay = outlay.add(amount);
				accounts.add(deal(order, "1", "预约支出：" + order.serviceTitle));
			}
			if (userId.equals(order.expertId) && "3".equals(order.status)) {
				income = income.add(amount);
				accounts.add(deal(order, "0", "服务收入：" + order.serviceTitle));
			}
		}
		accounts.sort((a, b) -> b.getString("dealTime").compareTo(a.getString("dealTime")));
		JSONObject data = new JSONObject(true);
		data.put("income", income.toPlainString());
		data.put("outlay", outlay.toPlainString());
		data.put("accounts", accounts);
		call.ok("获取成功", data);
	}

	private static JSONObject deal(OrderRecord order, String dealType, String directions) {
		JSONObject deal = new JSONObject(true);
		deal.put("dealNo", order.orderNo);
		deal.put("dealType", dealType);
		deal.put("dealMoney", order.orderAmount);
		deal.put("dealTime", order.orderTime);
		deal.put("directions", directions);
		return deal;
	}

	/** 收藏的大牛，按页（startCount 从 1 起，每页 pagePerCount 个） */
	private static void getMyCollects(StubServer.Call call) throws IOException {
		JSONObject body = call.body();
		Set<String> collected = StubServer.db().collects.get(body.getString("userId"));
		List<String> expertIds = collected != null ? new ArrayList<String>(collected) : new ArrayList<String>();
		List<JSONObject> expertInfos = new ArrayList<JSONObject>();
		for (String expertId : expertIds) {
			UserRecord expert = StubServer.db().users.get(expertId);
			if (expert != null) {
				JSONObject row = new JSONObject(true);
				row.put("expertId", expert.userId);
				row.put("name", TaskApi.nameOf(expert));
				row.put("userName", row.get("name"));
				row.put("image", expert.userImg);
				row.put("userLever", expert.userLevel);
				row.put("position", expert.position);
				row.put("company", expert.company);
				row.put("experience", expert.experience);
				row.put("workYears", expert.workYears);
				row.put("mobileNumber", expert.mobileNumber);
				expertInfos.add(row);
			}
		}
		call.ok("获取成功", StubServer.page("expertInfos", expertInfos, Math.max(1, body.getIntValue("startCount")),
				Math.max(1, body.getIntValue("pagePerCount"))));
	}

	/** 用户自己的邀请码（第一次要时生成） */
	private static String inviteCodeOf(UserRecord user) {
		while (user.inviteCode == null) {
			StringBuilder code = new StringBuilder();
			for (int i = 0; i < 6; i++) {
				code.append(CODE_CHARS.charAt(RANDOM.nextInt(CODE_CHARS.length())));
			}
			if (userByInviteCode(code.toString()) == null) {
				user.inviteCode = code.toString();
			}
		}
		return user.inviteCode;
	}

	private static UserRecord userByInviteCode(String code) {
		for (UserRecord user : StubServer.db().users.values()) {
			if (code.equalsIgnoreCase(user.inviteCode)) {
				return user;
			}
		}
		return null;
	}

	/** 邀请码、分享地址、分享次数（填了这个码的好友数）、自己是否已填过别人的码（verifyFlag "1"） */
	private static void getInviteCode(StubServer.Call call) throws IOException {
		UserRecord user = user(call, call.param(0));
		if (user == null) {
			return;
		}
		int shareTimes = 0;
		for (UserRecord friend : StubServer.db().users.values()) {
			if (user.userId.equals(friend.invitedBy)) {
				shareTimes++;
			}
		}
		JSONObject data = new JSONObject(true);
		data.put("invateCode", inviteCodeOf(user));
		data.put("shareUrl", StubServer.db().version.downloadUrl);
		data.put("shareTimes", String.valueOf(shareTimes));
		data.put("verifyFlag", user.invitedBy != null ? "1" : "0");
		call.ok("获取成功", data);
	}

	/** 填好友的邀请码：每人只能填一次，不能填自己的 */
	private static void verifyInviteCode(StubServer.Call call) throws IOException {
		JSONObject body = call.body();
		UserRecord user = user(call, body.getString("userId"));
		String code = body.getString("invateCode");
		UserRecord friend = code != null ? userByInviteCode(code.trim()) : null;
		if (user == null) {
			return;
		} else if (user.invitedBy != null) {
			call.fail("您已经填写过邀请码了");
		} else if (friend == null) {
			call.fail("邀请码不存在");
		} else if (friend == user) {
			call.fail("不能填写自己的邀请码");
		} else {
			user.invitedBy = friend.userId;
			call.ok("邀请码验证成功", null);
		}
	}
}
