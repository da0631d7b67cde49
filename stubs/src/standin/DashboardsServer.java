/*
 * A POST to the login path checks both keys and stores a random token with the posted tenant. A
 * POST to the dashboard path needs that token in IMS-JWT and the same tenant in Tenant-Id. It then
 * writes the parsed dashboard once, answering 412 while that file exists.
 */
package standin;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in (stubs/) of the dashboards service and its access-key login, on one port. The login
 * hands out a token for the access and secret key pair it was started with; each dashboard it
 * accepts is kept as folder/title.json under its store folder. Dashboard text is read as the
 * utility's own Gson reads JSON. Settings: dashboards.port (default
 * 8082), dashboards.dir (default dashboards-store), dashboards.accesskey and dashboards.secretkey
 * (default AK and SK).
 */
public final class DashboardsServer {

	private final String accessKey;
	private final String secretKey;
	private final Path store;
	/** Tenant of each token handed out. */
	private final Map<String, String> tokens = new ConcurrentHashMap<>();

	public DashboardsServer(String accessKey, String secretKey, Path store) {
		this.accessKey = accessKey;
		this.secretKey = secretKey;
		this.store = store;
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.getInteger("dashboards.port", 8082);
		new DashboardsServer(System.getProperty("dashboards.accesskey", "AK"), System.getProperty("dashboards.secretkey", "SK"),
				Paths.get(System.getProperty("dashboards.dir", "dashboards-store"))).start(port);
		System.out.println("Dashboards stand-in listening on http://127.0.0.1:" + port);
	}

	/** Serves on the port (0 picks a free one) and answers the server. */
	public HttpServer start(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/ims/api/v1/access_keys/login", exchange -> answer(exchange, login(read(exchange))));
		http.createContext("/dashboards/api/v1/dashboard", exchange -> answer(exchange, post(exchange)));
		http.start();
		return http;
	}

	private JSONObject login(JSONObject body) {
		if (!accessKey.equals(body.optString("access_key")) || !secretKey.equals(body.optString("access_secret_key"))) {
			return new JSONObject().put("statusCode", "401").put("error", "invalid access key or secret key");
		}
		String token = UUID.randomUUID().toString();
		tokens.put(token, body.optString("tenant_id"));
		return new JSONObject().put("json_web_token", token);
	}

	private JSONObject post(HttpExchange exchange) throws IOException {
		JSONObject body = read(exchange);
		String tenant = tokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("IMS-JWT")));
		if (tenant == null || !tenant.equals(exchange.getRequestHeaders().getFirst("Tenant-Id"))) {
			return status("401", "Unauthorized");
		}
		JsonObject dashboard;
		try {
			dashboard = JsonParser.parseString(body.optString("dashboard")).getAsJsonObject();
		} catch (JsonParseException | IllegalStateException e) {
			return status("400", "Dashboard is not valid JSON: " + e.getMessage());
		}
		Path file = store.resolve(fileName(body.optString("folderName", "General")))
				.resolve(fileName(dashboard.get("title").getAsString()) + ".json");
		synchronized (this) {
			if (Files.exists(file)) {
				return status("412", "A dashboard with the same name already exists in the folder");
			}
			Files.createDirectories(file.getParent());
			Files.write(file, new GsonBuilder().setPrettyPrinting().create().toJson(dashboard).getBytes(StandardCharsets.UTF_8));
		}
		return status("200", "Dashboard created");
	}

	private static String fileName(String name) {
		return name.replaceAll("[/\\\\:]", "_");
	}

	private static JSONObject status(String code, String message) {
		return new JSONObject().put("statusCode", code).put("statusMessage", message);
	}

	private static JSONObject read(HttpExchange exchange) throws IOException {
		try {
			return new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	private static void answer(HttpExchange exchange, JSONObject json) throws IOException {
		byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(json.has("json_web_token") ? 200 : Integer.parseInt(json.optString("statusCode", "200")), body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
