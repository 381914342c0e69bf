package com.evvavik.union.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 替身的全部数据。StubServer.reset() 换一个新的；要存的东西作为字段加在这里
 */
public class Db {
	/** 用户，按 userId */
	public final Map<String, UserRecord> users = new LinkedHashMap<String, UserRecord>();
	/** 手机号最近发出的验证码和发出的时刻 */
	public final Map<String, String> codes = new HashMap<String, String>();
	public final Map<String, Long> codeTimes = new HashMap<String, Long>();
	/** 最新版本（UpdateApi） */
	public final UpdateApi.Version version = new UpdateApi.Version();
	/** 技术领域和标签（TechnicalApi） */
	public final List<TechnicalApi.Technical> technicals = TechnicalApi.seed();
	/** 大牛发布的服务，按 serviceId */
	public final Map<String, ServiceRecord> services = new LinkedHashMap<String, ServiceRecord>();
	/** 悬赏任务，按 taskId */
	public final Map<String, TaskRecord> tasks = new LinkedHashMap<String, TaskRecord>();
	/** 订单，按 orderNo */
	public final Map<String, OrderRecord> orders = new LinkedHashMap<String, OrderRecord>();
	/** 评价，按先后 */
	public final List<AppraiseRecord> appraisals = new ArrayList<AppraiseRecord>();
	/** 收藏：userId 到收藏的大牛 userId */
	public final Map<String, Set<String>> collects = new HashMap<String, Set<String>>();
	/** 首页广告图的地址（ExpertApi），新服务器就有几张 */
	public final List<String> adverts = ExpertApi.seedAdverts();
	/** 大牛申请和资料（MyApi），按 userId */
	public final Map<String, ExpertRecord> experts = new HashMap<String, ExpertRecord>();
	/** 上传的头像，按 images/ 后的名字 */
	public final Map<String, byte[]> images = new HashMap<String, byte[]>();
	private int mLastId;

	/** 新的编号（用户、订单……共用一个序列），从 "1" 起 */
	public String newId() {
		return String.valueOf(++mLastId);
	}

	public UserRecord userByPhone(String mobileNumber) {
		for (UserRecord user : users.values()) {
			if (user.mobileNumber.equals(mobileNumber)) {
				return user;
			}
		}
		return null;
	}

	public UserRecord addUser(String mobileNumber) {
		UserRecord user = new UserRecord();
		user.userId = newId();
		user.mobileNumber = mobileNumber;
		user.nickName = "用户" + mobileNumber.substring(mobileNumber.length() - 4);
		users.put(user.userId, user);
		return user;
	}
}
