/*
 * Part of the stand-in for the app's backend (see StandInServer): photo punches with food and sport tags,
 * and the free trials (task/*, account/myTask).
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
import static com.renmelin.yesshou.server.StandInServer.toInt;
import static com.renmelin.yesshou.server.StandInServer.totalPages;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class PunchApi {
	private PunchApi() {
	}

	private static Store st() {
		return StandInServer.store;
	}

	static void register() {
		route(PunchApi::hotList, "/punch/hotList.html");
		route(PunchApi::foodSearch, "/punch/foodSearch.html");
		route(PunchApi::sportSearch, "/punch/tagSearch.html");
		route(PunchApi::savePunch, "/punch/savePunch.html");
		route(PunchApi::myPunch, "/punch/myPunch.html");
		route(PunchApi::addSportTag, "/punch/tagAdd.html");
		route(PunchApi::addFood, "/punch/foodAdd.html");
		route(PunchApi::deleteTag, "/punch/delPunchTag.html");
		route(PunchApi::uploadPicture, "/account/uploadPicture.html");
		route(PunchApi::trylessTags, "/task/taskTags.html");
		route(PunchApi::trylessList, "/task/freeList.html");
		route(PunchApi::schedule, "/task/schedule.html");
		route(PunchApi::apply, "/task/applyTask.html");
		route(PunchApi::myTasks, "/account/myTask.html");
	}

	// ---- food and sport tags ----

	private static String unit(JsonObject u) {
		return u == null || s(u, "measure_unit").isEmpty() ? "1" : s(u, "measure_unit");
	}

	/** The tags the user used most, from their punches (newest first, no repeats). */
	private static JsonArray used(JsonObject u, String table) {
		JsonArray out = new JsonArray();
		if (u == null) {
			return out;
		}
		List<JsonObject> punches = list(arr(u, "punches"));
		Collections.reverse(punches);
		for (JsonObject p : punches) {
			for (String id : s(p, "tag_id").split(",")) {
				JsonObject t = find(st().table(table), "id", id.trim());
				if (t != null && find(out, "id", id.trim()) == null) {
					out.add(t);
				}
			}
		}
		return out;
	}

	private static JsonArray hottest(String table) {
		List<JsonObject> all = list(st().table(table));
		all.sort(Comparator.comparingInt((JsonObject t) -> toInt(s(t, "hot"), 0)).reversed());
		return toArray(all.subList(0, Math.min(10, all.size())));
	}

	private static JsonElement hotList(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().currentUser(req);
		String type = req.p("type");
		JsonObject o = obj("measure_unit", unit(u));
		boolean food = !"exercise".equals(type), sport = !"food".equals(type);
		o.add("food", food ? hottest("foods") : new JsonArray());
		o.add("food_used", food ? used(u, "foods") : new JsonArray());
		o.add("exercise", sport ? hottest("sports") : new JsonArray());
		o.add("exercise_used", sport ? used(u, "sports") : new JsonArray());
		return o;
	}

	private static JsonArray search(String table, String keyword) {
		JsonArray out = new JsonArray();
		for (JsonObject t : list(st().table(table))) {
			if (!keyword.isEmpty() && (s(t, "name").contains(keyword) || s(t, "category_name").contains(keyword))) {
				out.add(t);
			}
		}
		return out;
	}

	private static JsonElement foodSearch(StandInServer.Req req, StandInServer.Reply reply) {
		return obj("measure_unit", unit(st().currentUser(req)), "food_list", search("foods", req.p("keyword")));
	}

	private static JsonElement sportSearch(StandInServer.Req req, StandInServer.Reply reply) {
		return obj("measure_unit", unit(st().currentUser(req)), "tag_list", search("sports", req.p("keyword")));
	}

	/** tagAdd: the sport of that name (made if new, with a middling heat until it is reviewed). */
	private static JsonElement addSportTag(StandInServer.Req req, StandInServer.Reply reply) {
		st().mustUser(req);
		String name = req.p("keyword");
		if (name.isEmpty()) {
			throw refuse("请输入运动名称");
		}
		JsonObject t = find(st().table("sports"), "name", name);
		if (t == null) {
			t = obj("id", "s" + st().nextId(), "name", name, "heat", "150", "period", "30分钟", "category_name", "运动", "grade", "B", "hot", "0");
			st().table("sports").add(t);
		}
		return t;
	}

	/** foodAdd: a food the search did not find is put forward for the food list. */
	private static JsonElement addFood(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		String name = req.p("food_name");
		if (name.isEmpty()) {
			throw refuse("请输入食物名称");
		}
		if (find(st().table("foods"), "name", name) != null) {
			throw refuse("该食物已存在，请直接搜索");
		}
		st().table("food_requests").add(obj("name", name, "uid", s(u, "uid"), "ctime", now()));
		reply.message = "已提交，我们会尽快添加";
		return null;
	}

	// ---- punches ----

	/** savePunch (multipart): the photo (original_image) with its tags (dimention_info) for a day and meal. */
	private static JsonElement savePunch(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		String record = req.p("record_type");
		if (!"1".equals(record) && !"2".equals(record)) {
			throw refuse("打卡类型错误");
		}
		JsonArray tags;
		try {
			tags = JsonParser.parseString(req.p("dimention_info").isEmpty() ? "[]" : req.p("dimention_info")).getAsJsonArray();
		} catch (RuntimeException e) {
			throw refuse("标签数据错误");
		}
		if (tags.size() == 0) {
			throw refuse("请至少添加一个标签");
		}
		byte[] photo = req.files.get("original_image");
		if (photo == null || photo.length == 0) {
			throw refuse("请上传图片");
		}
		String id = st().nextId();
		st().uploads.put("p" + id + ".jpg", photo);
		String date = req.p("punch_date").isEmpty() ? StandInServer.today() : req.p("punch_date").substring(0, Math.min(10, req.p("punch_date").length()));
		JsonObject p = obj("id", id, "record_type", record, "meal_type", "2".equals(record) ? "0" : req.p("meal_type"),
				"punch_date", date, "content", req.p("content"), "tag_id", req.p("tag_id"), "original_image", "{host}/upload/p" + id + ".jpg",
				"dimention_info", StandInServer.GSON.toJson(tags), "ctime", now());
		arr(u, "punches").add(p);
		for (String tid : req.p("tag_id").split(",")) {
			JsonObject t = find(st().table("2".equals(record) ? "sports" : "foods"), "id", tid.trim());
			if (t != null) {
				t.addProperty("hot", toInt(s(t, "hot"), 0) + 1);
			}
		}
		reply.message = "打卡成功";
		return null;
	}

	private static JsonElement myPunch(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		String date = req.p("date").isEmpty() ? StandInServer.today() : req.p("date");
		JsonObject fig = AccountApi.dayFigures(u, date);
		JsonArray all = new JsonArray();
		for (String k : new String[] { "punch_list_zao", "punch_list_zhong", "punch_list_wan", "punch_list_jia", "punch_list_exercise" }) {
			all.addAll(fig.getAsJsonArray(k));
			fig.remove(k);
		}
		fig.add("punch_list", all);
		double left = d(u, "current_weight") - d(u, "goal_weight");
		// at a steady 0.1 kg a day
		fig.addProperty("day_left", left > 0 ? (int) Math.ceil(left / 0.1) : 0);
		return fig;
	}

	/** delPunchTag: tag_id "" deletes the whole punch, else that tag (and the punch when it was the last). */
	private static JsonElement deleteTag(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		JsonArray punches = arr(u, "punches");
		JsonObject p = find(punches, "id", req.p("punch_id"));
		if (p == null) {
			throw refuse("打卡记录不存在");
		}
		String tag = req.p("tag_id");
		if (tag.isEmpty()) {
			punches.remove(p);
			reply.message = "已删除";
			return null;
		}
		JsonArray tags = JsonParser.parseString(s(p, "dimention_info")).getAsJsonArray();
		JsonArray kept = new JsonArray();
		List<String> ids = new ArrayList<String>();
		boolean found = false;
		for (JsonElement e : tags) {
			if (!found && tag.equals(s(e.getAsJsonObject(), "tagId"))) {
				found = true;
				continue;
			}
			kept.add(e);
			ids.add(s(e.getAsJsonObject(), "tagId"));
		}
		if (!found) {
			throw refuse("标签不存在");
		}
		if (kept.size() == 0) {
			punches.remove(p);
		} else {
			p.addProperty("dimention_info", StandInServer.GSON.toJson(kept));
			p.addProperty("tag_id", String.join(",", ids));
		}
		reply.message = "已删除";
		return null;
	}

	private static JsonElement uploadPicture(StandInServer.Req req, StandInServer.Reply reply) {
		st().mustUser(req);
		JsonArray urls = new JsonArray();
		for (byte[] f : req.files.values()) {
			String id = "u" + st().nextId();
			st().uploads.put(id, f);
			urls.add("{host}/upload/" + id);
		}
		if (urls.size() == 0) {
			throw refuse("请选择图片");
		}
		return obj("url", urls.get(0).getAsString(), "urls", urls);
	}

	// ---- free trials ----

	private static JsonObject tagGroup(String category) {
		JsonArray crowds = new JsonArray(), parts = new JsonArray(), methods = new JsonArray();
		for (JsonObject t : list(st().table("tasks"))) {
			if (category.equals(s(t, "tag"))) {
				ShopApi.addTags(crowds, arr(t, "crowds"));
				ShopApi.addTags(parts, arr(t, "parts"));
				ShopApi.addTags(methods, arr(t, "methods"));
			}
		}
		return obj("crowds", crowds, "parts", parts, "methods", methods);
	}

	private static JsonElement trylessTags(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject o = new JsonObject();
		for (JsonObject c : list(st().table("tryless_tags"))) {
			if (req.p("tag_id").isEmpty() || req.p("tag_id").equals(s(c, "id"))) {
				o.add(s(c, "id"), tagGroup(s(c, "id")));
			}
		}
		return o;
	}

	private static boolean has(JsonObject t, String key, String id) {
		return id.isEmpty() || "0".equals(id) || arr(t, key).contains(new com.google.gson.JsonPrimitive(id));
	}

	/** freeList: by category (tag) or by adviser (guid), filtered by crowd / part, sorted, 10 a page. */
	private static JsonElement trylessList(StandInServer.Req req, StandInServer.Reply reply) {
		double[] pos = ShopApi.position(req);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject t : list(st().table("tasks"))) {
			boolean cat = req.p("tag").isEmpty() || req.p("tag").equals(s(t, "tag")) || arr(t, "methods").contains(new com.google.gson.JsonPrimitive(req.p("tag")));
			if (cat && (req.p("guid").isEmpty() || req.p("guid").equals(s(t, "uid"))) && has(t, "crowds", req.p("crowd")) && has(t, "parts", req.p("part"))) {
				rows.add(t);
			}
		}
		String sort = req.p("sort");
		if ("distance".equals(sort) && pos != null) {
			rows.sort(Comparator.comparingDouble(t -> {
				JsonObject a = ShopApi.adviser(s(t, "uid"));
				return StandInServer.km(pos[0], pos[1], d(a, "lat"), d(a, "lng"));
			}));
		} else if ("grade".equals(sort)) {
			rows.sort(Comparator.comparingDouble((JsonObject t) -> d(t, "grade")).reversed());
		} else if ("views".equals(sort)) {
			rows.sort(Comparator.comparingDouble((JsonObject t) -> d(t, "views")).reversed());
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject t : page(rows, req.page(), 10)) {
			out.add(ShopApi.taskRow(t, req));
		}
		return obj("totalPages", totalPages(rows.size(), 10), "nowPage", req.page(), "totalRows", rows.size(), "data", toArray(out));
	}

	static final String[] TRY_SLOTS = { "am", "pm", "pm_one", "pm_two", "night", "night_one" };

	private static boolean trySlotTaken(String guid, String date, String slot) {
		for (JsonObject ap : list(st().table("applications"))) {
			if (guid.equals(s(ap, "guid")) && date.equals(s(ap, "date")) && slot.equals(s(ap, "quantum"))) {
				return true;
			}
		}
		return false;
	}

	/** The adviser's next 7 days (from tomorrow): each slot 2 bookable, 1 taken. */
	private static JsonElement schedule(StandInServer.Req req, StandInServer.Reply reply) {
		String guid = req.p("guid");
		if (ShopApi.adviser(guid) == null) {
			throw refuse("顾问不存在");
		}
		JsonObject o = new JsonObject();
		for (int i = 1; i <= 7; i++) {
			String day = StandInServer.day(i);
			JsonObject dayObj = new JsonObject();
			int free = 0;
			for (String slot : TRY_SLOTS) {
				boolean taken = trySlotTaken(guid, day, slot);
				dayObj.addProperty(slot, taken ? 1 : 2);
				free += taken ? 0 : 1;
			}
			dayObj.addProperty("status", free > 0 ? 2 : 1);
			o.add(day, dayObj);
		}
		return o;
	}

	private static JsonElement apply(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		JsonObject t = ShopApi.task(req.p("task_id"));
		if (t == null) {
			throw refuse("试减项目不存在");
		}
		String guid = req.p("guid").isEmpty() ? s(t, "uid") : req.p("guid");
		if (req.p("uname").isEmpty() || req.p("phone").isEmpty() || req.p("reason").isEmpty()) {
			throw refuse("请填写完整的申请信息");
		}
		String date = req.p("date"), q = req.p("quantum");
		if (date.isEmpty() || java.util.Arrays.asList(TRY_SLOTS).indexOf(q) < 0) {
			throw refuse("请选择服务时间");
		}
		for (JsonObject ap : list(st().table("applications"))) {
			if (s(u, "uid").equals(s(ap, "uid")) && s(t, "task_id").equals(s(ap, "task_id"))) {
				throw refuse("您已申请过该项目");
			}
		}
		if (trySlotTaken(guid, date, q)) {
			throw refuse("该时段已被预约，请选择其他时间");
		}
		st().table("applications").add(obj("id", st().nextId(), "uid", s(u, "uid"), "guid", guid, "task_id", s(t, "task_id"),
				"uname", req.p("uname"), "phone", req.p("phone"), "reason", req.p("reason"), "date", date, "quantum", q,
				"status", "0", "ctime", now()));
		t.addProperty("apply_count", toInt(s(t, "apply_count"), 0) + 1);
		AccountApi.notify(u, "您已申请免费试减：" + s(t, "title") + "，服务时间 " + date);
		reply.message = "申请成功";
		return null;
	}

	/** account/myTask.html: my applications, newest first, 10 a page ("pagae"). */
	private static JsonElement myTasks(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject ap : list(st().table("applications"))) {
			if (s(u, "uid").equals(s(ap, "uid"))) {
				JsonObject t = ShopApi.task(s(ap, "task_id"));
				JsonObject a = ShopApi.adviser(s(ap, "guid"));
				JsonObject row = ShopApi.taskRow(t, req);
				row.addProperty("apply_id", s(ap, "id"));
				row.addProperty("status", s(ap, "status"));
				row.addProperty("date", s(ap, "date"));
				row.addProperty("quantum", s(ap, "quantum"));
				row.addProperty("apply_time", s(ap, "ctime"));
				row.addProperty("realName", s(a, "realName"));
				row.addProperty("avatar", s(a, "avatar"));
				row.addProperty("addr", s(a, "addr"));
				rows.add(0, row);
			}
		}
		return obj("totalPages", totalPages(rows.size(), 10), "nowPage", req.page(), "data", toArray(page(rows, req.page(), 10)));
	}
}
