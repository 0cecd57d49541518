// Stand-in for the ad server: serves the ads of ads.json in turn and counts the impressions, clicks and session reports it receives.
package ads;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * On 127.0.0.1:18070. The SDK's fixed hosts reach it as their HTTP proxy (http.proxyHost), so a
 * request is routed on its host and path; the files the ads name (images, videos, pages) and the
 * video's tracking URLs point at it directly.
 */
public final class AdServer {

	/** host + path prefix, the kind of ad, and what the request is: "ad" asks for one, the rest are reports. */
	private static final String[][] ROUTES = {
		{"tag.adserver.example/sdkbanner/", "banner", "ad"},
		{"tag.adserver.example/sdkreturn/", "banner", "impression"},
		{"tag.adserver.example/sdkclk/", "banner", "click"},
		{"tag.adserver.example/appanal/", "banner", "session"},
		{"tag.adserver.example/excep/", "banner", "exception"},
		{"tag.adserver.example/sdkinter/", "interstitial", "ad"},
		{"clicks.example/sdkclk/", "interstitial", "click"},
		{"mtag.adserver.example/sdkinter.mezzo/", "flexible", "ad"},
		{"mtag.adserver.example/sdkclk.mezzo/", "flexible", "click"},
		{"tag.adserver.example/flex.ad/", "ending", "ad"},
		{"tag.adserver.example/sdkclk.ad/", "ending", "click"},
		{"adserver.example/float.mezzo/", "floating", "ad"},
		{"adserver.example/sdkreturn.mezzo/", "floating", "impression"},
		{"adserver.example/sdkclk.mezzo/", "floating", "click"},
		{"adserver.example/appanal.mezzo/", "floating", "session"},
		{"adserver.example/movie.ad/", "video", "ad"},
		{"adserver.example/movie.mezzo/", "video", "ad"},
	};

	private static final Map<String, Integer> counts = new ConcurrentHashMap<>();
	private static final Map<String, Integer> turns = new HashMap<>();
	private static JSONObject data;
	private static HttpServer server;

	/** Starts the server once, then runs the phone (the example's start). */
	public static synchronized void start() {
		if (server != null)
			return;
		try {
			data = new JSONObject(new String(read("ads.json"), StandardCharsets.UTF_8));
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18070), 0);
			server.createContext("/", AdServer::handle);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "ad server");
				t.setDaemon(true);
				return t;
			}));
			server.start();
		} catch (IOException | JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** How many reports came of one kind: "banner impression 11", "floating click 51", "banner session", "video view 61". */
	public static int count(String key) {
		return counts.getOrDefault(key, 0);
	}

	/** The ads of one kind as the data file gives them; the next request gets the next one. */
	public static JSONArray ads(String kind) throws JSONException {
		return data.getJSONArray(kind);
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String where = ex.getRequestHeaders().getFirst("Host").replaceFirst(":.*", "") + path;
			Map<String, String> query = new HashMap<>();
			if (ex.getRequestURI().getRawQuery() != null)
				for (String pair : ex.getRequestURI().getRawQuery().split("&"))
					query.put(pair.replaceFirst("=.*", ""), pair.replaceFirst("^[^=]*=?", ""));
			if (path.startsWith("/files/") || path.startsWith("/movie/")) {
				String name = path.split("/")[2];
				reply(ex, 200, name.endsWith(".html") ? "text/html; charset=utf-8" : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream", read("files/" + name));
				return;
			}
			if (path.equals("/video")) {
				report("video " + query.get("event") + " " + query.get("ads_no"));
				reply(ex, 200, "text/plain", new byte[0]);
				return;
			}
			for (String[] route : ROUTES) {
				if (!where.startsWith(route[0]))
					continue;
				if (route[2].equals("ad"))
					serve(ex, route[1], where.substring(route[0].length()));
				else {
					report(route[1] + " " + route[2] + (query.containsKey("ads_no") ? " " + query.get("ads_no") : ""));
					reply(ex, 200, "text/plain", new byte[0]);
				}
				return;
			}
			reply(ex, 404, "text/plain", new byte[0]);
		} catch (RuntimeException | JSONException e) {
			reply(ex, 404, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * The next ad of a kind for "<app id><window id>": error_code 2 for an app id it doesn't know, 5
	 * when it has no ad of that kind. Floating ads are JSON with no error code (an unknown app gets
	 * 404), video ads JSON, the rest XML.
	 */
	private static void serve(HttpExchange ex, String kind, String appAndWindow) throws IOException, JSONException {
		boolean known = false;
		for (int i = 0; i < data.getJSONArray("apps").length(); i++)
			known |= appAndWindow.startsWith(data.getJSONArray("apps").getString(i));
		JSONArray ads = data.optJSONArray(kind);
		String error = !known ? "2" : ads == null || ads.length() == 0 ? "5" : "0";
		JSONObject ad = new JSONObject();
		if (error.equals("0")) {
			synchronized (turns) {
				int turn = turns.getOrDefault(kind, 0);
				turns.put(kind, turn + 1);
				ad = new JSONObject(ads.getJSONObject(turn % ads.length()).toString());
			}
			System.out.println("[ad server] " + kind + " ad " + ad.optString("ads_no") + " to " + appAndWindow);
		}
		if (kind.equals("floating")) {
			reply(ex, known ? 200 : 404, "application/json", ad.toString().getBytes(StandardCharsets.UTF_8));
			return;
		}
		ad.put("error_code", error);
		if (kind.equals("video")) {
			reply(ex, 200, "application/json", ad.toString().getBytes(StandardCharsets.UTF_8));
			return;
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ADInfo>");
		for (String key : ad.keySet())
			xml.append('<').append(key).append('>').append(ad.getString(key).replace("&", "&amp;").replace("<", "&lt;")).append("</").append(key).append('>');
		reply(ex, 200, "text/xml; charset=utf-8", xml.append("</ADInfo>").toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void report(String key) {
		int n = counts.merge(key, 1, Integer::sum);
		System.out.println("[ad server] " + key + " (" + n + ")");
	}

	private static byte[] read(String name) throws IOException {
		try (InputStream in = AdServer.class.getResourceAsStream(name)) {
			if (in == null)
				throw new IllegalArgumentException("no " + name);
			return in.readAllBytes();
		}
	}

	private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
