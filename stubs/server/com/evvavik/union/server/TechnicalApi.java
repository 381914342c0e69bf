package com.evvavik.union.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 技术领域和标签：getTechnicals/0 是领域，getTechnicals/1 是全部标签，getTechnicals/1?parentId= 是一个领域的标签。
 * 新服务器就有这张表（与 ConstantsCode 的相同）：领域一位编号，标签是领域编号 * 100 + 序号
 */
public class TechnicalApi {

	/** 一个领域或标签，公有字段即回应里的属性（照 TechnicalsInfo 的拼法） */
	public static class Technical {
		public String techId;
		public String techName;
		public transient String parentId;

		Technical(String techId, String techName, String parentId) {
			this.techId = techId;
			this.techName = techName;
			this.parentId = parentId;
		}
	}

	static List<Technical> seed() {
		List<Technical> technicals = new ArrayList<Technical>();
		String[][] fields = {{"软件开发", "Android", "iOS", "Java", "前端"}, {"产品设计", "产品经理", "交互设计", "视觉设计"},
				{"市场运营", "新媒体运营", "市场推广"}, {"金融投资", "股票", "理财规划"}};
		for (int i = 0; i < fields.length; i++) {
			String fieldId = String.valueOf(i + 1);
			technicals.add(new Technical(fieldId, fields[i][0], ""));
			for (int j = 1; j < fields[i].length; j++) {
				technicals.add(new Technical(String.valueOf((i + 1) * 100 + j), fields[i][j], fieldId));
			}
		}
		return technicals;
	}

	static void routes() {
		StubServer.route("technicals/getTechnicals/{}", TechnicalApi::getTechnicals);
	}

	/** 编号换成名称，多个用 "/" 隔开 */
	public static String names(String technicalIds) {
		StringBuilder names = new StringBuilder();
		for (String id : technicalIds.split("/")) {
			for (Technical technical : StubServer.db().technicals) {
				if (technical.techId.equals(id)) {
					names.append(names.length() > 0 ? "/" : "").append(technical.techName);
				}
			}
		}
		return names.toString();
	}

	private static void getTechnicals(StubServer.Call call) throws IOException {
		boolean tags = "1".equals(call.param(0));
		String parentId = call.query().get("parentId");
		List<Technical> found = new ArrayList<Technical>();
		for (Technical technical : StubServer.db().technicals) {
			if (tags ? !technical.parentId.isEmpty() && (parentId == null || parentId.equals(technical.parentId))
					: technical.parentId.isEmpty()) {
				found.add(technical);
			}
		}
		call.ok("获取成功", Collections.singletonMap("technicals", found));
	}
}
