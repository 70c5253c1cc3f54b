/*
 * Part of the stand-in for the app's backend (see StandInServer): account, start-up, home and personal
 * endpoints (passport/*, account/* for the profile, public/*, message/*, percustom/*, im/*, punch/index).
 */
package com.renmelin.yesshou.server;

import static com.renmelin.yesshou.server.StandInServer.arr;
import static com.renmelin.yesshou.server.StandInServer.d;
import static com.renmelin.yesshou.server.StandInServer.find;
import static com.renmelin.yesshou.server.StandInServer.list;
import static com.renmelin.yesshou.server.StandInServer.md5;
import static com.renmelin.yesshou.server.StandInServer.now;
import static com.renmelin.yesshou.server.StandInServer.obj;
import static com.renmelin.yesshou.server.StandInServer.page;
import static com.renmelin.yesshou.server.StandInServer.refuse;
import static com.renmelin.yesshou.server.StandInServer.route;
import static com.renmelin.yesshou.server.StandInServer.s;
import static com.renmelin.yesshou.server.StandInServer.toArray;
import static com.renmelin.yesshou.server.StandInServer.toInt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

final class AccountApi {
	private AccountApi() {
	}

	private static Store st() {
		return StandInServer.store;
	}

	static void register() {
		route(AccountApi::sendSms, "/passport/sendVerifySMS.html");
		route(AccountApi::registerUser, "/passport/register.html");
		route(AccountApi::forgetPassword, "/account/forgetPassword.html");
		route(AccountApi::quickLogin, "/passport/quickLogin.html");
		route(AccountApi::login, "/passport/login.html");
		route(AccountApi::collect, "/account/collect.html");
		route(AccountApi::initial, "/public/initial.html");
		route(AccountApi::results, "/scheme/getResult.html", "/scheme/saveResult.html");
		route(AccountApi::messages, "/message/messageList.html");
		route(AccountApi::schedule, "/percustom/schedule.html");
		route(AccountApi::appoint, "/percustom/appoint.html");
		route(AccountApi::voiceCode, "/public/code.html");
		route(AccountApi::claimCoupon, "/public/getCoupon.html");
		route(AccountApi::chatRecord, "/im/chatRecord.html");
		route(AccountApi::imList, "/im/userImList.html");
		route(AccountApi::addIm, "/im/addIm.html");
		route(AccountApi::main, "/merchant/newIndex.html");
		route(AccountApi::rongToken, "/im/getRongcloudToken.html");
		route(AccountApi::otherUser, "/im/userInfo.html");
		route(AccountApi::healthIndex, "/punch/index.html");
		route(AccountApi::userInfo, "/account/userInfo.html");
		route(AccountApi::updateInfo, "/account/updateInfo.html");
		route(AccountApi::updateAddress, "/account/updateAddress.html");
		route(AccountApi::address, "/account/address.html");
		route(AccountApi::area, "/public/area.html");
		route(AccountApi::bindEmail, "/account/bindingEmail.html");
		route(AccountApi::bindPhone, "/account/bindingPhone.html");
		route(AccountApi::resetPassword, "/account/resetPassword.html");
		route(AccountApi::setPassword, "/passport/setPass.html");
		route(AccountApi::logout, "/account/logout.html");
		route(AccountApi::feedback, "/public/feedback.html");
		route(AccountApi::weightChart, "/account/weightChart.html");
		route(AccountApi::ads, "/public/getAd.html");
		route(AccountApi::collectList, "/account/collectList.html");
		route(AccountApi::plans, "/plan/lists.html");
		route(AccountApi::planDetail, "/plan/detail.html");
	}

	// ---- passport ----

	private static void checkPhone(String phone) {
		if (!phone.matches("1\\d{10}")) {
			throw refuse("请输入正确的手机号");
		}
	}

	private static void checkCode(String phone, String mcode) {
		String code = st().smsCodes.get(phone);
		if (code == null || !code.equals(mcode)) {
			throw refuse("验证码错误");
		}
		st().smsCodes.remove(phone);
	}

	private static void checkNewPassword(String pw, String again) {
		if (!pw.matches("[A-Za-z0-9]{6,16}")) {
			throw refuse("密码须为6-16位字母或数字");
		}
		if (again != null && !pw.equals(again)) {
			throw refuse("两次输入的密码不一致");
		}
	}

	static JsonObject userByPhone(String phone) {
		return find(st().table("users"), "phone", phone);
	}

	private static JsonElement sendSms(StandInServer.Req req, StandInServer.Reply reply) {
		String phone = req.p("phone");
		checkPhone(phone);
		String from = req.p("isfrom");
		JsonObject user = userByPhone(phone);
		if ("reg".equals(from) && user != null) {
			throw refuse("该手机号已注册");
		}
		if ("pw".equals(from) && user == null) {
			throw refuse("该手机号尚未注册");
		}
		if ("binding".equals(from) && user != null) {
			throw refuse("该手机号已被绑定");
		}
		String code = st().digits(6);
		st().smsCodes.put(phone, code);
		reply.message = "验证码已发送";
		return obj("mcode", code);
	}

	private static JsonObject newUser(String phone, String passwordMd5) {
		JsonObject u = obj("uid", st().nextId(), "phone", phone, "uname", "瘦友" + phone.substring(7), "email", "",
				"avatar", "{host}/img/avatar_user.png", "password", passwordMd5, "has_password", passwordMd5.isEmpty() ? "0" : "1",
				"activate_email", "0", "sex", "", "birthday", "", "age", "", "height", "", "current_weight", "",
				"goal_weight", "", "fat_request", "", "measure_unit", "0", "intro", "", "personal", "0",
				"personal_status", "0", "balance", "0", "ys_money", "0", "ctime", now(), "reg_date", StandInServer.today());
		st().table("users").add(u);
		return u;
	}

	/** The user as the login replies carry it (UserEntity). */
	private static JsonObject userEntity(JsonObject u) {
		return obj("uid", s(u, "uid"), "email", s(u, "email"), "uname", s(u, "uname"), "phone", s(u, "phone"),
				"avatar", s(u, "avatar"), "has_password", s(u, "has_password"));
	}

	private static JsonElement registerUser(StandInServer.Req req, StandInServer.Reply reply) {
		String phone = req.p("phone");
		checkPhone(phone);
		if (userByPhone(phone) != null) {
			throw refuse("该手机号已注册");
		}
		checkNewPassword(req.p("password"), null);
		checkCode(phone, req.p("mcode"));
		JsonObject u = newUser(phone, md5(req.p("password")));
		st().login(req, u);
		reply.message = "注册成功";
		return userEntity(u);
	}

	private static JsonElement forgetPassword(StandInServer.Req req, StandInServer.Reply reply) {
		String phone = req.p("phone");
		JsonObject u = userByPhone(phone);
		if (u == null) {
			throw refuse("该手机号尚未注册");
		}
		checkNewPassword(req.p("newpw"), req.p("comparepw"));
		checkCode(phone, req.p("mcode"));
		u.addProperty("password", md5(req.p("newpw")));
		u.addProperty("has_password", "1");
		reply.message = "密码已重置";
		return null;
	}

	private static JsonElement quickLogin(StandInServer.Req req, StandInServer.Reply reply) {
		String phone = req.p("phone");
		checkPhone(phone);
		checkCode(phone, req.p("mcode"));
		JsonObject u = userByPhone(phone);
		if (u == null) {
			u = newUser(phone, "");
		}
		st().login(req, u);
		reply.message = "登录成功";
		return userEntity(u);
	}

	private static JsonElement login(StandInServer.Req req, StandInServer.Reply reply) {
		String account = req.p("account");
		JsonObject u = null;
		for (JsonObject x : list(st().table("users"))) {
			if (!account.isEmpty() && (account.equals(s(x, "phone")) || account.equals(s(x, "uname")) || account.equals(s(x, "email")))) {
				u = x;
			}
		}
		if (u == null) {
			throw refuse("账号不存在");
		}
		if (s(u, "password").isEmpty() || !s(u, "password").equalsIgnoreCase(req.p("password"))) {
			throw refuse("密码错误");
		}
		st().login(req, u);
		reply.message = "登录成功";
		return userEntity(u);
	}

	private static JsonElement logout(StandInServer.Req req, StandInServer.Reply reply) {
		st().mustUser(req);
		st().logout(req);
		reply.message = "已退出登录";
		return null;
	}

	/** from "seller" (an adviser) or "task" (a package); status is the state the app shows: 0 collected, 1 not. */
	private static JsonElement collect(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		String from = req.p("from");
		String id = req.p("collect_id");
		if ("seller".equals(from) ? ShopApi.adviser(id) == null : ShopApi.task(id) == null) {
			throw refuse("收藏对象不存在");
		}
		JsonArray mine = arr(u, "seller".equals(from) ? "collect_seller" : "collect_task");
		boolean has = mine.contains(new com.google.gson.JsonPrimitive(id));
		if ("0".equals(req.p("status"))) {
			if (has) {
				mine.remove(new com.google.gson.JsonPrimitive(id));
			}
			reply.message = "已取消收藏";
		} else {
			if (!has) {
				mine.add(id);
			}
			reply.message = "收藏成功";
		}
		return null;
	}

	/** collect_status as the detail screens read it: 0 collected, 1 not. */
	static int collectStatus(StandInServer.Req req, String from, String id) {
		JsonObject u = st().currentUser(req);
		return u != null && arr(u, "seller".equals(from) ? "collect_seller" : "collect_task")
				.contains(new com.google.gson.JsonPrimitive(id)) ? 0 : 1;
	}

	// ---- start-up and home ----

	private static JsonElement initial(StandInServer.Req req, StandInServer.Reply reply) {
		String sess = st().token(26);
		st().sessions.put(sess, "");
		req.setCookie("YESSHOUSESSID", sess);
		JsonObject app = st().db.getAsJsonObject("app");
		// the app sends its version name ("1.2.1"), read here as the version code it stands for (121)
		boolean newer = toInt(s(app, "version_code"), 0) > toInt(req.p("version_code").replace(".", ""), 0);
		return obj("is_upload", newer ? "1" : "0", "update_message", newer ? s(app, "update_message") : "",
				"apk_url", newer ? s(app, "apk_url") : "", "type", newer ? s(app, "type") : "0", "version_code", s(app, "version_code"));
	}

	/** Pre-assessment: saveResult keeps the answers (paramets), getResult reads them back. */
	private static JsonElement results(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		if (req.path.endsWith("saveResult.html")) {
			u.addProperty("test_result", req.p("paramets"));
		}
		JsonObject data = new JsonObject();
		for (JsonObject t : list(st().table("tryless_tags"))) {
			int count = 0;
			for (JsonObject task : list(st().table("tasks"))) {
				if (s(task, "tag").equals(s(t, "id"))) {
					count++;
				}
			}
			data.add(s(t, "id"), obj("main", s(t, "name"), "count", count, "users", new JsonArray()));
		}
		data.addProperty("result", s(u, "test_result"));
		return data;
	}

	private static JsonElement messages(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		// Notices to everyone reach the users who were there when they were sent; then the user's own.
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonObject m : list(st().table("messages"))) {
			if (Long.parseLong(s(m, "ctime")) >= Long.parseLong(s(u, "ctime"))) {
				all.add(m);
			}
		}
		all.addAll(list(arr(u, "messages")));
		all.sort((a, b) -> Long.compare(Long.parseLong(s(b, "ctime")), Long.parseLong(s(a, "ctime"))));
		int size = 10;
		return obj("totalPages", StandInServer.totalPages(all.size(), size), "nowPage", req.page(), "totalRows", all.size(),
				"data", toArray(page(all, req.page(), size)));
	}

	/** A message from the system to one user (order paid, booking made, ...). */
	static void notify(JsonObject u, String content) {
		arr(u, "messages").add(obj("from_uname", "瘦身小助手", "from_avatar", "{host}/img/avatar_system.png", "ctime", now(),
				"content", content));
	}

	private static final String[] SLOTS = { "am", "pm_one", "pm_two" };

	/** Private custom: 34 days from tomorrow, each slot 2 free or 1 taken. */
	private static JsonElement schedule(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject data = new JsonObject();
		JsonArray taken = st().table("percustom_appoints");
		for (int i = 1; i < 35; i++) {
			String day = StandInServer.day(i);
			JsonObject o = new JsonObject();
			int free = 0;
			for (String slot : SLOTS) {
				boolean t = false;
				for (JsonObject a : list(taken)) {
					t |= day.equals(s(a, "date")) && slot.equals(s(a, "slot"));
				}
				o.addProperty(slot, t ? 1 : 2);
				free += t ? 0 : 1;
			}
			o.addProperty("status", free > 0 ? 2 : 1);
			data.add(day, o);
		}
		return data;
	}

	private static JsonElement appoint(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		String q = req.p("quantum");
		String slot = "am".equals(q) ? "am" : "pm1".equals(q) ? "pm_one" : "pm2".equals(q) ? "pm_two" : null;
		String date = req.p("date");
		if (slot == null || date.isEmpty()) {
			throw refuse("请选择预约时间");
		}
		if (req.p("uname").isEmpty() || req.p("phone").isEmpty()) {
			throw refuse("请填写姓名和电话");
		}
		for (JsonObject a : list(st().table("percustom_appoints"))) {
			if (date.equals(s(a, "date")) && slot.equals(s(a, "slot"))) {
				throw refuse("该时段已被预约");
			}
		}
		st().table("percustom_appoints").add(obj("uid", s(u, "uid"), "date", date, "slot", slot, "uname", req.p("uname"),
				"phone", req.p("phone"), "address", req.p("address"), "remark", req.p("remark")));
		u.addProperty("personal", "1");
		u.addProperty("personal_status", "1");
		notify(u, "您已预约私人定制服务：" + date + " " + q);
		reply.message = "预约成功";
		return null;
	}

	/** The voice challenge: a coupon is made (stage "3" = loud enough = the bigger one) for the user to claim. */
	private static JsonElement voiceCode(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject tpl = null;
		for (JsonObject t : list(st().table("coupon_templates"))) {
			if (req.p("source").equals(s(t, "source")) && req.p("stage").equals(s(t, "stage"))) {
				tpl = t;
			}
		}
		if (tpl == null) {
			throw refuse("活动已结束");
		}
		JsonObject c = ShopApi.issueCoupon(tpl);
		reply.message = "恭喜获得" + s(c, "price") + "元优惠券";
		return obj("id", s(c, "id"), "coupon_id", s(c, "id"), "price", s(c, "price"), "etime", s(c, "etime"),
				"number", s(c, "number"), "title", s(c, "title"), "rule", s(c, "rule"));
	}

	private static JsonElement claimCoupon(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		JsonObject c = find(st().table("coupons"), "id", req.p("coupon_id"));
		if (c == null) {
			throw refuse("优惠券不存在");
		}
		if (!s(c, "uid").isEmpty()) {
			throw refuse(s(c, "uid").equals(s(u, "uid")) ? "您已领取过该优惠券" : "优惠券已被领取");
		}
		c.addProperty("uid", s(u, "uid"));
		reply.message = "领取成功";
		return null;
	}

	// ---- in-house chat (no screen uses it any more) ----

	private static JsonElement addIm(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		if (req.p("content").isEmpty()) {
			throw refuse("消息不能为空");
		}
		st().table("chats").add(obj("id", st().nextId(), "from_uid", s(u, "uid"), "to_uid", req.p("to_uid"), "gid", req.p("gid"),
				"content", req.p("content"), "ctime", now(), "uname", s(u, "uname"), "avatar", s(u, "avatar")));
		return null;
	}

	private static JsonElement imList(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : list(st().table("chats"))) {
			if (s(u, "uid").equals(s(c, "to_uid"))) {
				out.add(c);
			}
		}
		return toArray(out);
	}

	private static JsonElement chatRecord(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		String other = req.p("uid");
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : list(st().table("chats"))) {
			String f = s(c, "from_uid"), t = s(c, "to_uid");
			if (f.equals(s(u, "uid")) && t.equals(other) || t.equals(s(u, "uid")) && f.equals(other)) {
				out.add(c);
			}
		}
		Collections.reverse(out);
		return toArray(page(out, req.page(), Math.max(1, toInt(req.p("pageSize"), 20))));
	}

	/** Home: adviser counts by role, the ads of the place, the training-camp counts. */
	private static JsonElement main(StandInServer.Req req, StandInServer.Reply reply) {
		int[] counts = new int[3];
		String[] roles = { "percoach", "artificer", "dietitian" };
		for (JsonObject a : list(st().table("advisers"))) {
			for (int i = 0; i < 3; i++) {
				counts[i] += roles[i].equals(s(a, "role")) ? 1 : 0;
			}
		}
		JsonObject train = st().db.getAsJsonObject("train");
		JsonObject u = st().currentUser(req);
		int joined = u == null ? 0 : arr(u, "train_joined").size();
		return obj("ssg", st().table("percustom_appoints").size(), "percoach", counts[0], "artificer", counts[1],
				"dietitian", counts[2], "advert", adsOf(toInt(req.p("place"), 2)),
				"train_info", obj("buy_count", s(train, "buy_count"), "not_start", s(train, "not_start"),
						"on_going", s(train, "on_going"), "join_count", joined));
	}

	private static JsonArray adsOf(int place) {
		JsonArray out = new JsonArray();
		for (JsonObject ad : list(st().table("ads"))) {
			if (toInt(s(ad, "place"), 0) == place) {
				out.add(ad);
			}
		}
		return out;
	}

	private static JsonElement ads(StandInServer.Req req, StandInServer.Reply reply) {
		return adsOf(toInt(req.p("place"), 2));
	}

	private static JsonElement rongToken(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		if (s(u, "rong_token").isEmpty()) {
			u.addProperty("rong_token", "rong" + s(u, "uid") + st().token(20));
		}
		return obj("token", s(u, "rong_token"));
	}

	private static JsonElement otherUser(StandInServer.Req req, StandInServer.Reply reply) {
		String uid = req.p("uid");
		JsonObject u = st().user(uid);
		if (u != null) {
			return obj("uid", uid, "uname", s(u, "uname"), "avatar", s(u, "avatar"));
		}
		JsonObject a = ShopApi.adviser(uid);
		if (a == null) {
			throw refuse("用户不存在");
		}
		return obj("uid", uid, "uname", s(a, "realName"), "avatar", s(a, "avatar"));
	}

	// ---- health (punch/index) ----

	/** Daily energy budget from the profile (Mifflin-St Jeor x 1.2, less 300 while on a diet). */
	static int budget(JsonObject u) {
		double w = d(u, "current_weight"), h = d(u, "height");
		int age = toInt(s(u, "age"), 0);
		if (age == 0 && s(u, "birthday").length() >= 4) {
			age = Calendar.getInstance().get(Calendar.YEAR) - toInt(s(u, "birthday").substring(0, 4), 1990);
		}
		if (w <= 0 || h <= 0) {
			return 1800;
		}
		double bmr = 10 * w + 6.25 * h - 5 * (age > 0 ? age : 30) + ("女".equals(s(u, "sex")) ? -161 : 5);
		return (int) Math.round(bmr * 1.2) - ("2".equals(s(u, "fat_request")) ? 300 : 0);
	}

	/** Energy of one punch: the sum of the numbers its tags carry in "unit" (e.g. "78大卡"). */
	static int energy(JsonObject punch) {
		int sum = 0;
		try {
			for (JsonElement e : JsonParser.parseString(s(punch, "dimention_info")).getAsJsonArray()) {
				String unit = s(e.getAsJsonObject(), "unit").replaceAll("[^0-9].*$", "");
				sum += toInt(unit, 0);
			}
		} catch (RuntimeException ignored) {
			// a punch without readable tags counts nothing
		}
		return sum;
	}

	/** The weight on a day: the current one from today on, else the last one recorded up to that day. */
	static String weightOn(JsonObject u, String date) {
		String w = s(u, "current_weight");
		if (date.compareTo(StandInServer.today()) >= 0) {
			return w;
		}
		for (JsonObject x : list(arr(u, "weights"))) {
			if (s(x, "date").compareTo(date) <= 0) {
				w = s(x, "weight");
			}
		}
		return w;
	}

	static JsonObject dayFigures(JsonObject u, String date) {
		int[] meals = new int[5];
		JsonArray[] lists = { new JsonArray(), new JsonArray(), new JsonArray(), new JsonArray(), new JsonArray() };
		TreeSet<String> days = new TreeSet<String>();
		for (JsonObject p : list(arr(u, "punches"))) {
			days.add(s(p, "punch_date"));
			if (!date.equals(s(p, "punch_date"))) {
				continue;
			}
			int k = "2".equals(s(p, "record_type")) ? 4 : Math.max(0, Math.min(3, toInt(s(p, "meal_type"), 1) - 1));
			meals[k] += energy(p);
			// a row as the app shows it: the meal's word and the time it was made
			JsonObject row = p.deepCopy();
			row.addProperty("ctime", new SimpleDateFormat("HH:mm").format(new Date(Long.parseLong(s(p, "ctime")) * 1000)));
			if (k < 4) {
				row.addProperty("meal_type", new String[] { "早餐", "午餐", "晚餐", "加餐" }[k]);
			}
			lists[k].add(row);
		}
		int total = budget(u), use = meals[0] + meals[1] + meals[2] + meals[3], exercise = meals[4];
		int left = total - use + exercise;
		String cw = s(u, "current_weight").isEmpty() ? "0" : s(u, "current_weight");
		String first = days.isEmpty() ? s(u, "reg_date") : days.first().compareTo(s(u, "reg_date")) < 0 ? days.first() : s(u, "reg_date");
		JsonObject o = obj("fat_request", s(u, "fat_request"), "measure_unit", s(u, "measure_unit").isEmpty() ? "0" : s(u, "measure_unit"),
				"uid", s(u, "uid"), "bmr", left, "bmr_total", total, "bmr_exercise", exercise, "bmr_use", use,
				"bmr_zao", meals[0], "bmr_zhong", meals[1], "bmr_wu", meals[2], "bmr_jia", meals[3],
				"bmr_percent", Math.min(100, use * 100 / Math.max(1, total + exercise)), "first_date", first,
				"current_date", date, "current_date_weight", weightOn(u, date).isEmpty() ? cw : weightOn(u, date),
				"current_weight", cw, "punch_day_count", days.size(),
				"goal_weight", s(u, "goal_weight").isEmpty() ? "0" : s(u, "goal_weight"));
		String[] keys = { "punch_list_zao", "punch_list_zhong", "punch_list_wan", "punch_list_jia", "punch_list_exercise" };
		for (int i = 0; i < 5; i++) {
			o.add(keys[i], lists[i]);
		}
		return o;
	}

	private static JsonElement healthIndex(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		String date = req.p("date").isEmpty() ? StandInServer.today() : req.p("date");
		return dayFigures(u, date);
	}

	// ---- personal information ----

	static JsonObject userInformation(JsonObject u) {
		int unread = arr(u, "messages").size();
		int serving = 0;
		for (JsonObject o : list(st().table("orders"))) {
			serving += s(o, "uid").equals(s(u, "uid")) && "1".equals(s(o, "status")) ? 1 : 0;
		}
		JsonObject o = obj("sys_msg_count", unread, "sys_serve_count", serving, "face", s(u, "avatar"));
		for (Map.Entry<String, JsonElement> e : u.entrySet()) {
			if (e.getValue().isJsonPrimitive() && !"password".equals(e.getKey()) && !"rong_token".equals(e.getKey())) {
				o.add(e.getKey(), e.getValue());
			}
		}
		if (s(u, "age").isEmpty() && s(u, "birthday").length() >= 4) {
			o.addProperty("age", Calendar.getInstance().get(Calendar.YEAR) - toInt(s(u, "birthday").substring(0, 4), 1990));
		}
		return o;
	}

	private static JsonElement userInfo(StandInServer.Req req, StandInServer.Reply reply) {
		return userInformation(st().mustUser(req));
	}

	private static final List<String> PROFILE_KEYS = java.util.Arrays.asList("uname", "intro", "sex", "birthday", "age", "height",
			"current_weight", "goal_weight", "fat_request", "measure_unit");

	private static JsonElement updateInfo(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		JsonObject p;
		try {
			p = JsonParser.parseString(req.p("paramets").isEmpty() ? "{}" : req.p("paramets")).getAsJsonObject();
		} catch (RuntimeException e) {
			throw refuse("参数错误");
		}
		for (Map.Entry<String, JsonElement> e : p.entrySet()) {
			if (!PROFILE_KEYS.contains(e.getKey()) || !e.getValue().isJsonPrimitive()) {
				continue;
			}
			String v = e.getValue().getAsString().trim();
			if ("sex".equals(e.getKey())) {
				// the body-profile wizard sends its wheel's index (0 女, 1 男); the profile shows the stored sex as written
				v = "0".equals(v) ? "女" : "1".equals(v) ? "男" : v;
			}
			if ("uname".equals(e.getKey()) && v.isEmpty()) {
				throw refuse("昵称不能为空");
			}
			if ("current_weight".equals(e.getKey()) && !v.equals(s(u, "current_weight"))) {
				JsonArray weights = arr(u, "weights");
				JsonObject today = find(weights, "date", StandInServer.today());
				if (today != null) {
					today.addProperty("weight", v);
				} else {
					weights.add(obj("date", StandInServer.today(), "weight", v));
				}
			}
			u.addProperty(e.getKey(), v);
		}
		byte[] avatar = req.files.get("avatar");
		if (avatar != null && avatar.length > 0) {
			String id = "a" + st().nextId();
			st().uploads.put(id, avatar);
			u.addProperty("avatar", "{host}/upload/" + id);
		}
		reply.message = "修改成功";
		return null;
	}

	private static JsonElement address(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		JsonObject a = u.getAsJsonObject("address");
		if (a == null) {
			return obj("addr_id", "", "uid", s(u, "uid"), "username", "", "phone", s(u, "phone"), "province", "", "city", "", "area", "",
					"province_name", "", "city_name", "", "area_name", "", "area_addr", "", "addr", "", "zipcode", "");
		}
		return a;
	}

	static String areaName(String id) {
		JsonObject a = find(st().table("areas"), "area_id", id);
		return a == null ? "" : s(a, "title");
	}

	private static JsonElement updateAddress(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		if (req.p("username").isEmpty() || req.p("phone").isEmpty() || req.p("addr").isEmpty()) {
			throw refuse("请填写完整的收货信息");
		}
		JsonObject old = u.getAsJsonObject("address");
		String pn = areaName(req.p("province")), cn = areaName(req.p("city")), an = areaName(req.p("area"));
		JsonObject a = obj("addr_id", old == null ? st().nextId() : s(old, "addr_id"), "uid", s(u, "uid"),
				"username", req.p("username"), "phone", req.p("phone"), "province", req.p("province"), "city", req.p("city"),
				"area", req.p("area"), "province_name", pn, "city_name", cn, "area_name", an, "area_addr", pn + "_" + cn + "_" + an,
				"addr", req.p("addr"), "zipcode", req.p("zipcode"));
		u.add("address", a);
		reply.message = "地址已保存";
		return null;
	}

	private static JsonElement area(StandInServer.Req req, StandInServer.Reply reply) {
		String pid = String.valueOf(toInt(req.p("pid"), 0));
		JsonArray out = new JsonArray();
		for (JsonObject a : list(st().table("areas"))) {
			if (pid.equals(s(a, "pid"))) {
				out.add(a);
			}
		}
		return out;
	}

	private static JsonElement bindEmail(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		String email = req.p("email");
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			throw refuse("邮箱格式不正确");
		}
		u.addProperty("email", email);
		u.addProperty("activate_email", "1");
		reply.message = "邮箱已绑定：" + email;
		return null;
	}

	private static JsonElement bindPhone(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		String phone = req.p("phone");
		checkPhone(phone);
		JsonObject other = userByPhone(phone);
		if (other != null && other != u) {
			throw refuse("该手机号已被绑定");
		}
		checkCode(phone, req.p("mcode"));
		u.addProperty("phone", phone);
		reply.message = "绑定成功";
		return null;
	}

	private static JsonElement resetPassword(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		String old = req.p("oldpw");
		if (!md5(old).equals(s(u, "password")) && !old.equalsIgnoreCase(s(u, "password"))) {
			throw refuse("当前密码错误");
		}
		checkNewPassword(req.p("newpw"), req.p("comparepw"));
		u.addProperty("password", md5(req.p("newpw")));
		reply.message = "密码修改成功";
		return null;
	}

	private static JsonElement setPassword(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		checkNewPassword(req.p("password"), req.p("confirm_password"));
		u.addProperty("password", md5(req.p("password")));
		u.addProperty("has_password", "1");
		reply.message = "密码设置成功";
		return null;
	}

	private static JsonElement feedback(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().currentUser(req);
		if (req.p("content").isEmpty()) {
			throw refuse("请填写反馈内容");
		}
		st().table("feedback").add(obj("id", st().nextId(), "uid", u == null ? "" : s(u, "uid"), "content", req.p("content"),
				"email", req.p("email"), "ctime", now()));
		reply.message = "感谢您的反馈";
		return null;
	}

	private static JsonElement weightChart(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		JsonArray out = new JsonArray();
		for (JsonObject w : list(arr(u, "weights"))) {
			out.add(obj("date", s(w, "date"), "weight", s(w, "weight"), "current_weight", s(w, "weight")));
		}
		return out;
	}

	/** Favourites: from=seller advisers, from=task packages; 10 a page ("pagae"). */
	private static JsonElement collectList(StandInServer.Req req, StandInServer.Reply reply) {
		JsonObject u = st().mustUser(req);
		boolean seller = "seller".equals(req.p("from"));
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonElement id : arr(u, seller ? "collect_seller" : "collect_task")) {
			JsonObject x = seller ? ShopApi.adviser(id.getAsString()) : ShopApi.task(id.getAsString());
			if (x != null) {
				all.add(seller ? ShopApi.adviserRow(x, req) : ShopApi.taskRow(x, req));
			}
		}
		Collections.reverse(all);
		int size = 10;
		return obj("totalPages", StandInServer.totalPages(all.size(), size), "nowPage", req.page(), "data", toArray(page(all, req.page(), size)));
	}

	private static JsonElement plans(StandInServer.Req req, StandInServer.Reply reply) {
		st().mustUser(req);
		JsonArray out = new JsonArray();
		for (JsonObject p : list(st().table("plans"))) {
			JsonObject row = p.deepCopy();
			row.remove("details");
			out.add(row);
		}
		return out;
	}

	private static JsonElement planDetail(StandInServer.Req req, StandInServer.Reply reply) {
		st().mustUser(req);
		JsonObject p = find(st().table("plans"), "id", req.p("plan_id"));
		if (p == null) {
			throw refuse("计划不存在");
		}
		return arr(p, "details");
	}
}
