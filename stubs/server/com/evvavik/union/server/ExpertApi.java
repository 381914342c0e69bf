package com.evvavik.union.server;

import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * 首页和大牛的接口：广告（新服务器就有几张）、大牛列表（分页，按领域和搜索词）、大牛详情、收藏（再点一次取消）、
 * 大牛的服务列表和评价列表（分页）、预约下单（未付款的订单）。大牛是 isExpert 为 "1" 的用户
 */
public class ExpertApi {
	/** 新服务器的广告图的颜色，图在 adverts/images/{序号}.png */
	private static final int[] ADVERT_COLORS = {0xE8541E, 0x2E86C1, 0x28B463};

	static void routes() {
		StubServer.route("adverts/getAdvertInfo", ExpertApi::getAdvertInfo);
		StubServer.route("adverts/images/{}", ExpertApi::advertImage);
		StubServer.route("experts/getExpertInfos", ExpertApi::getExpertInfos);
		StubServer.route("experts/getExpertInfoDesc", ExpertApi::getExpertInfoDesc);
		StubServer.route("experts/saveCollect", ExpertApi::saveCollect);
		StubServer.route("service/{}/getServiceList", ExpertApi::getServiceList);
		StubServer.route("experts/customerAppraiseList", ExpertApi::customerAppraiseList);
		StubServer.route("orders/saveOrders", ExpertApi::saveOrders);
	}

	/** 新服务器上的广告图地址 */
	static List<String> seedAdverts() {
		List<String> adverts = new ArrayList<String>();
		for (int i = 0; i < ADVERT_COLORS.length; i++) {
			adverts.add("http://127.0.0.1:" + StubServer.PORT + "/adverts/images/" + i + ".png");
		}
		return adverts;
	}


	/** 是大牛的用户，否则 null */
	static UserRecord expert(String userId) {
		UserRecord user = userId == null ? null : StubServer.db().users.get(userId);
		return user != null && "1".equals(user.isExpert) ? user : null;
	}

	/** 大牛的资料（申请时交的，MyApi），没有时是空的一份 */
	static ExpertRecord profile(UserRecord user) {
		ExpertRecord profile = StubServer.db().experts.get(user.userId);
		return profile != null ? profile : new ExpertRecord();
	}

	/** 收藏了这位大牛的人数 */
	private static int collectTimes(String expertId) {
		int count = 0;
		for (Set<String> experts : StubServer.db().collects.values()) {
			count += experts.contains(expertId) ? 1 : 0;
		}
		return count;
	}

	/** 完成的订单数（见面次数） */
	private static int serviceTimes(String expertId) {
		int count = 0;
		for (OrderRecord order : StubServer.db().orders.values()) {
			count += expertId.equals(order.expertId) && "3".equals(order.status) ? 1 : 0;
		}
		return count;
	}

	private static List<ServiceRecord> servicesOf(String expertId) {
		List<ServiceRecord> services = new ArrayList<ServiceRecord>();
		for (ServiceRecord service : StubServer.db().services.values()) {
			if (expertId.equals(service.expertId)) {
				services.add(service);
			}
		}
		return services;
	}

	/** 列表里的一位大牛（ExpertInfosResponse 的属性）；收藏列表也可以用 */
	public static JSONObject row(UserRecord user) {
		JSONObject row = new JSONObject();
		row.put("expertId", user.userId);
		row.put("name", TaskApi.nameOf(user));
		row.put("userName", TaskApi.nameOf(user));
		row.put("userImg", user.userImg);
		row.put("image", user.userImg);
		row.put("mobileNumber", user.mobileNumber);
		row.put("position", user.position);
		row.put("company", user.company);
		row.put("experience", user.experience);
		row.put("workYears", user.workYears);
		row.put("introduction", profile(user).infomation);
		row.put("expertLever", user.userLevel);
		row.put("userLever", user.userLevel);
		row.put("collectTimes", String.valueOf(collectTimes(user.userId)));
		row.put("serviceTimes", String.valueOf(serviceTimes(user.userId)));
		row.put("satisfaction", user.satisfaction);
		List<JSONObject> services = new ArrayList<JSONObject>();
		for (ServiceRecord service : servicesOf(user.userId)) {
			services.add(new JSONObject(Collections.singletonMap("serviceTitle", service.title)));
		}
		row.put("service", services);
		return row;
	}

	private static boolean matches(UserRecord user, String key) {
		if (key == null || key.isEmpty()) {
			return true;
		}
		ExpertRecord profile = profile(user);
		StringBuilder text = new StringBuilder(TaskApi.nameOf(user)).append(' ').append(user.position).append(' ')
				.append(user.company).append(' ').append(profile.techLable).append(' ').append(profile.infomation);
		for (ServiceRecord service : servicesOf(user.userId)) {
			text.append(' ').append(service.title);
		}
		return text.toString().toLowerCase().contains(key.trim().toLowerCase());
	}

	private static void getAdvertInfo(StubServer.Call call) throws IOException {
		List<JSONObject> adverts = new ArrayList<JSONObject>();
		for (String filepath : StubServer.db().adverts) {
			adverts.add(new JSONObject(Collections.singletonMap("filepath", filepath)));
		}
		call.ok("获取成功", Collections.singletonList(Collections.singletonMap("adverts", adverts)));
	}

	/** 广告图：一张纯色的 PNG */
	private static void advertImage(StubServer.Call call) throws IOException {
		int index = Integer.parseInt(call.param(0).replace(".png", ""));
		BufferedImage image = new BufferedImage(64, 24, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics graphics = image.getGraphics();
		graphics.setColor(new Color(ADVERT_COLORS[index % ADVERT_COLORS.length]));
		graphics.fillRect(0, 0, 64, 24);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		call.exchange.getResponseHeaders().add("Content-Type", "image/png");
		call.exchange.sendResponseHeaders(200, png.size());
		OutputStream out = call.exchange.getResponseBody();
		png.writeTo(out);
		out.close();
	}

	/** 大牛列表：technicalId 是领域编号（GETTECHNICALS/0，大牛的可以有几个，"/" 隔开），searchKey 在姓名、职位、公司、标签、简介和服务里找 */
	private static void getExpertInfos(StubServer.Call call) throws IOException {
		JSONObject body = call.body();
		String technicalId = body.getString("technicalId");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (UserRecord user : StubServer.db().users.values()) {
			if ("1".equals(user.isExpert) && (technicalId == null || technicalId.isEmpty()
					|| Arrays.asList(profile(user).technicalId.split("/")).contains(technicalId))
					&& matches(user, body.getString("searchKey"))) {
				rows.add(row(user));
			}
		}
		call.ok("获取成功", StubServer.page("expertInfos", rows, body.getIntValue("startCount"), body.getIntValue("pagePerCount")));
	}

	private static void getExpertInfoDesc(StubServer.Call call) throws IOException {
		JSONObject body = call.body();
		UserRecord user = expert(body.getString("expertId"));
		if (user == null) {
			call.fail("大牛不存在");
			return;
		}
		Set<String> collected = StubServer.db().collects.get(body.getString("userId"));
		JSONObject info = new JSONObject();
		info.put("userName", TaskApi.nameOf(user));
		info.put("expertMobile", user.mobileNumber);
		info.put("userImage", user.userImg);
		info.put("position", user.position);
		info.put("company", user.company);
		info.put("experience", user.experience);
		info.put("workYesas", user.workYears);
		ExpertRecord profile = profile(user);
		info.put("infomation", profile.infomation);
		info.put("serviceTimes", String.valueOf(serviceTimes(user.userId)));
		info.put("collectTimes", String.valueOf(collectTimes(user.userId)));
		info.put("satisfaction", user.satisfaction);
		info.put("localtion", profile.location);
		info.put("time", profile.time);
		info.put("techLabel", profile.techLable);
		info.put("isCollected", collected != null && collected.contains(user.userId) ? 1 : 0);
		call.ok("获取成功", Collections.singletonMap("expertInfoData", info));
	}

	/** 没收藏就收藏，收藏了就取消 */
	private static void saveCollect(StubServer.Call call) throws IOException {
		JSONObject body = call.body();
		String userId = body.getString("userId");
		UserRecord expert = expert(body.getString("expertId"));
		if (userId == null || !StubServer.db().users.containsKey(userId) || expert == null) {
			call.fail(expert == null ? "大牛不存在" : "请先登录");
			return;
		}
		Set<String> collected = StubServer.db().collects.get(userId);
		if (collected == null) {
			collected = new HashSet<String>();
			StubServer.db().collects.put(userId, collected);
		}
		if (collected.remove(expert.userId)) {
			call.ok("取消收藏", null);
		} else {
			collected.add(expert.userId);
			call.ok("收藏成功", null);
		}
	}

	private static void getServiceList(StubServer.Call call) throws IOException {
		if (expert(call.param(0)) == null) {
			call.fail("大牛不存在");
			return;
		}
		call.ok("获取成功", StubServer.page("servciceList", servicesOf(call.param(0)),
				Integer.parseInt(call.query().get("startCount")), Integer.parseInt(call.query().get("pagePerCount"))));
	}

	/** 大牛收到的评价，新的在前 */
	private static void customerAppraiseList(StubServer.Call call) throws IOException {
		JSONObject body = call.body();
		String expertId = body.getString("expertUserId");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (AppraiseRecord appraise : StubServer.db().appraisals) {
			if (appraise.expertId.equals(expertId)) {
				UserRecord user = StubServer.db().users.get(appraise.userId);
				JSONObject row = new JSONObject();
				row.put("name", user == null ? "" : TaskApi.nameOf(user));
				row.put("userImg", user == null ? "" : user.userImg);
				row.put("appraiseTime", appraise.appraiseTime);
				row.put("content", appraise.content);
				row.put("score", appraise.score);
				rows.add(0, row);
			}
		}
		call.ok("获取成功", StubServer.page("appraiseInfos", rows, body.getIntValue("startCount"), body.getIntValue("pagePerCount")));
	}

	/** 预约一项服务：新的未付款订单，金额是服务的价格；回答订单号和应付金额 */
	private static void saveOrders(StubServer.Call call) throws IOException {
		JSONObject body = call.body();
		String customerId = body.getString("customerUserId");
		UserRecord expert = expert(body.getString("expertUserId"));
		ServiceRecord service = StubServer.db().services.get(body.getString("serviceId"));
		if (customerId == null || !StubServer.db().users.containsKey(customerId)) {
			call.fail("请先登录");
		} else if (expert == null || service == null || !service.expertId.equals(expert.userId)) {
			call.fail("该服务不存在");
		} else if (customerId.equals(expert.userId)) {
			call.fail("不可约见自己");
		} else {
			Date now = new Date();
			OrderRecord order = new OrderRecord();
			order.orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(now) + StubServer.db().newId();
			order.userId = customerId;
			order.expertId = expert.userId;
			order.serviceTitle = service.title;
			order.questionDesc = body.getString("questionDesc");
			order.expectTime = body.getString("expectTime");
			order.expectPlace = body.getString("expectPlace");
			order.orderAmount = service.price;
			order.orderTime = StubServer.now();
			StubServer.db().orders.put(order.orderNo, order);
			JSONObject data = new JSONObject();
			data.put("orderNo", order.orderNo);
			data.put("payAmount", order.orderAmount);
			call.ok("下单成功", data);
		}
	}
}
