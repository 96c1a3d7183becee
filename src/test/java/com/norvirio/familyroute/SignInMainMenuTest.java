/*
 * Robolectric tests for signing in and the main menu: automatic login from LogoActivity, the login
 * screen, the main page figures and tiles, and the side menu. They also cover password change,
 * feedback, the upgrade download in UpdateAPPService, AtextActivity's HTTPS token check, how
 * HttpIntentManager encodes requests, and VersionContral's offer. The tests share the saved user
 * name and password that saveUser writes to the app's preferences and the static
 * Config.HTTP_ROOT_KEEPER. Several tests point that root at an unreachable address and then at a
 * fresh WorkOrderServer to see both outcomes. Private helpers at the end start the app, open the
 * password screen and wait for screens to finish.
 */
package com.norvirio.familyroute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norvirio.familyroute.http.Config;
import com.norvirio.familyroute.httpinfomanager.HttpIntentManager;
import com.norvirio.familyroute.service.UpdateAPPService;
import com.norvirio.familyroute.util.CustomDialog;
import com.norvirio.familyroute.util.FunctionUtil;
import com.norvirio.familyroute.util.UpdateAPPFileUtil;
import com.norvirio.familyroute.view.RoundProgressView;
import com.norvirio.familyroute.view.VersionContral;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.WorkOrderServer;

public class SignInMainMenuTest extends AppTest {

	@Test
	public void theStartLogsTheSavedUserInOrFallsBackOnFailureAndRefusal() {
		// With saved credentials, LogoActivity signs in by itself and goes to MainActivity.
		saveUser(USER, PASSWORD);
		MainActivity main = waitForScreen(start(), MainActivity.class);
		assertEquals("用户名：张工", text(main, R.id.mainpage_text_userName));

		// Nothing answers here. The app still goes to MainActivity but toasts the failure.
		Config.HTTP_ROOT_KEEPER = "http://127.0.0.1:1/wifi_home/";
		main = waitForScreen(start(), MainActivity.class);
		assertEquals(main.getString(R.string.login_marked_words_false), toast());

		Config.HTTP_ROOT_KEEPER = WorkOrderServer.start().url();
		// A refused password sends the user to LoginActivity with the server's message.
		saveUser(USER, "wrong1");
		waitForScreen(start(), LoginActivity.class);
		assertEquals("用户名或密码错误", toast());
	}

	@Test
	public void loginTogglesThePasswordShowsTheRefusalSavesTheUserAndExitsOnTwoBacks() {
		LoginActivity login = open(LoginActivity.class);
		// The checkbox toggles between masked and plain password, starting masked.
		assertTrue(hidden(login, R.id.login_edit_password));
		login.findViewById(R.id.login_edit_cb_password).performClick();
		assertFalse(hidden(login, R.id.login_edit_password));
		login.findViewById(R.id.login_edit_cb_password).performClick();
		assertTrue(hidden(login, R.id.login_edit_password));

		setText(login, R.id.login_edit_phone, USER);
		setText(login, R.id.login_edit_password, "wrong1");
		click(login, R.id.login_btn_login);
		waitForToast("用户名或密码错误");
		setText(login, R.id.login_edit_password, PASSWORD);
		click(login, R.id.login_btn_login);
		MainActivity main = waitForScreen(login, MainActivity.class);

		// A successful login saves both fields, so a new login screen comes up prefilled.
		login = open(LoginActivity.class);
		assertEquals(USER, text(login, R.id.login_edit_phone));
		assertEquals(PASSWORD, text(login, R.id.login_edit_password));
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		login.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", toast());
		assertFalse(login.isFinishing());
		// The second back within the prompt exits, finishing the earlier MainActivity as well.
		login.dispatchKeyEvent(back);
		assertTrue(login.isFinishing() && main.isFinishing());
	}

	@Test
	public void mainPageShowsTheLoginReplyRefreshesAndOpensItsTiles() throws Exception {
		final MainActivity main = signIn();
		JSONObject data = new JSONObject(FunctionUtil.readSPstr(main, "mainpage_mes")).getJSONObject("data");
		assertEquals("用户名：张工", text(main, R.id.mainpage_text_userName));
		assertEquals("指派：城东片区、城西片区", text(main, R.id.mainpage_text_areaName));
		passSeconds(6);
		RoundProgressView ring = (RoundProgressView) main.findViewById(R.id.round_progress_view);
		// The ring shows issue_progress times one hundred, truncated to an int; for example "0.5"
		// gives 50.
		assertEquals((int) (Double.valueOf(data.getString("issue_progress")) * 100), ring.getProgress());

		// 保存的账号换成李师傅后刷新：重新登录，显示他的数字，侧边菜单还是原来那一个
		View menu = main.findViewById(R.id.main_rightmenu_textkg);
		// Refresh re-reads the saved user, so switching the stored account logs in as that user.
		saveUser("lisi", "654321");
		click(main, R.id.mainpage_btn_refresh);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "用户名：李师傅".equals(text(main, R.id.mainpage_text_userName));
			}
		});
		assertCounts(main, "3", "3", "0", "0");
		// Refresh must reuse the side-menu view, not build a new one.
		assertSame(menu, main.findViewById(R.id.main_rightmenu_textkg));

		// 服务器没给进度：圆环从 0 开始
		String noProgress = data.put("issue_progress", "").toString();
		// Wraps the changed data in the login reply shape so a new MainActivity reads it from
		// "mainpage_mes".
		FunctionUtil.writeSPstr(main, "mainpage_mes", "{\"code\":200,\"desc\":\"成功\",\"data\":" + noProgress + "}");
		MainActivity again = open(MainActivity.class);
		assertEquals("用户名：张工", text(again, R.id.mainpage_text_userName));
		// An empty issue_progress gives a ring at 0 instead of an error.
		assertEquals(0, ((RoundProgressView) again.findViewById(R.id.round_progress_view)).getProgress());

		int[] tiles = { R.id.mainpage_mode_layout_wdxx, R.id.mainpage_mode_layout_jsgd,
				R.id.mainpage_mode_layout_cxqygz };
		Class<?>[] screens = { MyMessageActivity.class, ReceiveOrderActivity.class, QueryRegionalActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			click(main, tiles[i]);
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void sideMenuShowsVersionsAndOpensPasswordFeedbackAndLogin() {
		// 没有登录结果时菜单也能打开
		MainActivity offline = open(MainActivity.class);
		click(offline, R.id.mainpage_btn_menu);
		// The menu opens even with no stored login reply.
		assertTrue(offline.findViewById(R.id.main_rightmenu_qhzh).isShown());

		MainActivity main = signIn();
		assertFalse(main.findViewById(R.id.main_rightmenu_qhzh).isShown());
		click(main, R.id.mainpage_btn_menu);
		assertTrue(main.findViewById(R.id.main_rightmenu_qhzh).isShown());
		// The installed version and the latest one from the server.
		assertEquals("当前版本：1.0   最新版本：2", text(main, R.id.main_rightmenu_textkg));
		click(main, R.id.main_rightmenu_xgmm);
		follow(main, MenuSetPasswordActivity.class);
		click(main, R.id.main_rightmenu_yjfk);
		follow(main, MenuFeedBackActivity.class);
		click(main, R.id.main_rightmenu_qhzh);
		follow(main, LoginActivity.class);
		// Switching account finishes the main page.
		assertTrue(main.isFinishing());
	}

	@Test
	public void changePasswordRefusesEmptyOrWrongOldAndSavesTheNewOne() {
		saveUser("lisi", "654321");
		MainActivity main = waitForScreen(start(), MainActivity.class);
		MenuSetPasswordActivity screen = passwordScreen(main);
		click(screen, R.id.set_up_glmm_btn_sure);
		assertEquals("旧密码输入框不能为空", toast());
		// The checks run in order: an empty old password is refused first, then an empty new one,
		// then the server checks the old one.
		setText(screen, R.id.set_up_glmm_jmm, "000000");
		click(screen, R.id.set_up_glmm_btn_sure);
		assertEquals("新密码输入框不能为空", toast());
		setText(screen, R.id.set_up_glmm_xmm, "lisi2024");
		click(screen, R.id.set_up_glmm_btn_sure);
		waitForToast("原密码错误");
		assertFalse(screen.isFinishing());

		changePassword(screen, "654321", "lisi2024");
		// A successful change also stores the new password for the login screen.
		assertEquals("lisi2024", text(open(LoginActivity.class), R.id.login_edit_password));
		// 服务器记住了新密码：用它作旧密码改回去
		changePassword(passwordScreen(main), "lisi2024", "654321");
	}

	@Test
	public void passwordEyesShowAndHideEachFieldAndAreRemembered() {
		MenuSetPasswordActivity screen = open(MenuSetPasswordActivity.class);
		// Both fields start masked.
		assertTrue(hidden(screen, R.id.set_up_glmm_jmm) && hidden(screen, R.id.set_up_glmm_xmm));
		// 保存的标记起初为 ""，第一次点只存下 "0"
		click(screen, R.id.set_up_glmm_btn_jmm);
		click(screen, R.id.set_up_glmm_btn_jmm);
		assertFalse(hidden(screen, R.id.set_up_glmm_jmm));
		assertTrue(hidden(screen, R.id.set_up_glmm_xmm));
		click(screen, R.id.set_up_glmm_btn_xmm);
		click(screen, R.id.set_up_glmm_btn_xmm);
		assertFalse(hidden(screen, R.id.set_up_glmm_xmm));

		screen = open(MenuSetPasswordActivity.class);
		// The shown state is stored, so a reopened screen shows both fields, and a single tap
		// masks the old-password field again.
		assertFalse(hidden(screen, R.id.set_up_glmm_jmm) || hidden(screen, R.id.set_up_glmm_xmm));
		click(screen, R.id.set_up_glmm_btn_jmm);
		assertTrue(hidden(screen, R.id.set_up_glmm_jmm));
	}

	@Test
	public void feedbackRefusesEmptyTextReportsAnUnreachableServerAndClosesWhenTheServerTakesIt() {
		MainActivity main = signIn();
		click(main, R.id.main_rightmenu_yjfk);
		MenuFeedBackActivity screen = follow(main, MenuFeedBackActivity.class);
		click(screen, R.id.sure);
		assertEquals("反馈内容输入框不能为空", toast());
		setText(screen, R.id.edit_text, "指示灯说明看不懂 & 100%");
		// An unreachable server gives the failure toast and leaves the screen open with the text
		// kept.
		Config.HTTP_ROOT_KEEPER = "http://127.0.0.1:1/wifi_home/";
		click(screen, R.id.sure);
		waitForToast(screen.getString(R.string.login_marked_words_false));
		assertFalse(screen.isFinishing());
		Config.HTTP_ROOT_KEEPER = WorkOrderServer.start().url();
		click(screen, R.id.sure);
		waitForFinish(screen);
		assertTrue(ShadowToast.showedToast("提交成功"));
	}

	@Test
	public void aNewerVersionOffersTheUpgradeWhichDownloadsButInstallsNoForeignPackage() throws Exception {
		// Mounted external storage is needed for the download; it is removed again at the end.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = signIn();
		// Signing in already offers the upgrade, because the server's version 2 is newer.
		Dialog first = ShadowDialog.getLatestDialog();
		assertTrue(first instanceof CustomDialog && first.isShowing());
		assertTrue(((TextView) first.findViewById(R.id.message)).getText().toString().startsWith("最新版本：2"));
		click(main, R.id.main_rightmenu_bbsj);
		Dialog again = ShadowDialog.getLatestDialog();
		// The menu entry must show a new dialog, not the one from sign-in.
		assertTrue(again != first && again.isShowing());
		Button update = (Button) again.findViewById(R.id.positiveButton);
		assertEquals("立即更新", update.getText().toString());
		update.performClick();
		Intent intent = shadowOf(main).getNextStartedService();
		assertEquals(UpdateAPPService.class.getName(), intent.getComponent().getClassName());

		final UpdateAPPService service = Robolectric.buildService(UpdateAPPService.class, intent).create()
				.startCommand(0, 1).get();
		int id = R.layout.updateapp_notification_item;
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(id, shadowOf(nm).getNotification(id).contentView.getLayoutId());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(service).isStoppedBySelf();
			}
		});
		// The downloaded file must be exactly as long as what the server sends.
		InputStream server = new URL(FunctionUtil.readSPstr(main, "version_url")).openStream();
		assertEquals(server.readAllBytes().length, UpdateAPPFileUtil.updateFile.length());
		server.close();
		// No activity, such as an installer, may be started for the downloaded file.
		assertNull("an installer was started", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// 没有SD卡：提示后停下，不下载
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// Without a card the service stops itself and toasts insert_card.
		UpdateAPPService noCard = Robolectric.buildService(UpdateAPPService.class, intent).create().startCommand(0, 1)
				.destroy().get();
		assertTrue(shadowOf(noCard).isStoppedBySelf());
		assertEquals(main.getString(R.string.insert_card), toast());
	}

	@Test
	public void atextSendsTheTokenCheckOverHttpsOnlyToATrustedCertificateOfTheHost() throws Exception {
		String url = WorkOrderServer.start().httpsUrl();
		// A 401 body still counts as a delivered reply and is printed after requestDidSuccess.
		assertTrue(tokenCheck(url).startsWith("requestDidSuccess====result========{\"code\":401,"));
		// 证书上没有这个主机名
		assertTrue(tokenCheck(url.replace("127.0.0.1", "localhost")).startsWith("requestDidFailed"));
		// 系统不信任这张证书
		System.clearProperty("javax.net.ssl.trustStore");
		assertTrue(tokenCheck(url).startsWith("requestDidFailed"));
	}

	/** Presses the token check of AtextActivity against the server and returns what it prints of the reply. */
	private static String tokenCheck(String url) throws Exception {
		Config.HTTP_ROOT_KEEPER = url;
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// The activity reports only through System.out, so it is captured and restored in finally
		// even when the wait fails.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			click(open(AtextActivity.class), R.id.button1);
			waitFor(new Callable<Boolean>() {
				public Boolean call() throws Exception {
					// (?s) lets the dots cross newlines in the captured output.
					return out.toString("UTF-8").matches("(?s).*requestDid(Success====result|Failed).*");
				}
			});
		} finally {
			System.setOut(console);
		}
		String printed = out.toString("UTF-8");
		// Returns the last report, starting at its "requestDid".
		return printed.substring(printed.lastIndexOf("requestDid"));
	}

	@Test
	public void requestsPostTheirParamsAsAFormAndGetNewAppendsThemToTheUrl() throws Exception {
		final StringBuffer seen = new StringBuffer();
		HttpServer recorder = recordRequests(seen, "");
		Activity screen = open(LoginActivity.class);
		String content = URLEncoder.encode("意见 a&b", "UTF-8");
		// A name with a space and an ampersand checks that form values are encoded.
		new HttpIntentManager().setLogin(screen, "张 工&1", PASSWORD, "1", null);
		new HttpIntentManager().setFeedBack(screen, content, null);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// One recorded line per request, so two lines mean both have arrived.
				return seen.toString().split("\n").length == 2;
			}
		});
		recorder.stop(0);
		String user = URLEncoder.encode("张 工&1", "UTF-8");
		// Login is a POST whose form body carries the encoded fields.
		assertTrue(seen.toString(), seen.indexOf("POST /wifi_home/api/user/login username=" + user
				+ "&password=" + PASSWORD + "&app_type=1\n") >= 0);
		assertTrue(seen.toString(),
				seen.indexOf("GET /wifi_home/api/user/feedback?user_id=&token=&content=" + content + " \n") >= 0);
	}

	@Test
	public void versionCheckOffersOnlyANewerServerVersionAndToastsOnlyWhenAsked() {
		MainActivity main = open(MainActivity.class);
		String current = "亲，目前是最新的版本";
		// Each row gives the server version, the result for type 0 and the result for type 1. Only
		// the newer "2" brings the dialog; otherwise only type 0 toasts the up-to-date message and
		// type 1 stays silent.
		String[][] cases = { { "2", "dialog", "dialog" }, { "1", current, "" }, { "", current, "" } };
		for (String[] c : cases) {
			FunctionUtil.writeSPstr(main, "version_num", c[0]);
			for (int type = 0; type < 2; type++) {
				// Reset before each call, so the dialog and toast seen come from this call only.
				ShadowToast.reset();
				ShadowDialog.reset();
				new VersionContral().changeVersion(type, main);
				String seen = ShadowDialog.getLatestDialog() instanceof CustomDialog ? "dialog"
						: toast() == null ? "" : toast();
				assertEquals(c[0] + "/" + type, c[type == 0 ? 1 : 2], seen);
			}
		}
	}

	private static Activity start() {
		LogoActivity logo = open(LogoActivity.class);
		// Gives LogoActivity a second before the caller waits for the screen it opens.
		passSeconds(1);
		return logo;
	}

	private static void saveUser(String name, String password) {
		// Written through the application context so every screen reads the same preferences.
		Context app = RuntimeEnvironment.getApplication();
		FunctionUtil.writeSPstr(app, "user_name", name);
		FunctionUtil.writeSPstr(app, "user_password", password);
	}

	private static MenuSetPasswordActivity passwordScreen(MainActivity main) {
		click(main, R.id.main_rightmenu_xgmm);
		return follow(main, MenuSetPasswordActivity.class);
	}

	private static void changePassword(final MenuSetPasswordActivity screen, String oldPassword, String newPassword) {
		setText(screen, R.id.set_up_glmm_jmm, oldPassword);
		setText(screen, R.id.set_up_glmm_xmm, newPassword);
		click(screen, R.id.set_up_glmm_btn_sure);
		// Success finishes the screen and toasts "修改成功".
		waitForFinish(screen);
		assertEquals("修改成功", toast());
	}

	private static void waitForFinish(final Activity screen) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing();
			}
		});
	}

	private static boolean hidden(Activity screen, int id) {
		// A field is masked while its transformation is a PasswordTransformationMethod.
		return ((EditText) screen.findViewById(id)).getTransformationMethod() instanceof PasswordTransformationMethod;
	}

	private static void assertCounts(Activity main, String all, String doing, String done, String unread) {
		assertEquals(all, text(main, R.id.mainpage_min_text_gzgd));
		assertEquals(doing, text(main, R.id.mainpage_min_text_wcl));
		assertEquals(done, text(main, R.id.mainpage_min_text_ywc));
		assertEquals(unread, text(main, R.id.mainpage_mode_text_wd));
	}
}
