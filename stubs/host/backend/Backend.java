// Stand-in for the app's backend server: answers every DataRequestHandler request on 127.0.0.1:18080 from data.json beside it.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Content lists, paging, logins with sessions, membership levels, push settings per token and the
 * player's elive URL, all computed from the data file; link URLs point at small pages served here.
 */
public class Backend implements HttpHandler {
	public static final String URL = "http://127.0.0.1:18080";
	private static boolean started;

	private final JSONObject data;
	private final Map<String, JSONObject> members = new HashMap<>(), experts = new LinkedHashMap<>(), broadcasts = new LinkedHashMap<>();
	private final Map<String, String> sessions = new HashMap<>(); // session -> member id
	private final Map<String, JSONObject> push = new HashMap<>(); // push reg id -> {noti code: Y|N}

	/** Serves the port once per JVM; a port another copy already serves is left to it. */
	public static synchronized void start() {
		if (started)
			return;
		started = true;
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
			server.createContext("/", new Backend(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/host/backend/data.json")), StandardCharsets.UTF_8))));
			server.start();
		} catch (BindException e) {
			System.out.println("(backend: port 18080 is already served)");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	Backend(JSONObject data) throws Exception {
		this.data = data;
		index(members, "members", "id");
		index(experts, "experts", "ip_no");
		index(broadcasts, "broadcasts", "seqno");
	}

	private void index(Map<String, JSONObject> map, String list, String key) throws Exception {
		JSONArray a = data.getJSONArray(list);
		for (int i = 0; i < a.length(); i++)
			map.put(a.getJSONObject(i).getString(key), a.getJSONObject(i));
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		for (String s : new String[] { ex.getRequestURI().getRawQuery(), new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) })
			for (String kv : s == null ? new String[0] : s.split("&"))
				if (kv.indexOf('=') > 0)
					p.put(URLDecoder.decode(kv.substring(0, kv.indexOf('=')), "UTF-8"), URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), "UTF-8"));
		String path = ex.getRequestURI().getPath(), type = "text/plain", body;
		try {
			Object answer = path.startsWith("/page/") ? page(path.substring(6), p) : answer(path, p);
			if (answer instanceof JSONObject) {
				type = "application/json";
				body = ascii(answer.toString());
			} else {
				type = path.startsWith("/page/") ? "text/html" : type;
				body = (String) answer;
			}
		} catch (Exception e) {
			body = "error: " + e;
		}
		byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Non-ASCII as \\uXXXX, so the answer reads the same as UTF-8 or EUC-KR. */
	private static String ascii(String json) {
		StringBuilder sb = new StringBuilder();
		for (char c : json.toCharArray())
			sb.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		return sb.toString();
	}

	private Object answer(String path, Map<String, String> p) throws Exception {
		JSONObject m = members.get(sessions.get(p.getOrDefault("session", "")));
		switch (path) {
		case "/api/event":
			return new JSONObject().put("dataset", new JSONArray().put(new JSONObject().put("used", data.getJSONObject("event").getString("used")).put("link", URL + "/page/event")));
		case "/api/guide":
			JSONArray groups = new JSONArray();
			for (int i = 0; i < data.getJSONArray("guide").length(); i++)
				groups.put(new JSONObject().put("dataset", data.getJSONArray("guide").get(i)));
			return new JSONObject().put("textset", groups);
		case "/api/live":
			return new JSONObject().put("dataset", broadcastRows("live"));
		case "/api/option/live":
			return new JSONObject().put("dataset", broadcastRows("option"));
		case "/api/reply":
			return new JSONObject().put("iplistset", seriesRows("SE")).put("dataset", broadcastRows("replay"));
		case "/api/vod":
			return new JSONObject().put("liveset", broadcastRows("academy")).put("dataset", seriesRows("ED"));
		case "/api/vod/depth2":
			return new JSONObject().put("dataset", broadcastRows(p.getOrDefault("series", "")));
		case "/api/professor":
			JSONArray list = new JSONArray();
			for (JSONObject e : experts.values())
				if (e.getBoolean("futures") == "Y".equals(p.get("futures")))
					list.put(new JSONObject().put("ip_no", e.getString("ip_no")).put("ip_nick", e.getString("nick")).put("img_url", "")
							.put("link_url", URL + "/page/cafe?ip_no=" + e.getString("ip_no")).put("tuja_kind", e.getString("kind"))
							.put("moto", e.getString("moto")).put("cafe_url", URL + "/page/cafe?ip_no=" + e.getString("ip_no"))
							.put("join_url", URL + "/page/join?ip_no=" + e.getString("ip_no")));
			return new JSONObject().put("dataset", list);
		case "/api/strategy":
			return paged(data.getJSONObject("boards").optJSONArray(p.getOrDefault("list_gubun", "")), "post?board=" + p.get("list_gubun") + "&", p);
		case "/api/notice":
			return paged(data.getJSONArray("notices"), "notice?list=notices&", p);
		case "/api/option/notice":
			return paged(data.getJSONArray("option_notices"), "notice?list=option_notices&", p);
		case "/api/option/board":
			return optionBoard(p);
		case "/api/my/professor":
			return m == null ? new JSONObject().put("ERR", "F0003") : myExperts(m);
		case "/api/my/alarm":
			if (m == null)
				return new JSONObject().put("ERR", "F0003");
			return paged(m.getJSONArray("alarms"), null, p);
		case "/api/push/reg":
			if (p.getOrDefault("push_reg_id", "").isEmpty())
				return "[FAIL]";
			push.putIfAbsent(p.get("push_reg_id"), new JSONObject(data.getJSONObject("push_codes").toString()));
			return "[SUCCESS]";
		case "/api/push/noti":
			JSONArray settings = new JSONArray();
			JSONObject codes = push.get(p.getOrDefault("push_reg_id", ""));
			for (Iterator<String> it = codes == null ? new JSONObject().keys() : codes.keys(); it.hasNext();) {
				String code = it.next();
				settings.put(new JSONObject().put("notiCode", code).put("isSetting", codes.getString(code)));
			}
			return new JSONObject().put("list", settings);
		case "/api/push/noti/reg":
			codes = push.get(p.getOrDefault("push_reg_id", ""));
			String mode = p.getOrDefault("mode", "");
			if (codes == null || !codes.has(p.getOrDefault("noti_code", "")) || !mode.equals("reg") && !mode.equals("del"))
				return "[FAIL]";
			codes.put(p.get("noti_code"), mode.equals("reg") ? "Y" : "N");
			return "[SUCCESS]";
		case "/api/elive":
			return elive(p, m);
		case "/api/login":
			m = members.get(p.getOrDefault("user_id", ""));
			return m == null || !m.getString("pwd").equals(p.get("user_pwd")) ? new JSONObject().put("result", 1) : login(m);
		case "/api/login/sns":
			for (JSONObject member : members.values())
				if (p.getOrDefault("sns_token", "").equals(member.getJSONObject("sns").optString(p.getOrDefault("platform_type", ""), null)))
					return login(member);
			return new JSONObject().put("result", 3);
		}
		return null;
	}

	private JSONObject login(JSONObject m) throws Exception {
		if (m.getBoolean("dormant"))
			return new JSONObject().put("result", 2).put("custId", m.getString("custId"));
		String session = UUID.randomUUID().toString();
		sessions.put(session, m.getString("id"));
		return new JSONObject().put("result", 0).put("session", session).put("user_id", m.getString("id")).put("nickname", m.getString("nick"));
	}

	/**
	 * An unknown seqno, a live that has not started or a VOD without a recording F0001, an ended
	 * live F0002; a paid one without a session F0003; a level below the broadcast's F0004 for an
	 * associate member, F0005 otherwise; then the live lecture or the recording.
	 */
	private String elive(Map<String, String> p, JSONObject m) throws Exception {
		JSONObject b = broadcasts.get(p.getOrDefault("seqno", ""));
		boolean live = "L".equals(p.get("play_kind"));
		if (b == null || live && b.getString("onair").equals("0") || !live && b.getString("rec").isEmpty())
			return "ERR:F0001";
		if (live && !b.getString("onair").equals("1"))
			return "ERR:F0002";
		if (b.getInt("price") > 0 && m == null)
			return "ERR:F0003";
		int level = m == null ? 0 : m.getInt("level");
		if (level < b.getInt("level"))
			return level == 1 ? "ERR:F0004" : "ERR:F0005";
		if (!live)
			return "eliveh://127.0.0.1:18091/" + b.getString("rec");
		int guest = Math.abs(p.getOrDefault("device_id", "").hashCode() % 10000);
		String nick = m != null ? m.getString("nick") : data.getString("guest_nick") + guest;
		return "elive://127.0.0.1:18090/" + (m != null ? m.getString("id") : "guest" + guest) + "/" + data.getString("lecture_pass") + "/"
				+ URLEncoder.encode(nick, StandardCharsets.UTF_8).replace("+", "%20");
	}

	/** The list's broadcasts, but for ended ones without a recording. */
	private JSONArray broadcastRows(String list) throws Exception {
		JSONArray rows = new JSONArray();
		for (JSONObject b : broadcasts.values()) {
			if (!b.getString("list").equals(list) || b.getString("onair").equals("E") && b.getString("rec").isEmpty())
				continue;
			JSONObject e = experts.get(b.getString("ip_no"));
			rows.put(new JSONObject().put("seqno", b.getString("seqno")).put("title", b.getString("title")).put("content", b.optString("content"))
					.put("ip_id", e.getString("nick")).put("type", e.getString("type")).put("img_url", "").put("start", time(b.get("start")))
					.put("end", time(b.get("end"))).put("onair", b.getString("onair")).put("price", b.getInt("price")));
		}
		return rows;
	}

	/** A number is that many minutes from now. */
	private static String time(Object t) {
		return t instanceof Number ? new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + ((Number) t).longValue() * 60000)) : (String) t;
	}

	private JSONArray seriesRows(String gubun) throws Exception {
		JSONArray rows = new JSONArray();
		for (int i = 0; i < data.getJSONArray("series").length(); i++) {
			JSONObject s = data.getJSONArray("series").getJSONObject(i);
			if (s.getString("gubun").equals(gubun))
				rows.put(new JSONObject().put("gubun", gubun).put("contents", s.getString("contents")).put("ip_nick", experts.get(s.getString("ip_no")).getString("nick"))
						.put("img_url", "").put("link_url", URL + "/api/vod/depth2?series=" + s.getString("id")));
		}
		return rows;
	}

	/** Page "page" (from 1) of "page_size" items; the author's nickname and, with a page path, a link to each item's page. */
	private JSONObject paged(JSONArray items, String page, Map<String, String> p) throws Exception {
		JSONArray rows = new JSONArray();
		int size = number(p, "page_size", 20), from = Math.max(0, (number(p, "page", 1) - 1) * size);
		for (int i = from; items != null && i < Math.min(items.length(), from + size); i++) {
			JSONObject item = new JSONObject(items.getJSONObject(i).toString());
			if (item.has("ip_no"))
				item.put("ip_nick", experts.get(item.getString("ip_no")).getString("nick")).put("img_url", "");
			if (item.has("tag"))
				item.put("ip_nick", item.getString("tag"));
			if (page != null)
				item.put("link_url", URL + "/page/" + page + "no=" + i);
			rows.put(item);
		}
		return new JSONObject().put("totalcount", items == null ? 0 : items.length()).put("dataset", rows);
	}

	private static int number(Map<String, String> p, String key, int otherwise) {
		try {
			return Integer.parseInt(p.get(key));
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/**
	 * A board paged by message sequence, newest first: a page starts at p_current_sequence (or the
	 * newest post); its block of ten pages begins at p_start_page; each "pageMove" holds a page's
	 * 'current','start sequence','start page','page' and nextArrow the sequence the next block starts at.
	 */
	private JSONObject optionBoard(Map<String, String> p) throws Exception {
		JSONArray posts = data.getJSONObject("option_board").getJSONArray("posts"), rows = new JSONArray(), paging = new JSONArray();
		int size = data.getJSONObject("option_board").getInt("page_size"), from = 0;
		if (p.containsKey("p_current_sequence"))
			for (long seq = Long.parseLong(p.get("p_current_sequence")); from < posts.length() && Long.parseLong(posts.getJSONObject(from).getString("messageId")) > seq;)
				from++;
		for (int i = from; i < Math.min(posts.length(), from + size); i++) {
			JSONObject post = new JSONObject(posts.getJSONObject(i).toString());
			rows.put(post.put("nickNm", experts.get(post.getString("ip_no")).getString("nick")).put("persnaImg", ""));
		}
		int startPage = number(p, "p_start_page", 1);
		for (int page = startPage; page < startPage + 10; page++)
			paging.put(new JSONObject().put("pageMove", "'" + sequence(posts, (page - 1) * size) + "','" + sequence(posts, (startPage - 1) * size) + "','" + startPage + "','" + page + "'"));
		JSONObject info = new JSONObject().put("nextArrow", sequence(posts, (startPage + 9) * size)).put("paging", paging);
		return new JSONObject().put("board", new JSONObject().put("info", info).put("normalList", rows));
	}

	/** The message id at index i, or 0 (before every post) past the end. */
	private static String sequence(JSONArray posts, int i) throws Exception {
		return i < posts.length() ? posts.getJSONObject(i).getString("messageId") : "0";
	}

	/** The member's experts, each with its broadcast on air (onair 1), else its after-hours VOD (3), else none (0). */
	private JSONObject myExperts(JSONObject m) throws Exception {
		JSONArray rows = new JSONArray();
		JSONObject levels = m.getJSONObject("experts");
		for (String ipNo : experts.keySet()) {
			if (!levels.has(ipNo))
				continue;
			JSONObject e = experts.get(ipNo), shown = null;
			for (JSONObject b : broadcasts.values()) {
				if (!b.getString("ip_no").equals(ipNo))
					continue;
				if (b.getString("onair").equals("1")) {
					shown = b;
					break;
				}
				if (shown == null && b.getString("onair").equals("D"))
					shown = b;
			}
			rows.put(new JSONObject().put("seqno", shown == null ? "" : shown.getString("seqno")).put("ip_no", ipNo)
					.put("title", shown == null ? e.getString("moto") : shown.getString("title")).put("ip_nick", e.getString("nick")).put("img_url", "")
					.put("cafe_url", URL + "/page/cafe?ip_no=" + ipNo).put("start", shown == null ? "" : time(shown.get("start")))
					.put("onair", shown == null ? 0 : shown.getString("onair").equals("1") ? 1 : 3).put("price", shown == null ? 0 : shown.getInt("price"))
					.put("btype", "").put("svc_group", e.getString("svc_group")).put("lv", levels.getString(ipNo)));
		}
		return new JSONObject().put("dataset", rows);
	}

	/** The small pages the data's links point at; a page shows who is logged in, or offers the login. */
	private String page(String name, Map<String, String> p) throws Exception {
		JSONObject m = members.get(sessions.get(p.getOrDefault("session", ""))), e = experts.get(p.getOrDefault("ip_no", ""));
		String title, text;
		if (name.equals("event")) {
			title = data.getJSONObject("event").getString("title");
			text = data.getJSONObject("event").getString("text");
		} else if (name.equals("cafe") && e != null) {
			title = e.getString("nick") + " 카페";
			text = e.getString("kind") + " | " + e.getString("moto") + "<p><a href=\"" + URL + "/page/join?ip_no=" + e.getString("ip_no") + "\">가입</a>";
		} else if (name.equals("join") && e != null) {
			title = e.getString("nick") + " 카페 가입";
			text = m == null ? "로그인 후 가입할 수 있습니다." : m.getString("nick") + "님, " + (m.getJSONObject("experts").has(e.getString("ip_no")) ? "이미 가입한 카페입니다." : "가입 신청을 받았습니다.");
		} else if ((name.equals("post") || name.equals("notice")) && p.containsKey("no")) {
			JSONArray items = name.equals("post") ? data.getJSONObject("boards").optJSONArray(p.getOrDefault("board", "")) : data.optJSONArray(p.getOrDefault("list", ""));
			int no = number(p, "no", -1);
			if (items == null || no < 0 || no >= items.length())
				return null;
			JSONObject item = items.getJSONObject(no);
			title = item.getString("title");
			text = (item.has("ip_no") ? experts.get(item.getString("ip_no")).getString("nick") : item.getString("tag")) + " | " + item.getString("reg_date")
					+ " | 조회 " + item.getInt("bd_ref") + (item.has("body") ? "<p>" + item.getString("body") : "");
		} else {
			return null;
		}
		return "<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + text + "<p>"
				+ (m == null ? "<a href=\"javascript:Android.showLoginPopup()\">로그인</a>" : m.getString("nick") + "님") + "</body></html>";
	}
}
