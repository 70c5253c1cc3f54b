/*
 * Stand-in for the app's backend, which can't be had: a small working replacement written for the tests and
 * the start. It answers the request paths that the app's HttpFactories name (the host is ignored, only the
 * last two path segments count, e.g. /passport/login.html) on a free loopback port (a small HTTP/1.1 server on
 * a plain socket, so that header names go out as written), with the reply envelope
 * that BaseEntity reads: {"result":"0","message":"…","retCode":"","retCodeMessage":"","data":…}.
 * State is kept in memory and seeded from stubs/server/seed.json (system property yesshou.server.seed
 * overrides the path). Nothing here is the real service: every answer is worked out from what was sent.
 */
package com.renmelin.yesshou.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class StandInServer {

	/** One request: its path, its form or multipart fields, its uploaded files and the cookies it sent. */
	public static final class Req {
		public final String path;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		public final Map<String, String> cookies = new HashMap<String, String>();
		final List<String> setCookies = new ArrayList<String>();

		Req(String path) {
			this.path = path;
		}

		public String p(String name) {
			String v = params.get(name);
			return v == null ? "" : v.trim();
		}

		public int page() {
			int page = toInt(params.containsKey("page") ? p("page") : p("pagae"), 1);
			return page < 1 ? 1 : page;
		}

		public void setCookie(String name, String value) {
			setCookies.add(name + "=" + value + "; path=/");
		}
	}

	/** A refused request: answered with this result code and message. */
	public static final class Refused extends RuntimeException {
		final String result;

		Refused(String result, String message) {
			super(message);
			this.result = result;
		}
	}

	/** One endpoint: answers the `data` of the reply; the message may be set through {@link Reply}. */
	interface Handler {
		JsonElement handle(Req req, Reply reply);
	}

	/** The message of a successful reply ("ok" unless a handler says otherwise). */
	static final class Reply {
		String message = "ok";
	}

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
	private static final Map<String, Handler> ROUTES = new HashMap<String, Handler>();
	private static ServerSocket server;
	private static ExecutorService pool;
	static Store store;

	private StandInServer() {
	}

	/** Starts the server on a free loopback port (once) and answers that port. */
	public static synchronized int start() {
		if (server != null) {
			return server.getLocalPort();
		}
		try {
			if (store == null) {
				store = new Store(readSeed());
			}
			if (ROUTES.isEmpty()) {
				AccountApi.register();
				ShopApi.register();
				PunchApi.register();
			}
			final ServerSocket s = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
			final ExecutorService p = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stand-in-server");
				t.setDaemon(true);
				return t;
			});
			p.execute(() -> {
				while (!s.isClosed()) {
					try {
						Socket c = s.accept();
						p.execute(() -> serve(c));
					} catch (IOException | RuntimeException e) {
						// closed by stop()
					}
				}
			});
			server = s;
			pool = p;
			return s.getLocalPort();
		} catch (IOException e) {
			throw new IllegalStateException("stand-in server did not start", e);
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			try {
				server.close();
			} catch (IOException ignored) {
				// already closed
			}
			pool.shutdownNow();
			server = null;
			pool = null;
		}
	}

	/** Drops everything sent so far and seeds the state again. */
	public static synchronized void reset() {
		store = new Store(readSeed());
	}

	/** "http://127.0.0.1:port" of the running server (starting it if needed). */
	public static String baseUrl() {
		return "http://127.0.0.1:" + start();
	}

	/** The last SMS code made for this phone, or null (tests read it as the user would read the SMS). */
	public static String lastSmsCode(String phone) {
		Store st = store;
		if (st == null) {
			return null;
		}
		synchronized (st) {
			return st.smsCodes.get(phone);
		}
	}

	/** The adviser with this uid confirms the bookings that wait for them (the adviser's side, which the app has no screen for). */
	public static void adviserConfirms(String guid) {
		synchronized (store) {
			ShopApi.adviserConfirms(guid);
		}
	}

	/**
	 * WeChat's server notice to the backend (the app leaves marking a WeChat payment paid to it): the order or recharge
	 * that the app last sent to WeChat pay is paid. Tests call it after WeChat's paid answer.
	 */
	public static void weChatNotifiesPaid() {
		synchronized (store) {
			ShopApi.weChatPaid();
		}
	}

	static void route(Handler handler, String... paths) {
		for (String path : paths) {
			ROUTES.put(path, handler);
		}
	}

	private static JsonObject readSeed() {
		String path = System.getProperty("yesshou.server.seed", "stubs/server/seed.json");
		try {
			return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8))
					.getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException("seed data not found at " + path, e);
		}
	}

	/**
	 * One HTTP/1.1 exchange on its own connection (answered with Connection: close). A plain socket rather
	 * than com.sun.net.httpserver, whose header map sends "Set-cookie" while the app looks for "Set-Cookie".
	 */
	private static void serve(Socket socket) {
		try (Socket c = socket) {
			InputStream in = new BufferedInputStream(c.getInputStream());
			OutputStream out = c.getOutputStream();
			String[] line = readLine(in).split(" ");
			if (line.length < 2) {
				return;
			}
			Map<String, String> headers = new HashMap<String, String>();
			for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
				int colon = h.indexOf(':');
				if (colon > 0) {
					String name = h.substring(0, colon).trim().toLowerCase();
					String value = h.substring(colon + 1).trim();
					headers.put(name, headers.containsKey(name) && "cookie".equals(name) ? headers.get(name) + ";" + value : value);
				}
			}
			if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
				out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
			}
			byte[] body = readBody(in, headers);
			URI uri = URI.create(line[1]);
			String path = uri.getRawPath() == null ? "/" : uri.getRawPath();
			String base = "http://127.0.0.1:" + c.getLocalPort();
			if (path.startsWith("/img/") || path.startsWith("/upload/")) {
				byte[] bytes;
				synchronized (store) {
					bytes = path.startsWith("/upload/") ? store.uploads.get(path.substring(8)) : null;
				}
				if (bytes == null && path.startsWith("/upload/")) {
					respond(out, 404, "text/plain", new byte[0], new ArrayList<String>());
				} else {
					respond(out, 200, path.endsWith(".jpg") ? "image/jpeg" : "image/png",
							bytes != null ? bytes : solidPng(0xFF404040 | (path.hashCode() & 0x7F7F7F)), new ArrayList<String>());
				}
				return;
			}
			Req req = new Req(path);
			String cookie = headers.get("cookie");
			if (cookie != null) {
				for (String kv : cookie.split(";")) {
					int eq = kv.indexOf('=');
					if (eq > 0) {
						req.cookies.put(kv.substring(0, eq).trim(), kv.substring(eq + 1).trim());
					}
				}
			}
			if (uri.getRawQuery() != null) {
				parseForm(uri.getRawQuery(), req.params);
			}
			String type = headers.get("content-type");
			if (type != null && type.toLowerCase().startsWith("multipart/")) {
				parseMultipart(body, type, req);
			} else if (body.length > 0) {
				parseForm(new String(body, StandardCharsets.UTF_8), req.params);
			}
			JsonObject reply = answer(req);
			int status = reply.remove("status").getAsInt();
			byte[] json = GSON.toJson(reply).replace("{host}", base).getBytes(StandardCharsets.UTF_8);
			respond(out, status, "application/json; charset=utf-8", json, req.setCookies);
		} catch (IOException | RuntimeException e) {
			// the client went away, or sent something that is not HTTP: nothing to answer
		}
	}

	/** Runs the endpoint of the request's path (its last two segments) and wraps what it answers in the envelope. */
	private static JsonObject answer(Req req) {
		String[] seg = req.path.split("/");
		String key = seg.length >= 2 ? "/" + seg[seg.length - 2] + "/" + seg[seg.length - 1] : req.path;
		Handler handler = ROUTES.get(key);
		JsonObject out = new JsonObject();
		if (handler == null) {
			envelope(out, 404, "1", "unknown request " + key, null);
			return out;
		}
		Reply reply = new Reply();
		try {
			JsonElement data;
			synchronized (store) {
				data = handler.handle(req, reply);
			}
			envelope(out, 200, "0", reply.message, data);
		} catch (Refused r) {
			req.setCookies.clear();
			envelope(out, 200, r.result, r.getMessage(), null);
		} catch (RuntimeException e) {
			req.setCookies.clear();
			envelope(out, 500, "1", "server error: " + e, null);
		}
		return out;
	}

	private static void envelope(JsonObject out, int status, String result, String message, JsonElement data) {
		out.addProperty("status", status);
		out.addProperty("result", result);
		out.addProperty("message", message);
		out.addProperty("retCode", "");
		out.addProperty("retCodeMessage", "");
		if (data != null) {
			out.add("data", data);
		}
	}

	private static void respond(OutputStream out, int status, String type, byte[] body, List<String> cookies) throws IOException {
		StringBuilder h = new StringBuilder("HTTP/1.1 ").append(status).append(status == 200 ? " OK" : status == 404 ? " Not Found" : " Error")
				.append("\r\nContent-Type: ").append(type).append("\r\nContent-Length: ").append(body.length);
		for (String c : cookies) {
			h.append("\r\nSet-Cookie: ").append(c);
		}
		h.append("\r\nConnection: close\r\n\r\n");
		out.write(h.toString().getBytes(StandardCharsets.UTF_8));
		out.write(body);
		out.flush();
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int b = in.read(); b >= 0 && b != '\n'; b = in.read()) {
			if (b != '\r') {
				line.write(b);
			}
		}
		return new String(line.toByteArray(), StandardCharsets.UTF_8);
	}

	private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
			for (int size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); size > 0;
					size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
				body.write(readN(in, size));
				readLine(in);
			}
			while (!readLine(in).isEmpty()) {
				// trailers
			}
		} else {
			body.write(readN(in, toInt(headers.get("content-length"), 0)));
		}
		return body.toByteArray();
	}

	private static byte[] readN(InputStream in, int n) throws IOException {
		byte[] b = new byte[n];
		for (int off = 0, r; off < n; off += r) {
			r = in.read(b, off, n - off);
			if (r < 0) {
				throw new IOException("body cut short");
			}
		}
		return b;
	}

	private static void parseForm(String form, Map<String, String> into) {
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	/** multipart/form-data: text parts become params, parts with a filename become files. */
	private static void parseMultipart(byte[] body, String type, Req req) {
		int b = type.indexOf("boundary=");
		if (b < 0) {
			return;
		}
		String boundary = type.substring(b + 9).replace("\"", "");
		int semi = boundary.indexOf(';');
		if (semi >= 0) {
			boundary = boundary.substring(0, semi);
		}
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF after the boundary
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, delim, start);
			if (headEnd < 0 || next < 0) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int dataEnd = next - 2; // CRLF before the next boundary
			byte[] data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
			System.arraycopy(body, headEnd + 4, data, 0, data.length);
			String name = headerAttr(head, "name");
			String filename = headerAttr(head, "filename");
			if (name != null) {
				if (filename != null) {
					req.files.put(name, data);
				} else {
					req.params.put(name, new String(data, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static String headerAttr(String head, String attr) {
		int i = head.indexOf(" " + attr + "=\"");
		if (i < 0) {
			i = head.indexOf(";" + attr + "=\"");
		}
		if (i < 0) {
			return null;
		}
		int s = i + attr.length() + 3;
		int e = head.indexOf('"', s);
		return e < 0 ? null : head.substring(s, e);
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** A 16x16 PNG of one colour, written by hand (no image library on the server side). */
	static byte[] solidPng(int argb) {
		try {
			int size = 16;
			byte[] raw = new byte[size * (1 + size * 3)];
			for (int y = 0, k = 0; y < size; y++) {
				raw[k++] = 0;
				for (int x = 0; x < size; x++) {
					raw[k++] = (byte) (argb >> 16);
					raw[k++] = (byte) (argb >> 8);
					raw[k++] = (byte) argb;
				}
			}
			Deflater d = new Deflater();
			d.setInput(raw);
			d.finish();
			byte[] buf = new byte[1024];
			int zl = d.deflate(buf);
			byte[] idat = new byte[zl];
			System.arraycopy(buf, 0, idat, 0, zl);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
			byte[] ihdr = { 0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0 };
			chunk(out, "IHDR", ihdr);
			chunk(out, "IDAT", idat);
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		out.write(new byte[] { (byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length });
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		long c = crc.getValue();
		out.write(new byte[] { (byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c });
	}

	// ---- small helpers shared by the endpoint classes ----

	static Refused refuse(String message) {
		return new Refused("1", message);
	}

	static int toInt(String s, int dflt) {
		try {
			return s == null || s.isEmpty() ? dflt : (int) Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	static double toDouble(String s, double dflt) {
		try {
			return s == null || s.isEmpty() ? dflt : Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	static String s(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static double d(JsonObject o, String key) {
		return toDouble(s(o, key), 0);
	}

	static JsonArray arr(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		if (e == null || !e.isJsonArray()) {
			JsonArray a = new JsonArray();
			if (o != null) {
				o.add(key, a);
			}
			return a;
		}
		return e.getAsJsonArray();
	}

	static List<JsonObject> list(JsonArray a) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : a) {
			l.add(e.getAsJsonObject());
		}
		return l;
	}

	static JsonObject find(JsonArray a, String key, String value) {
		for (JsonElement e : a) {
			if (value.equals(s(e.getAsJsonObject(), key))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static JsonArray toArray(List<JsonObject> l) {
		JsonArray a = new JsonArray();
		for (JsonObject o : l) {
			a.add(o);
		}
		return a;
	}

	/** The 1-based page of a list, `size` a page. */
	static List<JsonObject> page(List<JsonObject> all, int page, int size) {
		int from = Math.min(all.size(), (page - 1) * size);
		return new ArrayList<JsonObject>(all.subList(from, Math.min(all.size(), from + size)));
	}

	static int totalPages(int count, int size) {
		return Math.max(1, (count + size - 1) / size);
	}

	static String md5(String s) {
		try {
			byte[] h = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte x : h) {
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String today() {
		return day(0);
	}

	static String day(int offset) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
	}

	static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/** Distance in km between two points (degrees), on a sphere. */
	static double km(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			Object v = kv[i + 1];
			if (v instanceof JsonElement) {
				o.add((String) kv[i], (JsonElement) v);
			} else {
				o.addProperty((String) kv[i], v == null ? "" : String.valueOf(v));
			}
		}
		return o;
	}
}
