package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the work-order server: the api under /wifi_home/ that HttpIntentManager calls
 * (login, feedback, password, messages, orders, regions, devices, speed test) and the app
 * download, over HTTP and HTTPS on 127.0.0.1. Users, regions, orders, messages and devices come
 * from stubs/hosts/standin/data.json (read from the working dir); changes stay in memory.
 * Every reply is {"code":…, "desc":…, "data":…} with HTTP status 200.
 */
public class WorkOrderServer implements HttpHandler {

	private static final String DIR = "stubs/hosts/standin/";
	private static final String ROOT = "/wifi_home/";
	private static final String[] ISSUE_KEYS = { "id", "created_at", "updated_at", "reason", "requirement",
			"assigner", "importance", "state" };
	private static final String[] MESSAGE_KEYS = { "content", "id", "isread", "source_id", "source_type",
			"user_id", "created_at" };
	private static final String[] DEVICE_KEYS = { "dev_id", "mac", "on_status", "create_date", "model",
			"model_mark", "router_version", "channel", "fmtload", "freememory", "uptime", "report_date",
			"client_flow" };

	private static WorkOrderServer running;

	private JSONObject app;
	private JSONArray users, orgs, issues, messages, devices;
	private JSONArray feedbacks = new JSONArray();
	// user_id -> 最近一次登录给的 token
	private Map<String, String> tokens = new HashMap<String, String>();
	// mac -> 最近一次测速结果
	private Map<String, JSONObject> speeds = new HashMap<String, JSONObject>();
	private byte[] apk;
	private int port, httpsPort;

	public static synchronized WorkOrderServer start() {
		if (running == null) {
			try {
				running = new WorkOrderServer();
			} catch (Exception e) {
				throw new IllegalStateException("work-order stand-in did not start", e);
			}
		}
		return running;
	}

	private WorkOrderServer() throws Exception {
		JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(DIR + "data.json")), "UTF-8"));
		app = data.getJSONObject("app");
		users = data.getJSONArray("users");
		orgs = data.getJSONArray("orgs");
		issues = data.getJSONArray("issues");
		messages = data.getJSONArray("messages");
		devices = data.getJSONArray("devices");
		// 下载的安装包：几 KB 文字，不是签名的 apk
		StringBuilder sb = new StringBuilder();
		while (sb.length() < 4096) {
			sb.append("stand-in package of version ").append(app.getString("version")).append(", not an apk\n");
		}
		apk = sb.toString().getBytes("UTF-8");

		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext(ROOT, this);
		http.start();
		port = http.getAddress().getPort();

		// 自签名证书 CN=127.0.0.1；TLS 用默认提供者：Robolectric 把 Conscrypt 排在最前，
		// SunJSSE 的 SSLEngine 在那时初始化失败（Conscrypt 不认二进制域的 EC 曲线）
		char[] pw = "standin".toCharArray();
		KeyStore ks = KeyStore.getInstance("JKS");
		InputStream in = new FileInputStream(DIR + "standin.jks");
		ks.load(in, pw);
		in.close();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		kmf.init(ks, pw);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext(ROOT, this);
		https.start();
		httpsPort = https.getAddress().getPort();
	}

	public String url() {
		return "http://127.0.0.1:" + port + ROOT;
	}

	public String httpsUrl() {
		return "https://127.0.0.1:" + httpsPort + ROOT;
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(ROOT.length());
		if ("download/app.apk".equals(path)) {
			send(ex, 200, "application/octet-stream", apk);
			return;
		}
		JSONObject reply;
		try {
			reply = answer(path, params(ex));
		} catch (JSONException e) {
			throw new IOException(e);
		}
		if (reply == null) {
			send(ex, 404, "text/plain;charset=utf-8", "not found".getBytes("UTF-8"));
		} else {
			send(ex, 200, "application/json;charset=utf-8", reply.toString().getBytes("UTF-8"));
		}
	}

	private JSONObject answer(String path, Map<String, String> p) throws JSONException {
		if ("api/user/login".equals(path)) {
			return login(p);
		}
		JSONObject user = find(users, "id", p.get("user_id"));
		String token = p.get("token");
		if (user == null || token == null || !token.equals(tokens.get(user.getString("id")))) {
			return reply(401, "登录已过期，请重新登录", null);
		}
		String uid = user.getString("id");
		String mac = p.get("mac");
		if ("api/user/change_password".equals(path)) {
			if (!user.getString("password").equals(p.get("old_password"))) {
				return reply(400, "原密码错误", null);
			}
			user.put("password", p.get("new_password"));
			return reply(200, "密码修改成功", null);
		} else if ("api/user/feedback".equals(path)) {
			feedbacks.put(new JSONObject().put("user_id", uid).put("content", p.get("content")).put("created_at", now()));
			return reply(200, "反馈成功，谢谢", null);
		} else if ("api/message/index".equals(path)) {
			JSONArray list = new JSONArray();
			for (int i = 0; i < messages.length(); i++) {
				JSONObject m = messages.getJSONObject(i);
				if (uid.equals(m.getString("user_id"))) {
					list.put(copy(m, MESSAGE_KEYS));
				}
			}
			return reply(200, "成功", new JSONObject().put("messages", list));
		} else if ("api/message/delete".equals(path)) {
			for (int i = 0; i < messages.length(); i++) {
				JSONObject m = messages.getJSONObject(i);
				if (m.getString("id").equals(p.get("id")) && uid.equals(m.getString("user_id"))) {
					messages.remove(i);
					return reply(200, "删除成功", null);
				}
			}
			return reply(400, "消息不存在", null);
		} else if ("api/issue/index".equals(path)) {
			String state = value(p, "state");
			String org = value(p, "org_id");
			JSONArray list = new JSONArray();
			for (int i = 0; i < issues.length(); i++) {
				JSONObject o = issues.getJSONObject(i);
				if (mine(user, o) && ("".equals(state) || state.equals(o.getString("state")))
						&& ("".equals(org) || org.equals(o.getString("org_id")))) {
					list.put(copy(o, ISSUE_KEYS));
				}
			}
			return reply(200, "成功", new JSONObject().put("issues", list));
		} else if ("api/issue/org_list".equals(path)) {
			JSONArray list = new JSONArray();
			for (int i = 0; i < orgs.length(); i++) {
				if (inOrgs(user, orgs.getJSONObject(i).getString("id"))) {
					list.put(copy(orgs.getJSONObject(i), new String[] { "id", "name" }));
				}
			}
			return reply(200, "成功", new JSONObject().put("orgs", list));
		} else if ("api/issue/show".equals(path) || "api/issue/finish".equals(path)) {
			JSONObject o = find(issues, "id", p.get("id"));
			if (o == null || !mine(user, o)) {
				return reply(400, "工单不存在", null);
			}
			if ("api/issue/show".equals(path)) {
				return reply(200, "成功", copy(o, ISSUE_KEYS));
			}
			o.put("state", value(p, "state"));
			o.put("updated_at", now());
			return reply(200, "处理成功", null);
		} else if ("api/device/register".equals(path)) {
			JSONObject d = find(devices, "mac", mac);
			if (d == null) {
				// 新设备：未上报的项为 "null"
				d = new JSONObject();
				for (String k : DEVICE_KEYS) {
					d.put(k, "null");
				}
				d.put("dev_id", "NR" + (10001 + devices.length())).put("mac", mac).put("on_status", "1")
						.put("create_date", now());
				devices.put(d);
			}
			d.put("user_id", uid).put("pppoe", value(p, "pppoe")).put("address", value(p, "address"));
			return reply(200, "注册成功", null);
		} else if (path.startsWith("api/device/")) {
			JSONObject d = find(devices, "mac", mac);
			if (d == null) {
				return reply(400, "设备不存在", null);
			}
			if ("api/device/show".equals(path)) {
				return reply(200, "成功", copy(d, DEVICE_KEYS));
			} else if ("api/device/speed_start".equals(path)) {
				if (!"1".equals(d.getString("on_status"))) {
					return reply(400, "设备离线，无法测速", null);
				}
				// 结果取自设备的测速数据（KB/s 与延迟说明）；没有数据时 speed_avg 为空
				speeds.put(d.getString("mac"), new JSONObject().put("speed_avg", d.optString("speed"))
						.put("ping", d.optString("ping", "暂无测速数据")));
				return reply(200, "开始测速", null);
			} else if ("api/device/speed_query".equals(path) || "api/device/speed_show".equals(path)) {
				JSONObject r = speeds.get(d.getString("mac"));
				if (r == null) {
					r = new JSONObject().put("speed_avg", "").put("ping", "");
				}
				return reply(200, "成功", r);
			}
		}
		return null;
	}

	/** 用户名和密码登录，或只带 token（第三方登录校验） */
	private JSONObject login(Map<String, String> p) throws JSONException {
		JSONObject user = null;
		if (p.get("username") != null) {
			user = find(users, "username", p.get("username"));
			if (user == null || !user.getString("password").equals(p.get("password"))) {
				return reply(400, "用户名或密码错误", null);
			}
		} else {
			for (int i = 0; i < users.length(); i++) {
				String t = tokens.get(users.getJSONObject(i).getString("id"));
				if (t != null && t.equals(p.get("token"))) {
					user = users.getJSONObject(i);
				}
			}
			if (user == null) {
				return reply(401, "登录已过期，请重新登录", null);
			}
		}
		String uid = user.getString("id");
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(uid, token);

		int all = 0, done = 0, doing = 0, msgAll = 0, unread = 0;
		for (int i = 0; i < issues.length(); i++) {
			JSONObject o = issues.getJSONObject(i);
			if (mine(user, o)) {
				all++;
				if ("2".equals(o.getString("state"))) {
					done++;
				} else if ("1".equals(o.getString("state"))) {
					doing++;
				}
			}
		}
		for (int i = 0; i < messages.length(); i++) {
			JSONObject m = messages.getJSONObject(i);
			if (uid.equals(m.getString("user_id"))) {
				msgAll++;
				if ("0".equals(m.getString("isread"))) {
					unread++;
				}
			}
		}
		StringBuilder orgName = new StringBuilder();
		for (int i = 0; i < orgs.length(); i++) {
			if (inOrgs(user, orgs.getJSONObject(i).getString("id"))) {
				orgName.append(orgName.length() > 0 ? "、" : "").append(orgs.getJSONObject(i).getString("name"));
			}
		}
		JSONObject d = new JSONObject();
		d.put("user_id", uid).put("token", token);
		d.put("issue_all", "" + all).put("issue_done", "" + done).put("issue_doing", "" + doing);
		d.put("issue_progress", all == 0 ? "0" : "" + Math.round(done * 100.0 / all) / 100.0);
		d.put("msg_all", "" + msgAll).put("msg_unread", "" + unread);
		d.put("name", user.getString("name")).put("org_name", orgName.toString());
		d.put("version", app.getString("version")).put("version_desc", app.getString("version_desc"));
		d.put("app_size", String.format(Locale.US, "%.1fKB", apk.length / 1024.0));
		d.put("app_download_url", url() + "download/app.apk");
		return reply(200, "登录成功", d);
	}

	private boolean mine(JSONObject user, JSONObject issue) throws JSONException {
		return user.getString("id").equals(issue.getString("user_id")) && inOrgs(user, issue.getString("org_id"));
	}

	private boolean inOrgs(JSONObject user, String orgId) throws JSONException {
		JSONArray ids = user.getJSONArray("orgs");
		for (int i = 0; i < ids.length(); i++) {
			if (ids.getString(i).equals(orgId)) {
				return true;
			}
		}
		return false;
	}

	private static JSONObject find(JSONArray rows, String key, String value) throws JSONException {
		for (int i = 0; value != null && i < rows.length(); i++) {
			if (value.equalsIgnoreCase(rows.getJSONObject(i).getString(key))) {
				return rows.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject copy(JSONObject row, String[] keys) throws JSONException {
		JSONObject out = new JSONObject();
		for (String k : keys) {
			out.put(k, row.getString(k));
		}
		return out;
	}

	private static JSONObject reply(int code, String desc, JSONObject data) throws JSONException {
		return new JSONObject().put("code", code).put("desc", desc).put("data", data == null ? new JSONObject() : data);
	}

	private static String value(Map<String, String> p, String key) {
		return p.get(key) == null ? "" : p.get(key);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	/** 查询串和表单体里的参数，值做 URL 解码 */
	static Map<String, String> params(HttpExchange ex) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		Map<String, String> p = new HashMap<String, String>();
		String query = ex.getRequestURI().getRawQuery();
		for (String s : new String[] { query == null ? "" : query, body.toString("UTF-8") }) {
			for (String pair : s.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return p;
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
