/*
 * Builds every endpoint URL by joining BASE_URL with a path. The constants are grouped into
 * accounts, experts, reward tasks, orders and versions. Those ending in "/" are not complete on
 * their own; callers append a path segment to them. The rest are used as they stand, for POST
 * bodies or with query strings added by URL_U.
 */
package com.evvavik.union.utils;

/**
 * 服务器地址。BASE_URL 以 "/" 结尾，调用处也直接拼路径（如 "users/" + userId + "/getUserInfo"）；
 * 以 "/" 结尾的地址后面还要拼参数（手机号、标签类型）。
 */
public class Constants {
	/**
	 * Each URL below is a compile-time constant inlined into the classes that use it. Changing
	 * this base means recompiling those callers, not just this class.
	 */
	public static final String BASE_URL = "http://127.0.0.1:18080/";

	// 账户
	public static final String SENDVERFLYCODE_URL = BASE_URL + "users/sendVerifyCode/";
	public static final String LOGIN_URL = BASE_URL + "users/login";
	public static final String REGISTER_URL = BASE_URL + "users/register";
	public static final String EDITUSERINFO = BASE_URL + "users/editUserInfo";
	public static final String UPLOADICONS = BASE_URL + "users/uploadIcons";
	public static final String VERIFYINVITECODE = BASE_URL + "users/verifyInviteCode";
	public static final String GETACCDEALLIST = BASE_URL + "users/getAccDealList";
	public static final String GETMYCOLLECTS = BASE_URL + "users/getMyCollects";

	// 大牛
	public static final String GETADVERTINFO = BASE_URL + "adverts/getAdvertInfo";
	/**
	 * Callers append the tag type as the final segment.
	 */
	public static final String GETTECHNICALS = BASE_URL + "technicals/getTechnicals/";
	public static final String GETEXPERTINFOS = BASE_URL + "experts/getExpertInfos";
	public static final String GETEXPERTINFODESC = BASE_URL + "experts/getExpertInfoDesc";
	public static final String SAVECOLLECT = BASE_URL + "experts/saveCollect";
	public static final String CUSTOMERAPPRAISELIST = BASE_URL + "experts/customerAppraiseList";
	public static final String TOBEEXPERT = BASE_URL + "experts/toBeExpert";
	public static final String SAVEPUBSERVICE = BASE_URL + "service/savePubService";

	// 悬赏
	public static final String PUBTASK = BASE_URL + "offer/tasks/pubTask";
	/** 悬赏列表（RewardFragment）：开放的任务，新的在前，分页，可按关键字搜 */
	public static final String GETOFFERTASKS = BASE_URL + "offer/tasks/getOfferTasks";
	/**
	 * Under offer/tasks, separate from SAVEORDERS under orders; the two names differ by a single
	 * letter.
	 */
	public static final String SAVEORDER = BASE_URL + "offer/tasks/saveOrder";
	public static final String RECEIVERORDERS = BASE_URL + "offer/tasks/receiveOrders";

	// 订单
	public static final String SAVEORDERS = BASE_URL + "orders/saveOrders";
	public static final String MYEXPERTORDERS = BASE_URL + "orders/myExpertOrders";
	public static final String MYSERVICEORDERS = BASE_URL + "orders/myServiceOrders";
	public static final String CONFIRMORDER = BASE_URL + "orders/confirmOrder";
	public static final String FINISHORDER = BASE_URL + "orders/finishOrder";
	public static final String SAVEAPPRAISE = BASE_URL + "orders/saveAppraise";

	// 版本
	public static final String GETNEWESTVERSION = BASE_URL + "versions/getNewestVersion";
}
