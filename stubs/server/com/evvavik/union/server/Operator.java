package com.evvavik.union.server;

/**
 * 替身运营方的操作：真服务器上由后台或别的服务做的事，只给测试和启动程序调用
 */
public class Operator {
	private Operator() {
	}

	/** 通过大牛申请 */
	public static void acceptExpert(String userId) {
		synchronized (StubServer.class) {
			StubServer.db().users.get(userId).isExpert = "1";
			MyApi.publish(StubServer.db().users.get(userId));
		}
	}

	/** 拒绝大牛申请 */
	public static void refuseExpert(String userId) {
		synchronized (StubServer.class) {
			StubServer.db().users.get(userId).isExpert = "3";
		}
	}

	/** 支付服务通知订单已付：待付款 → 待大牛确认；订单不在待付款时不动，返回 false */
	public static boolean orderPaid(String orderNo) {
		synchronized (StubServer.class) {
			return OrderApi.step(StubServer.db().orders.get(orderNo), "0", "1");
		}
	}
}
