/*
 * Robolectric tests for the router tools reached from the main page tile: finding the router,
 * registering and activating it, renaming its Wi-Fi, rebooting, quick setup by DHCP, static or
 * PPPoE, the debugging and network-diagnosis screens, parsing the router reply, and the address
 * wheels. Each test signs in, then drives screens through AppTest helpers and follows the intents
 * each screen starts. The tests share the static Config.UDP_SEARCH_IP and Config.HTTP_ROOT_KEEPER
 * and the app's shared preferences. Several tests repoint these in the middle, so every later step
 * talks to the new endpoint. The static helpers at the end wrap the router dialog, screen hops and
 * speed-test waits.
 */
package com.norvirio.familyroute;

import static com.norvirio.familyroute.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;
import static org.robolectric.shadows.ShadowToast.showedToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.norvirio.familyroute.address.chooser.WheelView;
import com.norvirio.familyroute.http.Config;
import com.norvirio.familyroute.httpinfomanager.HttpJsonParseManager;
import com.norvirio.familyroute.mode.RouteInfoMode;
import com.norvirio.familyroute.util.FunctionUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import standin.WorkOrderServer;

public class RouterToolsTest extends AppTest {
	/**
	 * MAC reported by the router found at the default search address; the first test asserts the
	 * tile stores it under "mac_address", and the debugging-tools test expects it as the first
	 * field shown.
	 */
	static final String MAC = "A4:5E:60:C2:10:01";

	@Test
	public void theToolsTileReadsTheRouterAndOpensRegisterOrCommonTools() {
		MainActivity main = signIn();
		// With the search aimed here, the dialog asserted below says the device found is not a
		// family router.
		Config.UDP_SEARCH_IP = "127.0.0.3";
		click(main, mainpage_mode_layout_cygj);
		// Gives the search time to run before the router dialog is awaited.
		passSeconds(6);
		Dialog d = routerDialog();
		assertTrue(text(d).contains("不是家庭路由器"));
		press(d);
		// From here the search reaches the router whose MAC is asserted on the next tap.
		Config.UDP_SEARCH_IP = "127.0.0.2";
		d = tapTools(main);
		assertEquals(MAC, sp(main, "mac_address"));
		String user = "用户名：" + sp(main, "route_ssid") + "\n";
		// The binding state comes from the server, so it is read off the dialog rather than
		// assumed: a bound router shows only the user line, an unbound one adds the bind prompt.
		// The button must then open CommonToolsActivity or RegisterActivity to match.
		boolean bound = user.equals(text(d));
		assertEquals(user + (bound ? "" : "亲，未绑定路由器，请速去绑定路由器"), text(d));
		press(d);
		Class<? extends Activity> to = bound ? CommonToolsActivity.class : RegisterActivity.class;
		follow(main, to);
	}

	@Test
	public void registerRefusesEmptyFieldsTellsTheRouterIsOfflineThenActivatesIt() throws Exception {
		MainActivity main = signIn();
		RegisterActivity r = fromToolsTile(main, RegisterActivity.class);
		String pppoe = sp(main, "route_pppoe");
		// Register is prefilled with the PPPoE account and MAC the tile read; both are compared in
		// one concatenated string.
		assertEquals(pppoe + MAC, text(r, register_edit_pppoe) + text(r, register_edit_mac_address));
		// Two refusal cases, an empty PPPoE account and then an empty street address; each must
		// toast register_check and send nothing.
		for (String[] fields : new String[][] { { "", "科技园1栋" }, { pppoe, "" } }) {
			setText(r, register_edit_pppoe, fields[0]);
			setText(r, register_edit_address, fields[1]);
			click(r, register_btn_sure);
			assertEquals(r.getString(R.string.register_check), toast());
			// Puts the account back, because the first case cleared it and the second case needs
			// it filled.
			setText(r, register_edit_pppoe, pppoe);
		}
		// Only province 0 and city 1 are turned; the district wheel keeps its first entry, which
		// gives 福田区.
		assertEquals("广东省-深圳市-福田区", choose(r, 0, 1));
		setText(r, register_edit_address, "科技园1栋");
		// Keeps the real activation URL so it can be restored before the successful attempt.
		String act = sp(r, "route_regUrl");
		// Nothing answers at this activation URL, so activation fails with the
		// login_marked_words_false toast.
		FunctionUtil.writeSPstr(r, "route_regUrl", "http://127.0.0.1:1/activate");
		click(r, register_btn_sure);
		waitForToast(r.getString(R.string.login_marked_words_false));
		// The offline dialog must not be up 6 seconds after the failure but must be up after 8, so
		// it appears in that window.
		passSeconds(6);
		assertFalse(getLatestDialog().isShowing());
		passSeconds(2);
		String user = "用户名：" + sp(main, "route_ssid") + "\n";
		assertEquals(user + "亲，路由器暂时还不能上网，请速去配置上网。", text(getLatestDialog()));
		press(getLatestDialog());
		follow(r, RapidConfigurationActivity.class);

		// 服务器拒绝注册：只提示原因，不再报路由器离线
		HttpServer refusing = recordRequests(new StringBuffer(), "{\"code\":400,\"desc\":\"设备已被注册\"}");
		click(r, register_btn_sure);
		waitForToast("设备已被注册");
		passSeconds(8);
		refusing.stop(0);
		assertFalse(getLatestDialog().isShowing());
		// The root is pointed at a fresh work-order server for the remaining steps.
		Config.HTTP_ROOT_KEEPER = WorkOrderServer.start().url();

		// With the real URL back, registration succeeds: Register finishes, CommonTools opens, and
		// the next tap shows the router as bound, so only the user line is shown.
		FunctionUtil.writeSPstr(r, "route_regUrl", act);
		click(r, register_btn_sure);
		waitForScreen(r, CommonToolsActivity.class);
		assertEquals(r.getString(R.string.register_marked_words_success), toast());
		assertTrue(r.isFinishing());
		Dialog d = tapTools(main);
		assertEquals(user, text(d));
		press(d);
		follow(main, CommonToolsActivity.class);
	}

	@Test
	public void commonToolsRenameTheWifiReadTheRouterForSetupAndReboot() throws Exception {
		MainActivity main = signIn();
		CommonToolsActivity tools = fromToolsTile(main, CommonToolsActivity.class);
		String ssid = sp(main, "route_ssid");
		// The user name and PPPoE labels must carry the stored route_ssid and route_pppoe.
		assertEquals("用户名：" + ssid + "PPPOE：" + sp(main, "route_pppoe"),
				text(tools, com_tools_text_user_name) + text(tools, com_tools_text_pppoe_name));
		click(tools, com_tools_text_ssidsz);
		TextView edit = (TextView) getLatestDialog().findViewById(edit_password);
		assertEquals(ssid, edit.getText().toString());
		// The last five digits of the clock make a name that differs from run to run, e.g. millis
		// ending in 12345 gives "Home-12345". An unchanged SSID can then never pass the check.
		String name = "Home-" + System.currentTimeMillis() % 100000;
		edit.setText(name);
		getLatestDialog().findViewById(positiveButton).performClick();
		waitForToast(tools.getString(R.string.alter_ssid_sucess));
		assertEquals("用户名：" + name, text(tools, com_tools_text_user_name));
		// A new quick-setup read of the router must already report the renamed Wi-Fi.
		assertEquals(name, routeInfo(quickSetup(tools)).getWifiname());

		click(tools, com_tools_text_cqlyq);
		RebootRouteActivity reboot = follow(tools, RebootRouteActivity.class);
		click(reboot, reboot_route_sure);
		waitForToast("重启成功");
		assertTrue(reboot.isFinishing());

		// 另一台路由器回的页面不是 JSON：提示失败，不拿旧资料去快速配置
		HttpServer other = htmlRouter("127.0.0.4");
		click(tools, com_tools_text_kspz);
		waitForToast(tools.getString(R.string.login_marked_words_false));
		other.stop(0);
		assertNull(shadowOf(tools).getNextStartedActivity());
	}

	/** A router at ip that answers one search and serves an HTML page for every address. */
	static HttpServer htmlRouter(String ip) throws IOException {
		// Created unbound so reuse can be set before bind; setReuseAddress has no effect once
		// bound.
		final DatagramSocket udp = new DatagramSocket(null);
		udp.setReuseAddress(true);	// as the app's search socket, which binds the port on every address
		udp.bind(new InetSocketAddress(ip, 10001));
		new Thread() {
			public void run() {
				try {
					// Serves exactly one search: it receives one datagram and answers to that
					// sender's address.
					DatagramPacket in = new DatagramPacket(new byte[1024], 1024);
					udp.receive(in);
					// The search reply holds only a Factory field.
					byte[] out = "{\"Factory\":\"norvirio\"}".getBytes("UTF-8");
					udp.send(new DatagramPacket(out, out.length, in.getSocketAddress()));
				} catch (IOException e) {
					throw new AssertionError(e);
				} finally {
					// Closed after the single reply so the port is free for later binds.
					udp.close();
				}
			}
		}.start();
		// Backlog 0 takes the system default; the "/" context matches every path, so every request
		// gets the same login page.
		HttpServer http = HttpServer.create(new InetSocketAddress(ip, 80), 0);
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				byte[] page = "<html><body>登录</body></html>".getBytes("UTF-8");
				// The declared length equals the page's byte count, so the body ends exactly after
				// the page.
				ex.sendResponseHeaders(200, page.length);
				ex.getResponseBody().write(page);
				ex.close();
			}
		});
		http.start();
		// Aims the app's next search at this router; the caller stops the returned server.
		Config.UDP_SEARCH_IP = ip;
		return http;
	}

	@Test
	public void rapidConfigurationSetsDhcpAfterAskingAndMarksTheWanType() {
		CommonToolsActivity tools = fromToolsTile(signIn(), CommonToolsActivity.class);
		RapidConfigurationActivity rapid = quickSetup(tools);
		// DHCP asks first with rag_con_dhcp_meessage; only the positive button applies it and
		// moves on to WebGuideSecondActivity.
		click(rapid, rag_con_text_dhcp);
		assertEquals(rapid.getString(R.string.rag_con_dhcp_meessage), text(getLatestDialog(), message));
		getLatestDialog().findViewById(positiveButton).performClick();
		waitForStart(rapid, WebGuideSecondActivity.class);

		// A fresh quick-setup read must mark DHCP alone, so the WAN type was stored on the router.
		assertMarked(quickSetup(tools), text_dhcp);
	}

	@Test
	public void staticAndPppoeSetupRefuseEmptyFieldsAndStoreTheSettings() {
		CommonToolsActivity tools = fromToolsTile(signIn(), CommonToolsActivity.class);
		RapidConfigurationActivity rapid = quickSetup(tools);
		click(rapid, rag_con_text_static);
		WebStaticActivity st = follow(rapid, WebStaticActivity.class);
		// The static screen is prefilled from the RouteInfoMode that quick setup received.
		assertEquals(routeInfo(rapid).getStatic_ip(), text(st, static_item_edit_ipdz));
		// A single space counts as empty and is refused.
		setText(st, static_item_edit_mrwg, " ");
		click(st, sure);
		assertEquals("输入不能为空", toast());
		setText(st, static_item_edit_mrwg, "10.0.8.1");
		setText(st, static_item_edit_sxdns, "223.5.5.5");
		click(st, sure);
		waitForStart(st, WebGuideSecondActivity.class);

		click(rapid, rag_con_text_pppoe);
		WebGuideFirstActivity first = follow(rapid, WebGuideFirstActivity.class);
		// The PPPoE account is prefilled from route_pppoe; it is cleared to test the empty-account
		// refusal.
		assertEquals(sp(tools, "route_pppoe"), text(first, account));
		String user = "ad" + System.currentTimeMillis() % 100000;
		setText(first, account, "");
		click(first, sure);
		assertEquals(first.getString(R.string.input_account), toast());
		setText(first, account, user);
		setText(first, psw, "");
		click(first, sure);
		assertEquals(first.getString(R.string.input_psw), toast());
		setText(first, psw, "pw" + user);
		click(first, sure);
		WebGuideSecondActivity second = waitForScreen(first, WebGuideSecondActivity.class);
		// 进度随机：分两段等
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Integer.parseInt(text(second, percent).replace("%", "")) >= 50;
			}
		});
		WebGuideThirdActivity third = waitForScreen(second, WebGuideThirdActivity.class);
		click(third, sure);
		// Confirming on the third screen must also close RapidConfigurationActivity.
		assertTrue(third.isFinishing() && rapid.isFinishing());
		// Reopens quick setup to read what the router kept. PPPoE is now marked, and the gateway
		// and DNS from the static step are still stored alongside the new account.
		RouteInfoMode stored = routeInfo(rapid = quickSetup(tools));
		assertMarked(rapid, text_pppoe);
		assertEquals(user + " pw" + user + " 10.0.8.1 223.5.5.5", stored.getUser() + " " + stored.getPppoePW() + " "
				+ stored.getStatic_gw() + " " + stored.getStatic_dns());
	}

	@Test
	public void debuggingToolsShowTheDeviceAndDiagnoseOnlyAnOnlineOne() throws Exception {
		MainActivity main = signIn();
		// Opens work order item "113" directly with the extra the order list would pass.
		ReceiveOrderItemActivity order = Robolectric.buildActivity(ReceiveOrderItemActivity.class,
				new Intent(main, ReceiveOrderItemActivity.class).putExtra("message_item", "113")).setup().get();
		click(order, layout_debugging_tools);
		DebuggingToolsActivity tools = waitForScreen(order, DebuggingToolsActivity.class);
		waitForText(tools, receive_order_item_fault, "NR10001");
		String shown = "";
		// Reads the twelve value fields by building each R.id name by reflection. The names' order
		// fixes the order of the comma-joined values asserted below.
		for (String f : "lymac sbzt zcsj yjxh sbcj rjbb sbxd xtfz kync zxsc tbsj zll".split(" ")) {
			shown += text(tools, R.id.class.getField("debugging_tools_item_" + f + "_t").getInt(null)) + ",";
		}
		assertEquals(MAC + ",在线,2024-03-02 10:00:00,HR-300,家庭路由,1.0.3,6,0.12,18.5M,3天4小时,2024-05-28 08:00:00,1.2G,", shown);
		click(tools, debug_tools_item_layout_wlzd);
		follow(tools, NetworkDiagnosisActivity.class);

		// A second MAC that the server reports as offline. Network diagnosis must then refuse with
		// a toast and start nothing.
		FunctionUtil.writeSPstr(main, "mac_address", "A4:5E:60:C2:10:02");
		click(order, layout_debugging_tools);
		tools = follow(order, DebuggingToolsActivity.class);
		waitForText(tools, debugging_tools_item_sbzt_t, "离线");
		click(tools, debug_tools_item_layout_wlzd);
		assertEquals("设备离线，无法诊断网络。", toast());
		assertNull(shadowOf(tools).getNextStartedActivity());
	}

	@Test
	public void networkDiagnosisShowsSpeedsKeepsTheFigureAndFailsAfter70Seconds() {
		FunctionUtil.writeSPstr(signIn(), "mac_address", MAC);
		NetworkDiagnosisActivity net = open(NetworkDiagnosisActivity.class);
		// "netresult" is the figure kept from the previous test, shown in the first field by
		// speeds.
		FunctionUtil.writeSPstr(net, "netresult", "1023");
		startSpeedTest(net);
		// The circle animation runs while a test is in progress.
		assertNotNull(net.findViewById(image_circle_active).getAnimation());
		click(net, btn_back);
		// Declining the back dialog must leave the screen open and the test running.
		getLatestDialog().findViewById(negativeButton).performClick();
		assertFalse(net.isFinishing());
		// The first kept figure is the stored 1023, shown as "1023 KB/S". The run's own results
		// are 320.5 KB/S and 2.5 M/S.
		speeds(net, "1023 KB/S");
		assertEquals("320.5KB/S 2.5M/S", text(net, main_text_pjxzsd02) + text(net, main_text_pjxzsd02_unit) + " "
				+ text(net, main_text_kdcsjg03) + text(net, main_text_kdcsjg03_unit));
		assertEquals("平均延迟12ms，丢包0%", text(net, network_diagnosis_text_result));
		startSpeedTest(net);
		// The next run shows the previous run's 2.5M/S as its kept figure.
		speeds(net, "2.5 M/S");
		FunctionUtil.writeSPstr(net, "netresult", "1024");
		startSpeedTest(net);
		// A stored 1024 crosses into megabytes: 1024 / 1024 gives "1.0 M/S", while 1023 stayed in
		// KB/S.
		speeds(net, "1.0 M/S");
		// 服务器不再回答
		startSpeedTest(net);
		// With the root unreachable mid-test, the failure toast must be absent at 65 seconds and
		// present at 70. The screen then resets to 0.0 and the start label.
		Config.HTTP_ROOT_KEEPER = "http://127.0.0.1:1/wifi_home/";
		passSeconds(65);
		assertFalse(showedToast("测速失败，请重新测速"));
		passSeconds(5);
		assertTrue(showedToast("测速失败，请重新测速"));
		assertEquals("0.0 开始测速", text(net, main_text_pjxzsd02) + " " + text(net, main_key_optimize));
	}

	@Test
	public void theRouterReplyNeedsItsRealPppoeAndStaticObjects() throws JSONException {
		// org.json accepts single-quoted strings, which keeps the reply readable.
		String reply = "{'wantype':'dhcp','real':{'regUrl':'r','actUrl':'a','mac':'m','ip':'i','wifiname':'w'},"
				+ "'pppoe':{'reg':'1','user':'u','pass':'p'},'static':{'ip':'s','mask':'k','gw':'g','dns':'d'}}";
		assertEquals("p", new HttpJsonParseManager().getRouteMessage(reply).getPppoePW());
		for (String object : "real pppoe static".split(" ")) {
			// A fresh copy each pass, so exactly one of the three objects is missing at a time.
			// Each omission must raise JSONException.
			JSONObject json = new JSONObject(reply);
			json.remove(object);
			try {
				new HttpJsonParseManager().getRouteMessage(json.toString());
				fail(object);
			} catch (JSONException expected) {
			}
		}
	}

	@Test
	public void theWheelsFollowTheProvinceAndTheAddressIsJoinedAndEncoded() throws Exception {
		RegisterActivity r = open(RegisterActivity.class);
		// Wheel positions are province, city, district; (0,1,2) gives 罗湖区.
		assertEquals("广东省-深圳市-罗湖区", choose(r, 0, 1, 2));
		// City 3 has no districts, so the joined text ends in a bare dash.
		assertEquals("广东省-东莞市-", choose(r, 0, 3));
		// Turning only the province resets city and district to their first entries.
		assertEquals("浙江省-杭州市-西湖区", choose(r, 1));
		assertEquals("四川省-成都市-锦江区", choose(r, 2));
		setText(r, register_edit_pppoe, "ad1");
		// A space and an ampersand in the street check that the address is encoded, not sent raw.
		setText(r, register_edit_address, "幸福路 1号&2");
		final StringBuffer seen = new StringBuffer();
		HttpServer recorder = recordRequests(seen, "");
		click(r, register_btn_sure);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return seen.length() > 0;
			}
		});
		recorder.stop(0);
		// The wheel text and the street are joined with "-" and URL-encoded as one value;
		// URLEncoder turns the space into "+" and the ampersand into %26. The surrounding "&"
		// characters make the check match a whole parameter.
		String address = "&address=" + URLEncoder.encode("四川省-成都市-锦江区-幸福路 1号&2", "UTF-8") + "&";
		assertTrue(seen.toString(), seen.toString().startsWith("GET /wifi_home/api/device/register?")
				&& seen.indexOf(address) > 0);
	}

	static String sp(Activity screen, String key) {
		return FunctionUtil.readSPstr(screen, key);
	}

	/**
	 * Taps the tools tile and waits for the router dialog it produces.
	 */
	static Dialog tapTools(MainActivity main) {
		click(main, mainpage_mode_layout_cygj);
		return routerDialog();
	}

	/** Both screens get the router settings the tile read. */
	static <T extends Activity> T fromToolsTile(MainActivity main, Class<T> screen) {
		press(tapTools(main));
		// Reuses the intent the app started, so it keeps the router extras, but retargets it.
		// Either screen can then be tested whether or not the router is bound.
		Intent intent = shadowOf(main).getNextStartedActivity().setClass(main, screen);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Turns the province, city and district wheels and returns the choice shown. */
	static String choose(RegisterActivity r, int... items) {
		click(r, register_text_address);
		int[] wheels = { id_province, id_city, id_district };
		// Only the first items.length wheels are set; the rest keep what changing an earlier wheel
		// left.
		for (int i = 0; i < items.length; i++) {
			((WheelView) r.findViewById(wheels[i])).setCurrentItem(items[i]);
		}
		click(r, sure_address);
		// Runs the posted work on the main looper so the chosen text is on screen before it is
		// read.
		shadowOf(r.getMainLooper()).idle();
		return text(r, register_text_address);
	}

	static RapidConfigurationActivity quickSetup(CommonToolsActivity tools) {
		click(tools, com_tools_text_kspz);
		return waitForScreen(tools, RapidConfigurationActivity.class);
	}

	static RouteInfoMode routeInfo(Activity screen) {
		// Null when the screen was started without a RouteInfoMode extra.
		return (RouteInfoMode) screen.getIntent().getSerializableExtra("RouteInfoMode");
	}

	static void assertMarked(Activity rapid, int mark) {
		// Exactly the given mark must be visible, and the other two hidden.
		for (int id : new int[] { text_pppoe, text_static, text_dhcp }) {
			assertEquals(id == mark, rapid.findViewById(id).isShown());
		}
	}

	static void waitForStart(Activity from, Class<?> screen) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// peek leaves the intent queued; the get below consumes it, so a later check sees
				// the next start.
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	static Dialog routerDialog() {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = getLatestDialog();
				// Waits for a showing dialog that has binding_text, so other dialogs such as the
				// upgrade offer are not taken for it.
				return d != null && d.isShowing() && d.findViewById(binding_text) != null;
			}
		});
		return getLatestDialog();
	}

	static String text(Dialog d, int... id) {
		// With no id given, reads binding_text.
		return ((TextView) d.findViewById(id.length > 0 ? id[0] : binding_text)).getText().toString();
	}

	static void press(Dialog d) {
		// performClick returns true only when a click listener is attached, so this fails if the
		// button does nothing.
		assertTrue(d.findViewById(binding_dialog_btn).performClick());
	}

	static void startSpeedTest(NetworkDiagnosisActivity net) {
		click(net, main_key_optimize);
		waitForText(net, main_key_optimize, "正在测速...");
	}

	/** First field: the figure kept from the last test. */
	static void speeds(NetworkDiagnosisActivity net, String kept) {
		// Ten seconds for the run to finish, then the label must return to "开始测速".
		passSeconds(10);
		waitForText(net, main_key_optimize, "开始测速");
		assertEquals(kept, text(net, main_text_sccsjg01) + " " + text(net, main_text_sccsjg01_unit));
		passSeconds(1);
	}
}
