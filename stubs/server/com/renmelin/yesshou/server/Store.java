/*
 * Part of the stand-in for the app's backend (see StandInServer): the in-memory state, seeded from seed.json.
 */
package com.renmelin.yesshou.server;

import static com.renmelin.yesshou.server.StandInServer.arr;
import static com.renmelin.yesshou.server.StandInServer.find;
import static com.renmelin.yesshou.server.StandInServer.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

final class Store {
	/** The seed, changed in place: advisers, tasks, areas, foods, users, orders, ... */
	final JsonObject db;
	/** YESSHOUSESSID -> uid ("" while nobody is logged in on that session). */
	final Map<String, String> sessions = new HashMap<String, String>();
	/** YS_LOGGED_USER -> uid. */
	final Map<String, String> logins = new HashMap<String, String>();
	/** phone -> the last SMS code sent to it. */
	final Map<String, String> smsCodes = new HashMap<String, String>();
	/** upload id -> bytes, served at /upload/<id>. */
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	/** The order (or recharge) that the app last asked to pay by WeChat: the one WeChat's notice is about. */
	String weChatOrder;
	private final SecureRandom random = new SecureRandom();
	private int seq = 1000;

	Store(JsonObject seed) {
		this.db = seed;
	}

	JsonArray table(String name) {
		return arr(db, name);
	}

	String nextId() {
		return String.valueOf(++seq);
	}

	String token(int length) {
		String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}

	String digits(int length) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	JsonObject user(String uid) {
		return uid == null ? null : find(table("users"), "uid", uid);
	}

	/** The user that the request's cookies name: YS_LOGGED_USER first, else the session's user. */
	JsonObject currentUser(StandInServer.Req req) {
		String login = req.cookies.get("YS_LOGGED_USER");
		if (login != null && logins.containsKey(login)) {
			return user(logins.get(login));
		}
		String sess = req.cookies.get("YESSHOUSESSID");
		if (sess != null && sessions.containsKey(sess) && !sessions.get(sess).isEmpty()) {
			return user(sessions.get(sess));
		}
		return null;
	}

	/** The logged-in user, or a refusal with result "2" (not logged in). */
	JsonObject mustUser(StandInServer.Req req) {
		JsonObject u = currentUser(req);
		if (u == null) {
			throw new StandInServer.Refused("2", "请先登录");
		}
		return u;
	}

	/** Logs the user in on this request: a new YS_LOGGED_USER cookie, and the session knows the user. */
	void login(StandInServer.Req req, JsonObject user) {
		String token = "u" + s(user, "uid") + token(24);
		logins.put(token, s(user, "uid"));
		String sess = req.cookies.get("YESSHOUSESSID");
		if (sess != null && sessions.containsKey(sess)) {
			sessions.put(sess, s(user, "uid"));
		}
		req.setCookie("YS_LOGGED_USER", token);
	}

	void logout(StandInServer.Req req) {
		logins.remove(req.cookies.get("YS_LOGGED_USER"));
		String sess = req.cookies.get("YESSHOUSESSID");
		if (sess != null) {
			sessions.remove(sess);
		}
	}
}
