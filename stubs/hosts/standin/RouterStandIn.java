package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the home router (a device): answers the app's UDP search on ip:10001 with a reply
 * holding "Factory" and "norvirio", and serves its pages under /cgi-bin/luci/admin/ on ip:80
 * (wan_ip_get, wan_ip_set, sys_hostname_set, sys_reboot, activate). Settings stay in memory.
 */
public class RouterStandIn implements HttpHandler, Runnable {

	private static final String ROOT = "/cgi-bin/luci/admin/";
	// 与 data.json 中在线设备的 mac 相同
	private static final String MAC = "A4:5E:60:C2:10:01";

	private static RouterStandIn running;

	// 与 wan_ip_get 的回复同样结构：wantype、real、pppoe、static
	private final JSONObject conf = new JSONObject();
	private DatagramSocket udp;

	public static synchronized RouterStandIn start(String ip) {
		if (running != null) {
			return running;
		}
		try {
			RouterStandIn r = new RouterStandIn(ip);
			HttpServer http = HttpServer.create(new InetSocketAddress(ip, 80), 0);
			http.createContext(ROOT, r);
			http.start();
			r.udp = new DatagramSocket(null);
			r.udp.setReuseAddress(true);
			r.udp.bind(new InetSocketAddress(ip, 10001));
			Thread t = new Thread(r, "router-stand-in-udp");
			t.setDaemon(true);
			t.start();
			running = r;
		} catch (BindException e) {
			// 同一 JVM 里另一个类加载器已经启动了它
			if (e.getMessage() == null || !e.getMessage().contains("in use")) {
				throw new IllegalStateException("router stand-in did not start", e);
			}
			try {
				running = new RouterStandIn(ip);
			} catch (JSONException e2) {
				throw new IllegalStateException(e2);
			}
		} catch (Exception e) {
			throw new IllegalStateException("router stand-in did not start", e);
		}
		return running;
	}

	private RouterStandIn(String ip) throws JSONException {
		String act = "http://" + ip + ROOT + "activate";
		conf.put("wantype", "pppoe");
		conf.put("real", new JSONObject().put("regUrl", act).put("actUrl", act).put("mac", MAC).put("ip", ip)
				.put("wifiname", "Home-1001"));
		conf.put("pppoe", new JSONObject().put("reg", "0").put("user", "ad0012345").put("pass", "pw0012345"));
		conf.put("static", new JSONObject().put("ip", "192.168.10.20").put("mask", "255.255.255.0")
				.put("gw", "192.168.10.1").put("dns", "114.114.114.114").put("dns2", "8.8.8.8"));
	}

	/** 回答搜索：每个数据报都回给发送者的地址和端口 */
	@Override
	public void run() {
		byte[] buf = new byte[1024];
		while (true) {
			try {
				DatagramPacket in = new DatagramPacket(buf, buf.length);
				udp.receive(in);
				byte[] out;
				synchronized (this) {
					out = new JSONObject().put("Factory", "norvirio")
							.put("mac", conf.getJSONObject("real").getString("mac")).toString().getBytes("UTF-8");
				}
				udp.send(new DatagramPacket(out, out.length, in.getSocketAddress()));
			} catch (Exception e) {
				return;
			}
		}
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		String page = ex.getRequestURI().getPath().substring(ROOT.length());
		Map<String, String> p = WorkOrderServer.params(ex);
		String reply;
		try {
			if ("wan_ip_get".equals(page)) {
				reply = conf.toString();
			} else if ("wan_ip_set".equals(page)) {
				String proto = p.get("proto");
				conf.put("wantype", proto);
				if ("pppoe".equals(proto)) {
					put(conf.getJSONObject("pppoe"), p, new String[] { "user", "pass" });
				} else if ("static".equals(proto)) {
					put(conf.getJSONObject("static"), p, new String[] { "ip", "mask", "gw", "dns", "dns2" });
				}
				reply = new JSONObject().put("status", 0).toString();
			} else if ("sys_hostname_set".equals(page)) {
				conf.getJSONObject("real").put("wifiname", p.get("hostname"));
				reply = new JSONObject().put("hostname", p.get("hostname")).toString();
			} else if ("sys_reboot".equals(page)) {
				reply = "1";
			} else if ("activate".equals(page)) {
				conf.getJSONObject("pppoe").put("reg", "1");
				reply = new JSONObject().put("status", 0).put("reg", "1").toString();
			} else {
				WorkOrderServer.send(ex, 404, "text/plain;charset=utf-8", "not found".getBytes("UTF-8"));
				return;
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		WorkOrderServer.send(ex, 200, "application/json;charset=utf-8", reply.getBytes("UTF-8"));
	}

	private static void put(JSONObject to, Map<String, String> p, String[] keys) throws JSONException {
		for (String k : keys) {
			if (p.get(k) != null) {
				to.put(k, p.get(k));
			}
		}
	}
}
