/*
 * Stand-in for the merchant backend, which can't be had here. It serves what the app
 * asks of it over HTTPS on 127.0.0.1:443 (stubs/hosts points the app's host names here),
 * with the key that the build makes and the tests trust (javax.net.ssl.trustStore), from the
 * merchants, orders and version in stubs/merchants.json: login, the coin balance, the
 * order statistics, the version file and the apk. Signed requests are checked with
 * sign = MD5(login + token + signKey).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class MerchantBackend {
	private static final Path DIR = Paths.get("stubs");
	/** The data the server answers from; a test may change it. */
	public static JsonObject data;
	private static HttpServer server;

	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		data = new JsonParser().parse(Files.readString(DIR.resolve("merchants.json"))).getAsJsonObject();
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("javax.net.ssl.trustStore")))) {
			keys.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		server = https;
		server.createContext("/", MerchantBackend::handle);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> query = query(ex.getRequestURI().getRawQuery());
		try {
			switch (path) {
			case "/admin/merchant/doAppLogin.dhtml":
				JsonObject form = new JsonParser().parse(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
				send(ex, 200, login(first(form, "loginName"), first(form, "password")));
				return;
			case "/merapp/appscore.dhtml":
				JsonObject score = new JsonObject();
				score.add("balance", signedMerchant(query).get("balance"));
				send(ex, 200, score);
				return;
			case "/merchant/order/merStat.dhtml":
				send(ex, 200, statistics(signedMerchant(query)));
				return;
			case "/android/shangjia_app_version.json":
				JsonObject version = new JsonObject();
				version.addProperty("version", data.get("version").getAsString());
				version.addProperty("url", "https://m.shop.example/android/" + data.get("apk").getAsString());
				send(ex, 200, version);
				return;
			default:
				if (path.equals("/android/" + data.get("apk").getAsString())) {
					sendBytes(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(DIR.resolve(data.get("apk").getAsString())));
					return;
				}
				sendBytes(ex, 404, "text/plain", ("no page " + path).getBytes(StandardCharsets.UTF_8));
			}
		} catch (SecurityException e) {
			sendBytes(ex, 403, "text/plain", e.getMessage().getBytes(StandardCharsets.UTF_8));
		}
	}

	private static JsonObject login(String loginName, String password) {
		JsonObject reply = new JsonObject();
		JsonObject m = merchant(loginName);
		if (m == null || !m.get("password").getAsString().equals(password)) {
			reply.addProperty("code", 0);
			reply.addProperty("message", "用户名或密码错误");
			return reply;
		}
		JsonObject result = new JsonObject();
		for (String key : new String[] { "id", "login", "name", "mobile", "password", "firstLogin" }) {
			result.add(key, m.get(key));
		}
		JsonObject supplier = new JsonObject();
		supplier.add("corporate", m.get("corporate"));
		JsonObject shop = new JsonObject();
		shop.add("routerIds", m.get("routerIds"));
		reply.addProperty("code", 1);
		reply.addProperty("message", "登录成功");
		reply.add("result", result);
		reply.add("supplier", supplier);
		reply.add("shop", shop);
		return reply;
	}

	/** Yesterday's and today's income, the last 7 and 30 days' order count and income, and the totals. */
	private static JsonObject statistics(JsonObject m) {
		long yesterday = 0, today = 0, week = 0, weekNum = 0, month = 0, monthNum = 0, all = 0;
		JsonArray orders = m.getAsJsonArray("orders");
		for (JsonElement e : orders) {
			int daysAgo = e.getAsJsonObject().get("daysAgo").getAsInt();
			long amount = e.getAsJsonObject().get("amount").getAsLong();
			all += amount;
			if (daysAgo == 0) {
				today += amount;
			} else if (daysAgo == 1) {
				yesterday += amount;
			}
			if (daysAgo < 7) {
				week += amount;
				weekNum++;
			}
			if (daysAgo < 30) {
				month += amount;
				monthNum++;
			}
		}
		JsonObject stat = new JsonObject();
		stat.add("login", m.get("login"));
		stat.addProperty("yesterdayIncom", yesterday);
		stat.addProperty("todayIncome", today);
		stat.addProperty("weekOrderNum", weekNum);
		stat.addProperty("weekIncome", week);
		stat.addProperty("monthOrderNum", monthNum);
		stat.addProperty("monthIncome", month);
		stat.addProperty("allOrderNum", orders.size());
		stat.addProperty("allIncome", all);
		return stat;
	}

	/** The merchant named by login, once its sign checks out. */
	private static JsonObject signedMerchant(Map<String, String> query) {
		String login = query.get("login");
		String token = query.get("token");
		String sign = query.get("sign");
		if (login == null || token == null || !md5(login + token + data.get("signKey").getAsString()).equals(sign)) {
			throw new SecurityException("bad sign");
		}
		JsonObject m = merchant(login);
		if (m == null) {
			throw new SecurityException("no merchant " + login);
		}
		return m;
	}

	private static JsonObject merchant(String login) {
		for (JsonElement e : data.getAsJsonArray("merchants")) {
			if (e.getAsJsonObject().get("login").getAsString().equals(login)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static String first(JsonObject form, String key) {
		JsonElement e = form.get(key);
		if (e == null) {
			return null;
		}
		return e.isJsonArray() ? e.getAsJsonArray().get(0).getAsString() : e.getAsString();
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> map = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return map;
	}

	private static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void send(HttpExchange ex, int code, JsonObject body) throws IOException {
		sendBytes(ex, code, "application/json;charset=UTF-8", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
	}

	private static void sendBytes(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
