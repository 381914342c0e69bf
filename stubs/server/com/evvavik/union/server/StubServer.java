package com.evvavik.union.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用服务器的替身：JDK HttpServer 加 fastjson，数据都在内存（Db）里，监听 127.0.0.1:18080
 * （Constants.BASE_URL）。每个接口按路径模板路由（"{}" 配任意一段），各接口类在静态块里
 * 各用一行注册。回应都是 {"retCode":"00000","retInfo":"…","data":…}，不许缓存。
 */
public class StubServer {
	public static final int PORT = 18080;
	public static final String OK = "00000";
	public static final String FAIL = "10001";

	/** 一个接口：从 call 读参数和请求体，用 call.ok / call.fail 回答 */
	public interface Handler {
		void handle(Call call) throws IOException;
	}

	private static final Map<String, Handler> ROUTES = new LinkedHashMap<String, Handler>();
	private static HttpServer sServer;
	private static Db sDb = new Db();

	static {
		AccountApi.routes();
		UpdateApi.routes();
		TechnicalApi.routes();
		ExpertApi.routes();
		MyApi.routes();
		TaskApi.routes();
		OrderApi.routes();
	}

	/** 路径模板不带开头的 "/"，如 "users/{}/getUserInfo" */
	public static synchronized void route(String template, Handler handler) {
		ROUTES.put(template, handler);
	}

	/** 已经在跑就什么也不做 */
	public static synchronized void start() {
		if (sServer != null) {
			return;
		}
		try {
			sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		} catch (IOException e) {
			throw new IllegalStateException("端口 " + PORT + " 不能用", e);
		}
		sServer.createContext("/", StubServer::dispatch);
		sServer.start();
	}

	public static synchronized void stop() {
		if (sServer != null) {
			sServer.stop(0);
			sServer = null;
		}
	}

	/** 清掉所有数据（用户、验证码……），每个测试开始时调用 */
	public static synchronized void reset() {
		sDb = new Db();
	}

	public static synchronized Db db() {
		return sDb;
	}

	/**
	 * 一页：startCount 从 1 起，nextPage 总是 startCount + 1，nextPage 大于 totalPage 即没有下一页。
	 * 每页条数不大于 0 时是空页
	 */
	public static JSONObject page(String listName, List<?> all, int startCount, int pagePerCount) {
		int totalPage = pagePerCount > 0 ? (all.size() + pagePerCount - 1) / pagePerCount : 0;
		int from = Math.max(startCount - 1, 0) * Math.max(pagePerCount, 0);
		JSONObject page = new JSONObject();
		page.put("nextPage", startCount + 1);
		page.put("totalPage", totalPage);
		JSONObject data = new JSONObject();
		data.put(listName, all.subList(Math.min(from, all.size()), Math.min(from + Math.max(pagePerCount, 0), all.size())));
		data.put("page", page);
		return data;
	}

	/** 现在的时刻，"yyyy-MM-dd HH:mm" */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	private static void dispatch(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().replaceAll("^/+", "").split("/");
		synchronized (StubServer.class) {
			for (Map.Entry<String, Handler> route : ROUTES.entrySet()) {
				List<String> params = match(route.getKey().split("/"), path);
				if (params != null) {
					try {
						route.getValue().handle(new Call(exchange, params));
					} catch (RuntimeException e) {
						// 替身自己的错：打出来，回 500
						e.printStackTrace();
						new Call(exchange, null).send(500, "{\"retCode\":\"" + FAIL + "\",\"retInfo\":\"" + e + "\"}");
					}
					return;
				}
			}
		}
		new Call(exchange, null).send(404, "{\"retCode\":\"" + FAIL + "\",\"retInfo\":\"没有这个接口\"}");
	}

	/** 配上时返回 "{}" 处的各段，配不上返回 null */
	private static List<String> match(String[] template, String[] path) {
		if (template.length != path.length) {
			return null;
		}
		List<String> params = new ArrayList<String>();
		for (int i = 0; i < path.length; i++) {
			if (template[i].equals("{}") && !path[i].isEmpty()) {
				params.add(path[i]);
			} else if (!template[i].equals(path[i])) {
				return null;
			}
		}
		return params;
	}

	/** 一次请求 */
	public static class Call {
		public final HttpExchange exchange;
		private final List<String> mParams;
		private String mBody;

		Call(HttpExchange exchange, List<String> params) {
			this.exchange = exchange;
			mParams = params;
		}

		/** 路径里第 i 个 "{}" */
		public String param(int i) {
			return mParams.get(i);
		}

		/** 查询串的参数 */
		public Map<String, String> query() {
			Map<String, String> query = new HashMap<String, String>();
			String raw = exchange.getRequestURI().getRawQuery();
			if (raw != null) {
				for (String pair : raw.split("&")) {
					String[] kv = pair.split("=", 2);
					query.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
				}
			}
			return query;
		}

		/** 请求体（请求对象公有字段的 JSON）；没有请求体时是空的 */
		public JSONObject body() throws IOException {
			JSONObject body = JSON.parseObject(bodyText());
			return body != null ? body : new JSONObject();
		}

		public <T> T body(Class<T> type) throws IOException {
			return body().toJavaObject(type);
		}

		private String bodyText() throws IOException {
			if (mBody == null) {
				mBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			}
			return mBody;
		}

		public void header(String name, String value) {
			exchange.getResponseHeaders().add(name, value);
		}

		/** 成功；data 为 null 时不带 data */
		public void ok(String retInfo, Object data) throws IOException {
			answer(OK, retInfo, data);
		}

		public void fail(String retInfo) throws IOException {
			answer(FAIL, retInfo, null);
		}

		public void answer(String retCode, String retInfo, Object data) throws IOException {
			JSONObject reply = new JSONObject(true);
			reply.put("retCode", retCode);
			reply.put("retInfo", retInfo);
			reply.put("data", data);
			send(200, JSON.toJSONString(reply));
		}

		/** 原样回答一段文字 */
		public void send(int status, String text) throws IOException {
			byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
			header("Content-Type", "application/json; charset=UTF-8");
			header("Cache-Control", "no-cache");
			exchange.sendResponseHeaders(status, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		}

		private static String decode(String s) {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		}
	}

	/** 单独跑替身：mvn -B -q test-compile exec:java（见 README），验证码打印在控制台 */
	public static void main(String[] args) {
		start();
		System.out.println("StubServer: http://127.0.0.1:" + PORT + "/ ，发出的验证码打印在这里");
	}
}
