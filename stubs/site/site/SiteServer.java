/*
 * Stand-in for the wiki site's interface server, which can't be had here. It listens on this
 * machine, on the port of the app's setting Constant.SITE_URL, and computes every answer from
 * stubs/site/data.json and the request's parameters: filter, order (newest first), page.
 */
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.welnetro.androidbaike.tool.Constant;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SiteServer implements HttpHandler {
	private final HttpServer server;

	private final JSONObject data;

	private SiteServer(HttpServer server, JSONObject data) {
		this.server = server;
		this.data = data;
	}

	public static SiteServer start() throws IOException, JSONException {
		JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths
				.get("stubs/site/data.json")), StandardCharsets.UTF_8));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1",
				URI.create(Constant.SITE_URL).getPort()), 0);
		SiteServer site = new SiteServer(server, data);
		server.createContext("/", site);
		server.start();
		return site;
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		byte[] body;
		int status = 200;
		try {
			Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
			String path = exchange.getRequestURI().getPath();
			JSONArray value;
			if (path.equals("/category/list")) {
				value = select("categories", "baike_id", query.get("baike_id"));
			} else if (path.equals("/article/list")) {
				value = articles(query);
			} else if (path.equals("/message/list")) {
				value = select("messages", "app_id", query.get("app_id"));
			} else {
				throw new IllegalArgumentException("no such interface: " + path);
			}
			body = new JSONObject().put("value", value).toString().getBytes(StandardCharsets.UTF_8);
		} catch (RuntimeException | JSONException e) {
			status = 400;
			body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The entries of one data list whose field equals the value, in the data's order. */
	private JSONArray select(String list, String field, String value) throws JSONException {
		JSONArray all = data.getJSONArray(list);
		JSONArray found = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject item = all.getJSONObject(i);
			if (item.getString(field).equals(value)) {
				found.put(item);
			}
		}
		return found;
	}

	/** A site's (and a category's) articles, newest (highest id) first, from row start, at most limit. */
	private JSONArray articles(Map<String, String> query) throws JSONException {
		JSONArray site = select("articles", "baike_id", query.get("baike_id"));
		String category = query.get("category_id");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; i < site.length(); i++) {
			JSONObject item = site.getJSONObject(i);
			if (category == null || item.getString("category_id").equals(category)) {
				rows.add(item);
			}
		}
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.optInt("id") - a.optInt("id");
			}
		});
		int start = Integer.parseInt(query.get("start"));
		int end = Math.min(rows.size(), start + Integer.parseInt(query.get("limit")));
		JSONArray page = new JSONArray();
		for (int i = start; i < end; i++) {
			page.put(new JSONObject().put("id", rows.get(i).getInt("id"))
					.put("title", rows.get(i).getString("title")));
		}
		return page;
	}

	private static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				try {
					query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				} catch (IOException e) {
					throw new IllegalArgumentException(e);
				}
			}
		}
		return query;
	}
}
