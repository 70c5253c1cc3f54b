/*
 * Part of the stand-in for the app's backend (see StandInServer): advisers, their items and packages,
 * comments, bookings, orders, wallet, recharge cards and coupons.
 */
package com.renmelin.yesshou.server;

import static com.renmelin.yesshou.server.StandInServer.arr;
import static com.renmelin.yesshou.server.StandInServer.d;
import static com.renmelin.yesshou.server.StandInServer.find;
import static com.renmelin.yesshou.server.StandInServer.list;
import static com.renmelin.yesshou.server.StandInServer.now;
import static com.renmelin.yesshou.server.StandInServer.obj;
import static com.renmelin.yesshou.server.StandInServer.page;
import static com.renmelin.yesshou.server.StandInServer.refuse;
import static com.renmelin.yesshou.server.StandInServer.route;
import static com.renmelin.yesshou.server.StandInServer.s;
import static com.renmelin.yesshou.server.StandInServer.toArray;
import static com.renmelin.yesshou.server.StandInServer.toDouble;
import static com.renmelin.yesshou.server.StandInServer.toInt;
import static com.renmelin.yesshou.server.StandInServer.totalPages;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class ShopApi {
	private ShopApi() {
	}

	private static Store st() {
		return StandInServer.store;
	}

	static void register() {
		route(ShopApi::serviceList, "/merchant/serviceList.html");
		route(ShopApi::serviceTags, "/merchant/serviceTags.html");
		route(ShopApi::serviceInfo, "/merchant/serviceInfo.html");
		route(ShopApi::itemList, "/merchant/itemList.html");
		route(ShopApi::mealList, "/merchant/mealList.html");
		route(ShopApi::taskDetails, "/task/freeInfo.html");
		route(ShopApi::comments, "/merchant/commentList.html");
		route(ShopApi::sendComment, "/merchant/sendComment.html");
		route(ShopApi::taskInfo, "/merchant/taskInfo.html");
		route(ShopApi::itemInfo, "/merchant/itemInfo.html");
		route(ShopApi::enrollSubject, "/merchant/enrollSubject.html");
		route(ShopApi::submitOrder, "/order/taskOrder.html", "/order/itemOrder.html", "/order/planOrder.html",
				"/order/percustomOrder.html");
		route(ShopApi::editOrder, "/order/editOrder.html");
		route(ShopApi::appointService, "/account/appointService.html");
		route(ShopApi::accountAppointTime, "/account/appointTime.html");
		route(ShopApi::appointTime, "/appoint/appointTime.html");
		route(ShopApi::itemAppoint, "/appoint/appointService.html");
		route(ShopApi::lookClass, "/appoint/lookClass.html");
		route(ShopApi::orderCoupons, "/order/couponList.html");
		route(ShopApi::myOrders, "/account/myOrderList.html", "/account/myService.html", "/account/myOrder.html");
		route(ShopApi::orderDetail, "/order/orderDetail.html", "/account/orderDetail.html", "/account/orderInfo.html",
				"/account/serviceInfo.html");
		route(ShopApi::remind, "/account/remindMerchant.html");
		route(ShopApi::serviceItems, "/account/finishService.html", "/account/serviceDetail.html");
		route(ShopApi::confirmService, "/account/confirmService.html");
		route(ShopApi::cancelAppoint, "/account/cancelAppoint.html");
		route(ShopApi::cancelOrder, "/order/cancel.html");
		route(ShopApi::continuePay, "/order/paymentOrder.html");
		route(ShopApi::refundInfo, "/order/refund.html");
		route(ShopApi::applyRefund, "/order/subRefund.html");
		route(ShopApi::ysMoney, "/account/getYsmoney.html");
		route(ShopApi::redeem, "/account/recharge.html");
		route(ShopApi::coinHistory, "/account/ysMoneyDetail.html");
		route(ShopApi::couponList, "/account/couponList.html");
		route(ShopApi::rechargeCards, "/wallet/rechargeCard.html");
		route(ShopApi::subRecharge, "/wallet/subRecharge.html");
		route(ShopApi::wallet, "/wallet/info.html");
		route(ShopApi::receivables, "/wallet/receivables.html");
		route(ShopApi::withdraw, "/wallet/refund.html");
		route(ShopApi::wechatPrepay, "/order/wechatTrainPrepay.html");
	}

	// ---- lookups ----

	static JsonObject adviser(String uid) {
		return find(st().table("advisers"), "uid", uid);
	}

	static JsonObject task(String id) {
		return find(st().table("tasks"), "task_id", id);
	}

	static JsonObject item(String id) {
		for (JsonObject a : list(st().table("advisers"))) {
			JsonObject it = find(arr(a, "items"), "id", id);
			if (it != null) {
				return it;
			}
		}
		return null;
	}

	static JsonObject ownerOfItem(String id) {
		for (JsonObject a : list(st().table("advisers"))) {
			if (find(arr(a, "items"), "id", id) != null) {
				return a;
			}
		}
		return null;
	}

	static String roleInt(String role) {
		return "artificer".equals(role) ? "1" : "percoach".equals(role) ? "2" : "dietitian".equals(role) ? "3" : role;
	}

	static String roleName(String role) {
		switch (roleInt(role)) {
		case "1":
			return "技师";
		case "2":
			return "运动教练";
		case "3":
			return "营养师";
		default:
			return "瘦身官";
		}
	}

	/** A tag id as a tag object, under both spellings the entities read (id/name, tag_id/tag_name). */
	static JsonObject tag(String id) {
		for (String t : new String[] { "crowds", "parts", "methods" }) {
			JsonObject x = find(st().table(t), "tag_id", id);
			if (x != null) {
				return obj("id", id, "name", s(x, "tag_name"), "tag_id", id, "tag_name", s(x, "tag_name"));
			}
		}
		return obj("id", id, "name", id, "tag_id", id, "tag_name", id);
	}

	static JsonArray tags(JsonObject o, String... keys) {
		JsonArray out = new JsonArray();
		for (String k : keys) {
			for (JsonElement e : arr(o, k)) {
				out.add(e.isJsonObject() ? e : tag(e.getAsString()));
			}
		}
		return out;
	}

	/** The user's position from the request; the app sends lat and lng crossed, so the smaller one is the latitude. */
	static double[] position(StandInServer.Req req) {
		double a = toDouble(req.p("lat"), 0), b = toDouble(req.p("lng"), 0);
		if (a == 0 || b == 0) {
			return null;
		}
		return new double[] { Math.min(a, b), Math.max(a, b) };
	}

	static String distance(JsonObject a, double[] pos) {
		if (pos == null || a == null) {
			return "";
		}
		return String.format("%.1f", StandInServer.km(pos[0], pos[1], d(a, "lat"), d(a, "lng")));
	}

	static int commentCount(JsonObject a) {
		return arr(a, "comments").size();
	}

	// ---- advisers ----

	static JsonObject adviserRow(JsonObject a, StandInServer.Req req) {
		JsonObject o = obj("uid", s(a, "uid"), "role", s(a, "role"), "role_name", s(a, "role_name"), "realName", s(a, "realName"),
				"avatar", s(a, "avatar"), "cover", s(a, "cover"), "image", s(a, "cover"), "grade", s(a, "grade"), "intro", s(a, "intro"),
				"skilled", s(a, "skilled"), "server_count", s(a, "server_count"), "price", s(a, "price"), "aptitude", s(a, "aptitude"),
				"job_year", s(a, "job_year"), "comment_count", commentCount(a), "distance", distance(a, position(req)),
				"is_authent", s(a, "is_authent"), "is_zhengduoyan", s(a, "is_zhengduoyan"), "addr", s(a, "addr"),
				"tags", tags(a, "crowds", "parts", "methods"), "status", "1", "ctime", now());
		return o;
	}

	private static boolean hasTag(JsonObject o, String key, String id) {
		return id.isEmpty() || "0".equals(id) || arr(o, key).contains(new com.google.gson.JsonPrimitive(id));
	}

	private static JsonElement serviceList(StandInServer.Req req, StandInServer.Reply reply) {
		double[] pos = position(req);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject a : list(st().table("advisers"))) {
			if ((req.p("role").isEmpty() || req.p("role").equals(s(a, "role"))) && hasTag(a, "methods", req.p("tag"))
					&& hasTag(a, "crowds", req.p("crowd")) && hasTag(a, "parts", req.p("part"))) {
				rows.add(a);
			}
		}
		sortAdvisers(rows, req.p("sort"), pos);
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject a : page(rows, req.page(), 10)) {
			out.add(adviserRow(a, req));
		}
		return obj("totalPages", totalPages(rows.size(), 10), "nowPage", req.page(), "totalRows", rows.size(), "data", toArray(out));
	}

	private static void sortAdvisers(List<JsonObject> rows, String sort, double[] pos) {
		Comparator<JsonObject> c = null;
		if ("distance".equals(sort) && pos != null) {
			c = Comparator.comparingDouble(a -> StandInServer.km(pos[0], pos[1], d(a, "lat"), d(a, "lng")));
		} else if ("grade".equals(sort)) {
			c = Comparator.comparingDouble((JsonObject a) -> d(a, "grade")).reversed();
		} else if ("price ASC".equalsIgnoreCase(sort)) {
			c = Comparator.comparingDouble(a -> d(a, "price"));
		} else if ("price DESC".equalsIgnoreCase(sort)) {
			c = Comparator.comparingDouble((JsonObject a) -> d(a, "price")).reversed();
		} else if ("views".equals(sort)) {
			c = Comparator.comparingDouble((JsonObject a) -> d(a, "views")).reversed();
		}
		if (c != null) {
			rows.sort(c);
		}
	}

	private static JsonElement serviceTags(StandInServer.Req req, StandInServer.Reply reply) {
		JsonArray crowds = new JsonArray(), parts = new JsonArray(), methods = new JsonArray();
		for (JsonObject a : list(st().table("advisers"))) {
			if (req.p("role").isEmpty() || req.p("role").equals(s(a, "role"))) {
				addTags(crowds, arr(a, "crowds"));
				addTags(parts, arr(a, "parts"));
				addTags(methods, arr(a, "methods"));
			}
		}
		return obj("crowds", crowds, "parts", parts, "methods", methods);
	}

	static void addTags(JsonArray into, JsonArray ids) {
		for (JsonElement id : ids) {
			if (find(into, "tag_id", id.getAsString()) == null) {
				into.add(tag(id.getAsString()));
			}
		}
	}

	private static JsonObject mustAdviser(String uid) {
		JsonObject a = adviser(uid);
		if (a == null) {
			throw refuse("顾问不存在");
		}
		return a;
	}

	private static JsonElement serviceInfo(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject a = mustAdviser(req.p("guid"));
		JsonObject o = adviserRow(a, req);
		for (String k : new String[] { "big_avatar", "laurel", "subject", "district", "age", "merchant_name", "merchant_logo", "phone" }) {
			o.addProperty(k, s(a, k));
		}
		o.addProperty("jobyear", s(a, "job_year"));
		o.addProperty("order_avatar", s(a, "avatar"));
		o.addProperty("collect_status", AccountApi.collectStatus(req, "seller", s(a, "uid")));
		o.add("attach", arr(a, "attach"));
		o.add("grade_details", arr(a, "grade_details"));
		List<JsonObject> cs = list(arr(a, "comments"));
		o.add("comment", cs.isEmpty() ? new JsonObject() : cs.get(cs.size() - 1));
		JsonArray items = new JsonArray();
		for (JsonObject it : list(arr(a, "items"))) {
			items.add(itemRow(it));
		}
		o.add("items", items);
		JsonArray tasks = new JsonArray();
		for (JsonObject t : list(st().table("tasks"))) {
			if (s(a, "uid").equals(s(t, "uid"))) {
				tasks.add(taskRow(t, req));
			}
		}
		o.add("tasks", tasks);
		JsonArray classes = new JsonArray();
		for (JsonObject c : list(arr(a, "dietitian_classes"))) {
			JsonArray its = new JsonArray();
			for (JsonElement id : arr(c, "items")) {
				its.add(itemRow(item(id.getAsString())));
			}
			classes.add(obj("day_title", s(c, "day_title"), "date", StandInServer.day(toInt(s(c, "day"), 1)), "items", its));
		}
		o.add("dietitian_classes", classes);
		return o;
	}

	/** An item with what the screens read of it (AdviserItemViewModel, ServingItemEntity). */
	static JsonObject itemRow(JsonObject it) {
		JsonObject o = it.deepCopy();
		JsonObject owner = ownerOfItem(s(it, "id"));
		int sold = 0;
		for (JsonObject ord : list(st().table("orders"))) {
			if (s(it, "id").equals(s(ord, "item_id")) && isPaid(ord)) {
				sold += toInt(s(ord, "num"), 1);
			}
		}
		o.addProperty("buy_count", sold);
		o.addProperty("buyCount", sold);
		o.addProperty("buyPrice", s(it, "buy_price"));
		o.addProperty("wasteTime", minutes(it));
		o.addProperty("start_time", owner == null ? "" : classDate(owner, s(it, "id")));
		o.addProperty("out_date", s(o, "start_time").isEmpty() || s(o, "start_time").compareTo(StandInServer.today()) >= 0 ? "0" : "1");
		return o;
	}

	/** The minutes, for the screens that add 分钟 ("60分钟" -> "60"); a package not timed in minutes, its lessons' together. */
	static String minutes(JsonObject thing) {
		if (s(thing, "waste_time").endsWith("分钟")) {
			return s(thing, "waste_time").replace("分钟", "");
		}
		int m = 0;
		for (JsonObject it : list(arr(thing, "items"))) {
			m += toInt(minutes(item(s(it, "id"))), 0) * toInt(s(it, "count"), 1);
		}
		return String.valueOf(m);
	}

	private static String classDate(JsonObject owner, String itemId) {
		for (JsonObject c : list(arr(owner, "dietitian_classes"))) {
			if (arr(c, "items").contains(new com.google.gson.JsonPrimitive(itemId))) {
				return StandInServer.day(toInt(s(c, "day"), 1)) + " " + s(item(itemId), "timeaclock");
			}
		}
		return "";
	}

	static JsonObject taskRow(JsonObject t, StandInServer.Req req) {
		JsonObject a = adviser(s(t, "uid"));
		JsonObject o = obj("task_id", s(t, "task_id"), "uid", s(t, "uid"), "title", s(t, "title"),
				"cover", s(t, "cover"), "image", s(t, "cover"), "grade", s(t, "grade"), "buy_price", s(t, "buy_price"),
				"buyPrice", s(t, "buy_price"), "price", s(t, "price"), "market_price", s(t, "market_price"), "waste_time", s(t, "waste_time"),
				"wasteTime", minutes(t), "type", s(t, "type"), "content", s(t, "content"), "effect", s(t, "effect"),
				"gongxiao", s(t, "gongxiao"), "apply_count", s(t, "apply_count"), "distance", distance(a, position(req)),
				"realName", s(a, "realName"),
				"tags", tags(t, "crowds", "parts", "methods"), "crowds", tags(t, "crowds"), "parts", tags(t, "parts"), "images", arr(t, "images"));
		return o;
	}

	private static JsonElement itemList(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject a = mustAdviser(req.p("guid"));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject it : list(arr(a, "items"))) {
			rows.add(itemRow(it));
		}
		return obj("totalPages", totalPages(rows.size(), 10), "nowPage", req.page(), "data", toArray(page(rows, req.page(), 10)));
	}

	private static JsonElement mealList(StandInServer.Req req, StandInServer.Reply reply) {
		mustAdviser(req.p("guid"));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject t : list(st().table("tasks"))) {
			if (req.p("guid").equals(s(t, "uid"))) {
				rows.add(taskRow(t, req));
			}
		}
		return obj("totalPages", totalPages(rows.size(), 10), "nowPage", req.page(), "data", toArray(page(rows, req.page(), 10)));
	}

	/** task/freeInfo.html: the package / free trial details (both parsers read the same shape). */
	private static JsonElement taskDetails(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject t = task(req.p("task_id"));
		if (t == null) {
			throw refuse("服务不存在");
		}
		JsonObject a = adviser(s(t, "uid"));
		JsonObject o = taskRow(t, req);
		o.addProperty("avatar", s(a, "avatar"));
		o.addProperty("is_authent", s(a, "is_authent"));
		o.addProperty("is_zhengduoyan", s(a, "is_zhengduoyan"));
		o.addProperty("merchant_name", s(a, "merchant_name"));
		o.addProperty("role", s(a, "role"));
		o.addProperty("addr", s(a, "addr"));
		o.addProperty("area", s(a, "district"));
		o.addProperty("circle_id", s(t, "tag"));
		o.addProperty("collect_status", AccountApi.collectStatus(req, "task", s(t, "task_id")));
		JsonObject u = st().currentUser(req);
		boolean applied = false;
		for (JsonObject ap : list(st().table("applications"))) {
			applied |= u != null && s(u, "uid").equals(s(ap, "uid")) && s(t, "task_id").equals(s(ap, "task_id"));
		}
		o.addProperty("apply_status", applied ? 1 : 0);
		o.add("attach", arr(t, "images"));
		o.add("rules", arr(t, "rules"));
		o.add("grade_details", arr(a, "grade_details"));
		JsonArray subjects = new JsonArray();
		for (JsonObject it : list(arr(t, "items"))) {
			subjects.add(obj("title", s(it, "title"), "count", s(it, "count"), "waste_time", minutes(item(s(it, "id")))));
		}
		o.add("items", subjects);
		return o;
	}

	// ---- comments ----

	private static String commentKind(JsonObject c) {
		double g = d(c, "grade");
		return g >= 8 ? "haoping" : g >= 5 ? "zhongping" : "chaping";
	}

	private static JsonElement comments(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject a = mustAdviser(req.p("guid"));
		List<JsonObject> all = list(arr(a, "comments"));
		Collections.reverse(all);
		int[] counts = new int[3];
		double sum = 0;
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject c : all) {
			String k = commentKind(c);
			counts["haoping".equals(k) ? 0 : "zhongping".equals(k) ? 1 : 2]++;
			sum += d(c, "grade");
			if (req.p("type").isEmpty() || req.p("type").equals(k)) {
				rows.add(c);
			}
		}
		return obj("totalPages", totalPages(rows.size(), 10), "nowPage", req.page(), "totalRows", rows.size(),
				"haoping", counts[0], "zhongping", counts[1], "chaping", counts[2],
				"grade", all.isEmpty() ? s(a, "grade") : String.format("%.1f", sum / all.size()),
				"data", toArray(page(rows, req.page(), 10)));
	}

	/** A comment on a finished booking, with pictures (images[i]); answers a red packet of coins. */
	private static JsonElement sendComment(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		JsonObject order = mustOrder(u, req.p("order_id"));
		if (req.p("content").isEmpty()) {
			throw refuse("请填写评价内容");
		}
		JsonObject a = adviser(s(order, "guid"));
		if (a == null) {
			throw refuse("顾问不存在");
		}
		JsonArray attach = new JsonArray();
		for (Map.Entry<String, byte[]> f : req.files.entrySet()) {
			String id = "c" + st().nextId();
			st().uploads.put(id, f.getValue());
			attach.add("{host}/upload/" + id);
		}
		arr(a, "comments").add(obj("id", st().nextId(), "uid", s(u, "uid"), "uname", s(u, "uname"), "avatar", s(u, "avatar"),
				"grade", money(Math.max(0, Math.min(10, toDouble(req.p("grade"), 10)))), "title", s(order, "title"),
				"content", req.p("content"), "ctime", now(), "attach", attach));
		order.addProperty("is_comment", "1");
		JsonObject ap = find(st().table("appoints"), "appoint_id", req.p("appoint_id"));
		if (ap != null) {
			ap.addProperty("is_comment", "1");
		}
		int coins = 5;
		addCoins(u, coins, "评价奖励");
		reply.message = "评价成功";
		return obj("image", "{host}/img/red_packet.png", "big_title", "恭喜获得" + coins + "瘦身币", "small_title", "感谢您的评价",
				"url", "{host}/wap/redpacket.html", "num", coins);
	}

	// ---- item / package contents ----

	private static JsonElement taskInfo(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject t = task(req.p("task_id"));
		if (t == null) {
			throw refuse("服务不存在");
		}
		JsonArray out = new JsonArray();
		for (JsonObject it : list(arr(t, "items"))) {
			out.add(obj("id", s(it, "id"), "item_id", s(it, "id"), "title", s(it, "title"), "price", s(it, "price"),
					"market", s(item(s(it, "id")), "market_price"), "count", s(it, "count"), "stime", seconds(s(itemRow(item(s(it, "id"))), "start_time")),
					"waste_time", s(item(s(it, "id")), "waste_time")));
		}
		return out;
	}

	private static JsonElement itemInfo(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject it = item(req.p("item_id"));
		if (it == null) {
			throw refuse("项目不存在");
		}
		JsonObject row = itemRow(it);
		JsonArray out = new JsonArray();
		for (JsonObject p : list(arr(it, "parts"))) {
			out.add(obj("id", s(p, "id"), "item_id", s(it, "id"), "title", s(p, "name"), "price", s(p, "price"),
					"market", s(p, "price"), "count", s(it, "classnum"), "stime", seconds(s(row, "start_time")), "waste_time", s(it, "waste_time")));
		}
		return out;
	}

	/** "yyyy-MM-dd HH:mm" as Unix seconds ("0" when there is no date). */
	static String seconds(String dateTime) {
		try {
			return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(dateTime).getTime() / 1000);
		} catch (Exception e) {
			return "0";
		}
	}

	private static JsonElement enrollSubject(StandInServer.Req req, StandInServer.Reply reply) {
		mustAdviser(req.p("guid"));
		if (req.p("uname").isEmpty() || !req.p("phone").matches("1\\d{10}")) {
			throw refuse("请填写姓名和正确的手机号");
		}
		for (JsonObject e : list(st().table("enrollments"))) {
			if (req.p("guid").equals(s(e, "guid")) && req.p("phone").equals(s(e, "phone"))) {
				throw refuse("您已报名");
			}
		}
		st().table("enrollments").add(obj("guid", req.p("guid"), "uname", req.p("uname"), "phone", req.p("phone"), "ctime", now()));
		reply.message = "报名成功";
		return null;
	}

	// ---- booking slots ----

	static final String[][] DAY_SLOTS = { { "am", "10:00", "12:00" }, { "pm_one", "14:00", "16:00" }, { "pm_two", "16:00", "18:00" },
			{ "night", "19:00", "21:00" } };

	static boolean slotTaken(String guid, String date, String key) {
		for (JsonObject ap : list(st().table("appoints"))) {
			if (guid.equals(s(ap, "guid")) && key.equals(s(ap, "key")) && date.equals(day10(s(ap, "date"))) && !"5".equals(s(ap, "status"))) {
				return true;
			}
		}
		return false;
	}

	static String day10(String date) {
		return date.length() >= 10 ? date.substring(0, 10) : date;
	}

	private static JsonArray daySlots(String guid, String date) {
		JsonArray out = new JsonArray();
		for (String[] sl : DAY_SLOTS) {
			boolean taken = slotTaken(guid, date, sl[0]);
			out.add(obj("key", sl[0], "time", sl[1] + "-" + sl[2], "datetime", date + " " + sl[1], "status", taken ? "1" : "2",
					"num", taken ? 0 : 1, "title", sl[1] + "-" + sl[2], "desc", taken ? "约满" : "可预约"));
		}
		return out;
	}

	/** Day keys from today (yyyy-MM-dd -> slots) for 7 days. */
	private static JsonObject dayTable(String guid) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < 7; i++) {
			o.add(StandInServer.day(i), daySlots(guid, StandInServer.day(i)));
		}
		return o;
	}

	/** Month keys from this month (yyyy-MM -> group classes of that month). */
	private static JsonObject monthTable(JsonObject a, String itemId) {
		JsonObject o = new JsonObject();
		SimpleDateFormat ym = new SimpleDateFormat("yyyy-MM"), ymd = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		for (int m = 0; m < 2; m++) {
			Calendar month = Calendar.getInstance();
			month.add(Calendar.MONTH, m);
			JsonArray classes = new JsonArray();
			// weekly, this month's from today on (the app opens the month list on this month, so it is never empty)
			for (int w = m == 0 ? c.get(Calendar.DAY_OF_MONTH) : 1; w <= month.getActualMaximum(Calendar.DAY_OF_MONTH); w += 7) {
				month.set(Calendar.DAY_OF_MONTH, w);
				String day = ymd.format(month.getTime());
				String key = "c" + day.replace("-", "");
				int booked = 0;
				for (JsonObject ap : list(st().table("appoints"))) {
					booked += s(a, "uid").equals(s(ap, "guid")) && key.equals(s(ap, "key")) && !"5".equals(s(ap, "status")) ? 1 : 0;
				}
				int left = Math.max(0, 10 - booked);
				classes.add(obj("key", key, "title", "第" + (w / 7 + 1) + "期训练营", "time", "19:00-20:30", "datetime", day,
						"teacher", s(a, "realName"), "desc", "小班教学，每期4次课", "num", left, "status", left > 0 ? "2" : "1",
						"item_id", itemId));
			}
			o.add(ym.format(month.getTime()), classes);
		}
		return o;
	}

	/** role 1 (technicians): slots by day; other roles: one flat list of the next days' slots. */
	private static JsonElement accountAppointTime(StandInServer.Req req, StandInServer.Reply reply) {
		String guid = req.p("guid");
		if ("1".equals(roleInt(req.p("role")))) {
			return dayTable(guid);
		}
		JsonArray out = new JsonArray();
		for (int i = 1; i < 8; i++) {
			for (JsonElement e : daySlots(guid, StandInServer.day(i))) {
				JsonObject t = e.getAsJsonObject();
				t.addProperty("time", StandInServer.day(i) + " " + s(t, "time"));
				out.add(t);
			}
		}
		return out;
	}

	/** Coaches' items (and packages) of a type other than "2" are booked by month classes, the rest by day. */
	private static JsonElement appointTime(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject a = mustAdviser(req.p("guid"));
		String id = req.p("item_id");
		JsonObject thing = "2".equals(req.p("source")) ? task(id) : item(id);
		if ("2".equals(roleInt(req.p("role"))) && thing != null && !"2".equals(s(thing, "type"))) {
			return monthTable(a, id);
		}
		return dayTable(s(a, "uid"));
	}

	/**
	 * A dietitian's item is booked at its class time (the app sends no slot key for it). An appointment's status, as the
	 * app reads it: 0 waiting for the adviser, 3 confirmed by the adviser, 4 served; 5 cancelled or moved (not shown).
	 */
	private static JsonObject book(JsonObject u, String guid, String date, String key, StandInServer.Req req) {
		if (date.isEmpty() || key.isEmpty() && !"dietitian".equals(req.p("role"))) {
			throw refuse("请选择预约时间");
		}
		if (!key.startsWith("c") && !key.isEmpty() && slotTaken(guid, day10(date), key)) {
			throw refuse("该时段已被预约，请选择其他时间");
		}
		JsonObject ap = obj("appoint_id", st().nextId(), "uid", s(u, "uid"), "guid", guid, "date", date, "key", key,
				"uname", req.p("uname"), "phone", req.p("phone"), "address", req.p("address"), "service_mode", req.p("service_mode"),
				"remark", req.p("remark"), "area_id", req.p("area_id"), "item_id", req.p("item_id"), "order_id", req.p("order_id"),
				"status", "0", "is_appoint", "0", "is_comment", "0", "ctime", now());
		st().table("appoints").add(ap);
		return ap;
	}

	/** appoint/appointService.html: books a slot before the order is made; answers the appoint_id. */
	private static JsonElement itemAppoint(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		JsonObject a = mustAdviser(req.p("guid"));
		if (req.p("uname").isEmpty() || req.p("phone").isEmpty()) {
			throw refuse("请填写联系人和电话");
		}
		JsonObject old = req.p("appoint_id").isEmpty() ? null : find(st().table("appoints"), "appoint_id", req.p("appoint_id"));
		if (old != null) {
			old.addProperty("status", "5");
		}
		JsonObject ap = book(u, s(a, "uid"), req.p("date"), req.p("key"), req);
		ap.addProperty("is_appoint", old == null ? "0" : "1");
		reply.message = "预约成功";
		return obj("appoint_id", s(ap, "appoint_id"));
	}

	/** account/appointService.html: books (or moves) a session of a paid order. */
	private static JsonElement appointService(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		JsonObject order = mustOrder(u, req.p("order_id"));
		if (!"1".equals(s(order, "status"))) {
			throw refuse("订单未支付或已结束");
		}
		String key = req.p("key").isEmpty() ? req.p("quantum") : req.p("key");
		JsonObject old = req.p("appoint_id").isEmpty() ? null : find(st().table("appoints"), "appoint_id", req.p("appoint_id"));
		if (old != null) {
			old.addProperty("status", "5");
		}
		JsonObject ap = book(u, s(order, "guid"), req.p("date"), key, req);
		ap.addProperty("is_appoint", old == null ? "0" : "1");
		ap.addProperty("order_id", s(order, "order_id"));
		ap.addProperty("item_id", s(order, "item_id"));
		order.addProperty("appoint_id", s(ap, "appoint_id"));
		AccountApi.notify(u, "您已预约" + s(order, "title") + "，时间：" + req.p("date"));
		reply.message = "预约成功";
		return null;
	}

	private static JsonElement lookClass(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject it = item(req.p("item_id"));
		if (it == null) {
			throw refuse("课程不存在");
		}
		JsonObject row = itemRow(it);
		JsonArray groups = new JsonArray();
		int n = Math.max(1, toInt(s(it, "classnum"), 1));
		String start = s(row, "start_time").isEmpty() ? StandInServer.day(1) + " " + s(it, "timeaclock") : s(row, "start_time");
		for (int i = 0; i < n; i++) {
			String day = StandInServer.day(7 * i + dayOffset(start.substring(0, 10)));
			groups.add(obj("title", "第" + (i + 1) + "课 " + s(it, "title"), "stime", day + start.substring(10), "waste_time", s(it, "waste_time"),
					"status", day.compareTo(StandInServer.today()) < 0 ? "1" : "2", "desc", s(it, "content")));
		}
		return obj("time", start, "groups", groups, "title", s(it, "title"), "address", s(it, "address"));
	}

	private static int dayOffset(String day) {
		try {
			Date d = new SimpleDateFormat("yyyy-MM-dd").parse(day);
			Date t = new SimpleDateFormat("yyyy-MM-dd").parse(StandInServer.today());
			return (int) Math.round((d.getTime() - t.getTime()) / 86400000.0);
		} catch (Exception e) {
			return 1;
		}
	}

	// ---- coupons ----

	static JsonObject issueCoupon(JsonObject tpl) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, toInt(s(tpl, "days"), 30));
		JsonObject coupon = obj("id", st().nextId(), "number", "YS" + st().digits(10), "price", s(tpl, "price"), "title", s(tpl, "title"),
				"rule", s(tpl, "rule"), "min", s(tpl, "min"), "type", s(tpl, "type"), "etime", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()),
				"status", "0", "uid", s(tpl, "uid"), "order_id", "");
		st().table("coupons").add(coupon);
		return coupon;
	}

	static List<JsonObject> couponsOf(JsonObject u) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : list(st().table("coupons"))) {
			if (s(u, "uid").equals(s(c, "uid"))) {
				out.add(c);
			}
		}
		return out;
	}

	/** status as CouponEntity shows it: 1 usable, 3 used or expired; available as the order screens read it: "0" usable for this price and type. */
	static JsonObject couponRow(JsonObject c, double price, String type) {
		JsonObject o = c.deepCopy();
		boolean usable = s(c, "order_id").isEmpty() && s(c, "etime").compareTo(StandInServer.today()) >= 0;
		o.addProperty("status", usable ? "1" : "3");
		boolean fits = usable && price >= d(c, "min") && ("0".equals(s(c, "type")) || s(c, "type").equals(type));
		o.addProperty("available", price < 0 ? (usable ? "0" : "1") : fits ? "0" : "1");
		return o;
	}

	private static JsonElement couponList(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		JsonArray out = new JsonArray();
		for (JsonObject c : couponsOf(u)) {
			out.add(couponRow(c, -1, ""));
		}
		return obj("coupons", out);
	}

	private static JsonElement orderCoupons(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		double price = toDouble(req.p("price"), 0);
		JsonArray out = new JsonArray();
		for (JsonObject c : couponsOf(u)) {
			JsonObject row = couponRow(c, price, req.p("type"));
			if ("0".equals(s(row, "available"))) {
				out.add(row);
			}
		}
		return obj("balance", s(u, "balance"), "discount", discountFactor(u), "showDiscount", fold(u), "ysmoney", s(u, "ys_money"),
				"coupons", out);
	}

	/** The member card's discount (percent off, 0 = none): the best of the cards the user has recharged. */
	static int cardDiscount(JsonObject u) {
		return toInt(s(u, "card_discount"), 0);
	}

	/** The card's discount as the wallet shows it, in 折 ("9.2" = 8% off, "0" = no card). */
	static String fold(JsonObject u) {
		return cardDiscount(u) > 0 ? new BigDecimal(100 - cardDiscount(u)).movePointLeft(1).stripTrailingZeros().toPlainString() : "0";
	}

	/** The card's price factor as the order screens read it ("0.95" = 5% off, "0" = no card). */
	static String discountFactor(JsonObject u) {
		return cardDiscount(u) > 0 ? money((100 - cardDiscount(u)) / 100.0) : "0";
	}

	// ---- orders ----

	static boolean isPaid(JsonObject o) {
		return "1".equals(s(o, "status")) || "4".equals(s(o, "status"));
	}

	static JsonObject mustOrder(JsonObject u, String id) {
		for (JsonObject o : list(st().table("orders"))) {
			if ((id.equals(s(o, "order_id")) || id.equals(s(o, "code"))) && s(u, "uid").equals(s(o, "uid"))) {
				return o;
			}
		}
		throw refuse("订单不存在");
	}

	private static JsonObject useCoupon(JsonObject u, String number, double total, String type) {
		if (number.isEmpty()) {
			return null;
		}
		for (JsonObject c : couponsOf(u)) {
			if (number.equals(s(c, "number")) || number.equals(s(c, "id"))) {
				if (!"0".equals(s(couponRow(c, total, type), "available"))) {
					throw refuse("优惠券不可用");
				}
				return c;
			}
		}
		throw refuse("优惠券不存在");
	}

	/** Works out the sums of an order: total, coupon (its amount in discount), coins, member-card discount, what is left to pay. */
	private static void price(JsonObject u, JsonObject o, String couponNo, boolean useCoins) {
		double total = d(o, "total_price");
		JsonObject coupon = useCoupon(u, couponNo, total, s(o, "role"));
		double couponOff = coupon == null ? 0 : d(coupon, "price");
		double card = "3".equals(s(o, "pay_mode")) ? Math.round((total - couponOff) * cardDiscount(u)) / 100.0 : 0;
		double coins = useCoins ? Math.min(d(u, "ys_money"), Math.max(0, total - couponOff - card)) : 0;
		double cash = Math.max(0, total - couponOff - card - coins);
		if (coupon != null) {
			coupon.addProperty("order_id", s(o, "order_id"));
			o.addProperty("coupon", s(coupon, "number"));
		}
		o.addProperty("discount", money(couponOff));
		o.addProperty("ysmoney", money(coins));
		o.addProperty("pay_price", money(cash));
		o.addProperty("cash", money(cash));
	}

	static String money(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.2f", v);
	}

	/** order/taskOrder, itemOrder, planOrder, percustomOrder: a new unpaid order (card payment pays at once). */
	private static JsonElement submitOrder(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		String path = req.path;
		int num = Math.max(1, toInt(req.p("num"), 1));
		JsonObject o = obj("order_id", st().nextId(), "code", "YS" + System.currentTimeMillis() + st().digits(3), "uid", s(u, "uid"),
				"status", "2", "pay_mode", req.p("pay_mode"), "num", num, "phone", req.p("phone"), "ctime", now(),
				"duetime", System.currentTimeMillis() / 1000 + 1800, "is_comment", "0", "refunded", "0", "appoint_id", req.p("appoint_id"));
		double total;
		JsonArray detail = new JsonArray(), items = new JsonArray();
		if (path.endsWith("taskOrder.html")) {
			JsonObject t = task(req.p("task_id"));
			if (t == null) {
				throw refuse("服务不存在");
			}
			JsonObject a = adviser(s(t, "uid"));
			o.addProperty("source", "2");
			o.addProperty("task_id", s(t, "task_id"));
			o.addProperty("guid", s(t, "uid"));
			o.addProperty("title", s(t, "title"));
			o.addProperty("role", roleInt(s(a, "role")));
			o.addProperty("type", s(t, "type"));
			double lessons = 0;
			JsonArray lessonLines = new JsonArray();
			JsonObject chosen = parseObject(req.p("items"));
			for (JsonObject it : list(arr(t, "items"))) {
				if (chosen.size() == 0 || chosen.has(s(it, "id"))) {
					int count = chosen.has(s(it, "id")) ? toInt(s(chosen, s(it, "id")), 1) : toInt(s(it, "count"), 1);
					lessons += d(it, "price") * count * num;
					lessonLines.add(obj("item_id", s(it, "id"), "task_id", s(t, "task_id"), "part_id", "", "title", s(it, "title"),
							"price", s(it, "price"), "num", count * num, "total_price", money(d(it, "price") * count * num)));
					items.add(obj("item_id", s(it, "id"), "task_id", s(t, "task_id"), "title", s(it, "title"), "price", s(it, "price"),
							"total_count", count * num, "use_count", 0));
				}
			}
			// the whole package at its price; the lessons chosen from it (a coach's) at theirs, as the order screen shows
			total = chosen.size() == 0 ? d(t, "buy_price") * num : lessons;
			// the package's own line first, then its lessons, as continue-pay reads them
			detail.add(obj("item_id", "", "task_id", s(t, "task_id"), "part_id", "", "title", s(t, "title"), "price", money(total / num),
					"num", num, "total_price", money(total)));
			detail.addAll(lessonLines);
		} else if (path.endsWith("percustomOrder.html")) {
			if (req.p("uname").isEmpty() || req.p("phone").isEmpty()) {
				throw refuse("请填写姓名和电话");
			}
			JsonObject pc = st().db.getAsJsonObject("percustom");
			o.addProperty("source", "3");
			o.addProperty("guid", req.p("gid"));
			o.addProperty("title", s(pc, "title"));
			o.addProperty("role", "4");
			o.addProperty("uname", req.p("uname"));
			total = d(pc, "price");
			detail.add(obj("item_id", "", "task_id", "", "title", s(pc, "title"), "price", s(pc, "price"), "num", 1, "total_price", s(pc, "price")));
			items.add(obj("item_id", "percustom", "task_id", "", "title", s(pc, "title"), "price", s(pc, "price"), "total_count", 1, "use_count", 0));
		} else {
			JsonObject it = item(req.p("item_id"));
			if (it == null) {
				throw refuse("项目不存在");
			}
			JsonObject a = ownerOfItem(s(it, "id"));
			o.addProperty("source", "1");
			o.addProperty("item_id", s(it, "id"));
			o.addProperty("guid", s(a, "uid"));
			o.addProperty("title", s(it, "title"));
			o.addProperty("role", roleInt(s(a, "role")));
			o.addProperty("type", s(it, "type"));
			// a technician's item is the parts chosen ({part id: count}), as the order screen prices it; else the item at its price
			JsonObject chosen = parseObject(req.p("parts"));
			JsonArray parts = new JsonArray();
			double partsPrice = 0;
			for (JsonObject p : list(arr(it, "parts"))) {
				if (chosen.has(s(p, "id"))) {
					int count = toInt(s(chosen, s(p, "id")), 1);
					partsPrice += d(p, "price") * count;
					parts.add(obj("item_id", s(it, "id"), "part_id", s(p, "id"), "task_id", "", "title", s(p, "name"), "price", s(p, "price"),
							"num", count, "total_price", money(d(p, "price") * count)));
				}
			}
			total = parts.size() > 0 ? partsPrice : d(it, "buy_price") * num;
			detail.add(obj("item_id", s(it, "id"), "part_id", "", "task_id", "", "title", s(it, "title"), "price", money(total / num),
					"num", num, "total_price", money(total)));
			detail.addAll(parts);
			items.add(obj("item_id", s(it, "id"), "task_id", "", "title", s(it, "title"), "price", money(total / num), "total_count", num,
					"use_count", 0));
			if (!req.p("appoint_id").isEmpty()) {
				JsonObject ap = find(st().table("appoints"), "appoint_id", req.p("appoint_id"));
				if (ap == null || !s(ap, "uid").equals(s(u, "uid"))) {
					throw refuse("预约不存在");
				}
				ap.addProperty("order_id", s(o, "order_id"));
				o.addProperty("appoint_date", s(ap, "date"));
			}
		}
		o.addProperty("total_price", money(total));
		o.add("detais", detail);
		o.add("items", items);
		price(u, o, req.p("coupon"), "1".equals(req.p("is_ysb")));
		st().table("orders").add(o);
		if ("3".equals(req.p("pay_mode")) && d(o, "cash") > 0) {
			if (d(u, "balance") < d(o, "cash")) {
				st().table("orders").remove(o);
				releaseCoupon(o);
				throw refuse("优享卡余额不足，请先充值");
			}
			addBalance(u, -d(o, "cash"), "支付订单：" + s(o, "title"), "消费", "也瘦卡");
			o.addProperty("cash", "0");
		}
		if (d(o, "cash") <= 0) {
			markPaid(u, o);
		} else if ("2".equals(req.p("pay_mode"))) {
			st().weChatOrder = s(o, "order_id");
		}
		reply.message = "订单已提交";
		return orderBack(o);
	}

	private static JsonObject parseObject(String json) {
		try {
			JsonElement e = JsonParser.parseString(json.isEmpty() ? "{}" : json);
			return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
		} catch (RuntimeException e) {
			return new JsonObject();
		}
	}

	private static void releaseCoupon(JsonObject o) {
		for (JsonObject c : list(st().table("coupons"))) {
			if (s(o, "order_id").equals(s(c, "order_id"))) {
				c.addProperty("order_id", "");
			}
		}
	}

	/** The payment of the order went through: a recharge credits the wallet and brings its card's discount. */
	private static void markPaid(JsonObject u, JsonObject o) {
		o.addProperty("paytime", now());
		if ("recharge".equals(s(o, "source"))) {
			o.addProperty("status", "4");
			addBalance(u, d(o, "total_price"), "充值" + s(o, "total_price") + "元", "充值", "2".equals(s(o, "pay_mode")) ? "微信" : "支付宝");
			u.addProperty("card_discount", Math.max(cardDiscount(u), toInt(s(o, "card_discount"), 0)));
			return;
		}
		o.addProperty("status", "1");
		if (d(o, "ysmoney") > 0) {
			addCoins(u, -d(o, "ysmoney"), "支付订单：" + s(o, "title"));
		}
		JsonObject a = adviser(s(o, "guid"));
		if (a != null) {
			a.addProperty("server_count", toInt(s(a, "server_count"), 0) + 1);
		}
		AccountApi.notify(u, "订单" + s(o, "code") + "支付成功：" + s(o, "title"));
	}

	/** What the order screens read back of an order (OrderBackViewModel, RechargeCardOrderViewModel). */
	static JsonObject orderBack(JsonObject o) {
		JsonObject a = adviser(s(o, "guid"));
		JsonObject out = o.deepCopy();
		out.addProperty("detail", s(o, "title"));
		out.addProperty("desc", s(o, "title"));
		out.addProperty("realName", a == null ? "瘦身官" : s(a, "realName"));
		out.addProperty("avatar", a == null ? "{host}/img/avatar_system.png" : s(a, "avatar"));
		out.addProperty("addr", a == null ? "" : s(a, "addr"));
		out.addProperty("role_name", roleName(s(o, "role")));
		out.addProperty("money", s(o, "total_price"));
		// The sign is an MD5 of the order code alone, whereas WeChat Pay signs appid, partnerid,
		// prepayid, package, noncestr and timestamp together with the merchant's API key.
		out.add("weChatPayModel", obj("appid", "wx-stand-in", "partnerid", "stand-in", "prepayid", "prepay" + s(o, "code"), "package", "Sign=WXPay",
				"noncestr", s(o, "code"), "timestamp", now(), "sign", StandInServer.md5(s(o, "code"))));
		return out;
	}

	/** order/editOrder.html: the payment of the order with this code went through: mark it paid. */
	private static JsonElement editOrder(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		if (req.p("code").isEmpty()) {
			throw refuse("订单号不能为空");
		}
		JsonObject o = mustOrder(u, req.p("code"));
		if (isPaid(o)) {
			return orderBack(o);
		}
		if (!"2".equals(s(o, "status"))) {
			throw refuse("订单已取消");
		}
		markPaid(u, o);
		reply.message = "支付成功";
		JsonObject back = orderBack(o);
		back.addProperty("balance", s(u, "balance"));
		return back;
	}

	/** WeChat's server notice: the order (or recharge) that the app last sent to WeChat pay is paid. */
	static void weChatPaid() {
		JsonObject o = find(st().table("orders"), "order_id", st().weChatOrder == null ? "" : st().weChatOrder);
		if (o != null && "2".equals(s(o, "status"))) {
			markPaid(st().user(s(o, "uid")), o);
		}
	}

	private static JsonElement continuePay(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		JsonObject o = mustOrder(u, req.p("code"));
		if (!"2".equals(s(o, "status"))) {
			throw refuse("订单不是待支付状态");
		}
		if (toInt(s(o, "duetime"), 0) < System.currentTimeMillis() / 1000) {
			throw refuse("订单已过支付期限");
		}
		releaseCoupon(o);
		price(u, o, req.p("coupon"), "1".equals(req.p("is_ysb")));
		if (d(o, "cash") <= 0) {
			markPaid(u, o);
		}
		return orderBack(o);
	}

	private static JsonElement cancelOrder(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		JsonObject o = mustOrder(u, req.p("order_id"));
		if (!"2".equals(s(o, "status"))) {
			throw refuse("只能取消待支付的订单");
		}
		o.addProperty("status", "3");
		releaseCoupon(o);
		for (JsonObject ap : list(st().table("appoints"))) {
			if (s(o, "order_id").equals(s(ap, "order_id"))) {
				ap.addProperty("status", "5");
			}
		}
		reply.message = "订单已取消";
		return null;
	}

	/** An order as the order lists read it (MyServiceEntity). */
	static JsonObject orderRow(JsonObject o) {
		JsonObject a = adviser(s(o, "guid"));
		JsonObject out = orderBack(o);
		out.remove("weChatPayModel");
		if (a != null) {
			for (String k : new String[] { "phone", "job_year", "aptitude", "is_authent", "merchant_name", "grade" }) {
				out.addProperty(k, s(a, k));
			}
			out.addProperty("order_avatar", s(a, "avatar"));
			out.add("grade_details", arr(a, "grade_details"));
		}
		JsonObject last = null;
		int used = 0, bought = 0;
		for (JsonObject it : list(arr(o, "items"))) {
			used += toInt(s(it, "use_count"), 0);
			bought += toInt(s(it, "total_count"), 0);
		}
		for (JsonObject ap : list(st().table("appoints"))) {
			if (s(o, "order_id").equals(s(ap, "order_id")) && !"5".equals(s(ap, "status"))) {
				last = ap;
			}
		}
		out.addProperty("service_count", used + "/" + bought);
		out.addProperty("is_appoint", last == null ? "0" : s(last, "is_appoint"));
		out.addProperty("appoint_id", last == null ? "0" : s(last, "appoint_id"));
		out.addProperty("appoint_date", last == null ? "" : s(last, "date"));
		out.addProperty("appoint_status", last == null ? "0" : s(last, "status"));
		out.addProperty("last_appoint", lastAppoint(o, last));
		boolean refunded = "1".equals(s(o, "refunded"));
		out.addProperty("refund", refunded ? "1" : "0");
		out.addProperty("is_refund", "1".equals(s(o, "status")) && !refunded && used < bought ? "1" : "0");
		return out;
	}

	/** My orders by status (1 in service, 2 unpaid, 3 cancelled, 4 finished, 5 refunded; the finished list holds the refunded ones too), newest first. */
	private static JsonElement myOrders(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject o : list(st().table("orders"))) {
			if (s(u, "uid").equals(s(o, "uid")) && !"recharge".equals(s(o, "source"))
					&& (req.p("status").isEmpty() || req.p("status").equals(s(o, "status")) || "4".equals(req.p("status")) && "5".equals(s(o, "status")))) {
				rows.add(0, orderRow(o));
			}
		}
		int size = Math.max(1, toInt(req.p("pageSize"), 5));
		return obj("totalPages", totalPages(rows.size(), size), "nowPage", req.page(), "totalRows", rows.size(),
				"data", toArray(page(rows, req.page(), size)));
	}

	/** The order's services with how many are left (MyServingDetailItemEntity: num = remaining). */
	static JsonArray servingItems(JsonObject o) {
		JsonArray out = new JsonArray();
		for (JsonObject it : list(arr(o, "items"))) {
			JsonObject r = it.deepCopy();
			r.addProperty("num", toInt(s(it, "total_count"), 0) - toInt(s(it, "use_count"), 0));
			out.add(r);
		}
		return out;
	}

	/**
	 * last_appoint as the app reads it: "1" when the order's bookings cover all the sessions it bought and this, the latest of
	 * them, is confirmed by the adviser (a class is done once held), else "0".
	 */
	private static String lastAppoint(JsonObject o, JsonObject ap) {
		JsonObject latest = null;
		int booked = 0, bought = 0;
		for (JsonObject a : list(st().table("appoints"))) {
			if (s(o, "order_id").equals(s(a, "order_id")) && !"5".equals(s(a, "status"))) {
				latest = a;
				booked++;
			}
		}
		for (JsonObject it : list(arr(o, "items"))) {
			bought += toInt(s(it, "total_count"), 0);
		}
		return ap != null && ap == latest && booked >= bought && "3".equals(s(ap, "status")) ? "1" : "0";
	}

	private static JsonArray appointsOf(JsonObject o) {
		JsonArray out = new JsonArray();
		for (JsonObject ap : list(st().table("appoints"))) {
			if (s(o, "order_id").equals(s(ap, "order_id")) && !"5".equals(s(ap, "status"))) {
				JsonObject r = ap.deepCopy();
				r.addProperty("role", s(o, "role"));
				r.addProperty("last_appoint", lastAppoint(o, ap));
				out.add(r);
			}
		}
		return out;
	}

	private static JsonElement orderDetail(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		JsonObject o = mustOrder(u, req.p("order_id"));
		JsonObject out = orderRow(o);
		out.add("items", servingItems(o));
		out.add("appoints", appointsOf(o));
		return out;
	}

	private static JsonElement remind(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		JsonObject o = mustOrder(u, req.p("order_id"));
		JsonObject a = adviser(s(o, "guid"));
		st().table("chats").add(obj("id", st().nextId(), "from_uid", s(u, "uid"), "to_uid", s(o, "guid"), "content",
				"请尽快确认预约（订单" + s(o, "code") + "）", "ctime", now()));
		reply.message = "已提醒" + (a == null ? "顾问" : s(a, "realName"));
		return null;
	}

	/** finishService / serviceDetail: a booking with the order's items and how many are used. */
	private static JsonElement serviceItems(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		JsonObject o = mustOrder(u, req.p("order_id"));
		JsonObject a = adviser(s(o, "guid"));
		JsonObject ap = find(st().table("appoints"), "appoint_id", req.p("appoint_id"));
		JsonObject row = orderRow(o);
		return obj("appoint_id", req.p("appoint_id"), "order_id", s(o, "order_id"), "status", ap == null ? "" : s(ap, "status"),
				"realName", s(row, "realName"), "avatar", s(row, "avatar"), "guid", s(o, "guid"), "role", s(o, "role"),
				"role_name", s(row, "role_name"), "grade", a == null ? "" : s(a, "grade"), "service_count", s(row, "service_count"),
				"service_mode", ap == null ? "" : s(ap, "service_mode"), "address", ap == null ? "" : s(ap, "address"),
				"date", ap == null ? "" : s(ap, "date"), "items", servingItems(o));
	}

	/** items: role 1 sends the list of items with their counts, other roles {item_id: count}. */
	private static JsonElement confirmService(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		JsonObject o = mustOrder(u, req.p("order_id"));
		if (!"1".equals(s(o, "status"))) {
			throw refuse("订单不在服务中");
		}
		JsonElement items;
		try {
			items = JsonParser.parseString(req.p("items").isEmpty() ? "{}" : req.p("items"));
		} catch (RuntimeException e) {
			throw refuse("参数错误");
		}
		int consumed = 0;
		for (JsonObject it : list(arr(o, "items"))) {
			int n = 0;
			if (items.isJsonObject()) {
				n = toInt(s(items.getAsJsonObject(), s(it, "item_id")), 0);
			} else if (items.isJsonArray()) {
				for (JsonElement e : items.getAsJsonArray()) {
					JsonObject x = e.getAsJsonObject();
					if (s(x, "item_id").equals(s(it, "item_id"))) {
						n = toInt(s(x, "buy_count"), 0) > 0 ? toInt(s(x, "buy_count"), 0) : toInt(s(x, "num"), 0);
					}
				}
			}
			int left = toInt(s(it, "total_count"), 0) - toInt(s(it, "use_count"), 0);
			n = Math.max(0, Math.min(n, left));
			it.addProperty("use_count", toInt(s(it, "use_count"), 0) + n);
			consumed += n;
		}
		if (consumed == 0) {
			throw refuse("请选择本次消费的项目");
		}
		JsonObject ap = find(st().table("appoints"), "appoint_id", req.p("appoint_id"));
		if (ap != null) {
			ap.addProperty("status", "4");
		}
		boolean all = true;
		for (JsonObject it : list(arr(o, "items"))) {
			all &= toInt(s(it, "use_count"), 0) >= toInt(s(it, "total_count"), 0);
		}
		if (all) {
			o.addProperty("status", "4");
		}
		reply.message = "确认成功";
		return null;
	}

	/** The adviser's side (no screen in the app): the adviser confirms the bookings that wait for them. */
	static void adviserConfirms(String guid) {
		for (JsonObject ap : list(st().table("appoints"))) {
			if (guid.equals(s(ap, "guid")) && "0".equals(s(ap, "status"))) {
				ap.addProperty("status", "3");
			}
		}
	}

	private static JsonElement cancelAppoint(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		mustOrder(u, req.p("order_id"));
		JsonObject ap = find(st().table("appoints"), "appoint_id", req.p("appoint_id"));
		if (ap == null || !s(ap, "uid").equals(s(u, "uid"))) {
			throw refuse("预约不存在");
		}
		ap.addProperty("status", "5");
		reply.message = "预约已取消";
		return null;
	}

	private static double usedValue(JsonObject o) {
		double used = 0;
		for (JsonObject it : list(arr(o, "items"))) {
			used += d(it, "price") * toInt(s(it, "use_count"), 0);
		}
		return used;
	}

	private static JsonElement refundInfo(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		JsonObject o = mustOrder(u, req.p("order_id"));
		double paid = d(o, "pay_price") + d(o, "ysmoney");
		boolean refunded = "1".equals(s(o, "refunded"));
		double back = refunded ? d(o, "refund_price") : Math.max(0, paid - usedValue(o));
		JsonArray reasons = st().db.getAsJsonArray("refund_reasons");
		return obj("id", s(o, "order_id"), "title", s(o, "title"), "source", s(o, "source"), "status", s(o, "status"),
				"total_price", s(o, "total_price"), "pay_price", s(o, "pay_price"), "use_price", money(usedValue(o)),
				"refund_price", money(back), "is_refund", refunded ? "1" : "0", "refund_reason", s(o, "refund_reason"),
				"reason", reasons == null ? new JsonArray() : reasons, "detail", servingItems(o));
	}

	/** Refunds what is not used of a paid order, to the wallet. */
	private static JsonElement applyRefund(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		JsonObject o = mustOrder(u, req.p("order_id"));
		if (!"1".equals(s(o, "status"))) {
			throw refuse("该订单不能退款");
		}
		if (req.p("reason").isEmpty()) {
			throw refuse("请选择退款原因");
		}
		double back = Math.max(0, d(o, "pay_price") + d(o, "ysmoney") - usedValue(o));
		o.addProperty("status", "5");
		o.addProperty("refunded", "1");
		o.addProperty("refund_reason", req.p("reason"));
		o.addProperty("refund_price", money(back));
		for (JsonObject ap : list(st().table("appoints"))) {
			if (s(o, "order_id").equals(s(ap, "order_id")) && ("0".equals(s(ap, "status")) || "3".equals(s(ap, "status")))) {
				ap.addProperty("status", "5");
			}
		}
		if (back > 0) {
			addBalance(u, back, "订单退款：" + s(o, "title"), "退款", "也瘦卡");
		}
		reply.message = "退款申请已提交";
		return null;
	}

	// ---- wallet and coins ----

	/** A bill as the wallet shows it (as sent): its time as a date and time, its kind and way of payment in words. */
	static void addBalance(JsonObject u, double amount, String title, String type, String payType) {
		u.addProperty("balance", money(d(u, "balance") + amount));
		arr(u, "bills").add(obj("id", st().nextId(), "title", title, "ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()),
				"jyprice", money(amount), "price", money(amount), "balance", s(u, "balance"), "type", type, "payType", payType));
	}

	static void addCoins(JsonObject u, double amount, String title) {
		u.addProperty("ys_money", money(d(u, "ys_money") + amount));
		arr(u, "coins").add(obj("id", st().nextId(), "content", title, "price", money(Math.abs(amount)), "ctime", now(),
				"type", amount >= 0 ? "recharge" : "cost"));
	}

	private static JsonObject walletOf(JsonObject u) {
		JsonObject acc = u.getAsJsonObject("refund_account");
		JsonArray coupons = new JsonArray();
		for (JsonObject c : couponsOf(u)) {
			coupons.add(couponRow(c, -1, ""));
		}
		JsonObject o = obj("balance", s(u, "balance"), "money", s(u, "ys_money"), "ysmoney", s(u, "ys_money"), "discount", fold(u),
				"refund", s(u, "balance"), "refund_status", s(u, "refund_status").isEmpty() ? "0" : s(u, "refund_status"),
				"coupons", coupons);
		if (acc != null) {
			o.add("refundInfo", acc);
		}
		return o;
	}

	private static JsonElement wallet(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		List<JsonObject> bills = list(arr(u, "bills"));
		Collections.reverse(bills);
		int size = Math.max(1, toInt(req.p("pageSize"), 10));
		JsonObject o = walletOf(u);
		o.addProperty("totalPages", totalPages(bills.size(), size));
		o.addProperty("nowPage", req.page());
		o.add("groups", toArray(page(bills, req.page(), size)));
		return o;
	}

	private static JsonElement ysMoney(StandInServer.Req req, StandInServer.Reply reply) {
		return walletOf(st().mustUser(req));
	}

	/** account/recharge.html: a 15-character code turns into coins once. */
	private static JsonElement redeem(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		JsonObject code = find(st().table("codes"), "code", req.p("code"));
		if (code == null) {
			throw refuse("兑换码无效");
		}
		if ("1".equals(s(code, "used"))) {
			throw refuse("兑换码已被使用");
		}
		code.addProperty("used", "1");
		addCoins(u, d(code, "money"), "兑换码充值");
		reply.message = "兑换成功";
		return walletOf(u);
	}

	private static JsonElement coinHistory(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		List<JsonObject> coins = list(arr(u, "coins"));
		Collections.reverse(coins);
		return obj("totalPages", totalPages(coins.size(), 20), "coinHistory", toArray(page(coins, req.page(), 20)));
	}

	private static JsonElement rechargeCards(StandInServer.Req req, StandInServer.Reply reply) {
		return obj("money", st().table("recharge_cards"));
	}

	/** wallet/subRecharge.html: an unpaid recharge order for a card (its discount in 折); editOrder with its code credits the wallet. */
	private static JsonElement subRecharge(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		JsonObject card = find(st().table("recharge_cards"), "key_id", req.p("key_id"));
		if (card == null) {
			throw refuse("充值卡不存在");
		}
		if (!"1".equals(req.p("payType")) && !"2".equals(req.p("payType"))) {
			throw refuse("请选择支付方式");
		}
		JsonObject o = obj("order_id", st().nextId(), "code", "RC" + System.currentTimeMillis() + st().digits(3), "uid", s(u, "uid"),
				"source", "recharge", "status", "2", "pay_mode", req.p("payType"), "title", "优享卡充值" + s(card, "price") + "元",
				"total_price", s(card, "price"), "pay_price", s(card, "price"), "cash", s(card, "price"),
				"card_discount", Math.round(100 - 10 * d(card, "discount")), "ctime", now(), "duetime", System.currentTimeMillis() / 1000 + 1800);
		st().table("orders").add(o);
		if ("2".equals(req.p("payType"))) {
			st().weChatOrder = s(o, "order_id");
		}
		// what the complete screen shows: the balance before this recharge (it adds the money) and the card's 折
		JsonObject back = orderBack(o);
		back.addProperty("balance", s(u, "balance"));
		back.addProperty("discount", s(card, "discount"));
		return back;
	}

	private static JsonElement receivables(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		if (req.p("account").isEmpty() || req.p("real_name").isEmpty()) {
			throw refuse("请填写收款账号和真实姓名");
		}
		if (!"alipay".equals(req.p("type")) && !"weixin".equals(req.p("type"))) {
			throw refuse("请选择收款方式");
		}
		String code = st().smsCodes.get(s(u, "phone"));
		if (code == null || !code.equals(req.p("mcode"))) {
			throw refuse("验证码错误");
		}
		st().smsCodes.remove(s(u, "phone"));
		u.add("refund_account", obj("id", st().nextId(), "type", req.p("type"), "account", req.p("account"), "real_name", req.p("real_name")));
		reply.message = "收款账户已保存";
		return null;
	}

	/** wallet/refund.html: withdraws the balance to the refund account (pending until the back office pays). */
	private static JsonElement withdraw(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		double money = toDouble(req.p("money"), 0);
		if (u.get("refund_account") == null) {
			throw refuse("请先设置收款账户");
		}
		if ("1".equals(s(u, "refund_status"))) {
			throw refuse("您有一笔提现正在处理中");
		}
		if (money <= 0 || money > d(u, "balance")) {
			throw refuse("余额不足");
		}
		addBalance(u, -money, "余额提现", "提现", "weixin".equals(s(u.getAsJsonObject("refund_account"), "type")) ? "微信" : "支付宝");
		u.addProperty("refund_status", "1");
		reply.message = "提现申请已提交";
		return null;
	}

	private static JsonElement wechatPrepay(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		String code = "WX" + System.currentTimeMillis();
		// The sign is an MD5 of the code and the uid alone, whereas WeChat Pay signs appid,
		// partnerid, prepayid, package, noncestr and timestamp together with the merchant's API
		// key.
		return obj("appid", "wx-stand-in", "partnerid", "stand-in", "prepayid", "prepay" + code, "package", "Sign=WXPay",
				"noncestr", st().token(16), "timestamp", now(), "sign", StandInServer.md5(code + s(u, "uid")));
	}
}
