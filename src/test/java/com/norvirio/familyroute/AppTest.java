/*
 * Base for Robolectric screen tests: before each test it starts the hosts from WorkOrderServer and
 * RouterStandIn, points the app's Config at them, and offers helpers that open activities, follow
 * the intents they start, type, click and wait. Replies come on worker threads, so every waiting
 * helper goes through waitFor, which idles the main looper and polls a condition until it holds or
 * time runs out. Config fields and the dialog are static and outlive a test, which is why
 * startHosts sets them again each time.
 */
package com.norvirio.familyroute;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.norvirio.familyroute.http.Config;
import com.norvirio.familyroute.view.ShowLoadingDialog;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.RouterStandIn;
import standin.WorkOrderServer;

/**
 * Base of the screen tests: starts the stand-ins of the work-order server and the home router on
 * this machine and points the app at them, as the start launcher does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static final String USER = "test";
	static final String PASSWORD = "123456";

	@Before
	public void startHosts() {
		// Each test gets the URL of a freshly started server, so the app's HTTP calls in that test
		// go there.
		Config.HTTP_ROOT_KEEPER = WorkOrderServer.start().url();
		RouterStandIn.start("127.0.0.2");
		// The app's router search is aimed at the address the router host was just started on;
		// HostsTest changes it to another address to get no answer.
		Config.UDP_SEARCH_IP = "127.0.0.2";
		// the certificate of the server's HTTPS stand-in is the one the app trusts
		System.setProperty("javax.net.ssl.trustStore", "stubs/hosts/standin/standin.jks");
		System.setProperty("javax.net.ssl.trustStorePassword", "standin");
		// a loading dialog of the previous test's screens must not be dismissed in this one
		ShowLoadingDialog.mDialog = null;
	}

	/** Runs the main looper until the condition holds: replies arrive from worker threads. */
	static void waitFor(Callable<Boolean> condition) {
		// 15 seconds of wall time; the 20 ms sleep between checks lets worker threads progress
		// while the looper is idled each round.
		long end = System.currentTimeMillis() + 15000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			// An exception from the condition ends the wait at once as a test failure instead of
			// being retried.
			throw new AssertionError(e);
		}
		fail("condition not reached in time");
	}

	/** Lets the app's own timers (delays, count-downs) run for the given seconds. */
	static void passSeconds(long seconds) {
		// Advances the main looper's clock, running tasks posted with delays up to that point,
		// without sleeping in real time.
		ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
	}

	static <T extends Activity> T open(Class<T> screen) {
		// setup drives the activity through create, start and resume so its views exist.
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** Opens the screen that the given one started, as Android would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		// Comparing class names fails with the name of the screen that was really started, rather
		// than with a cast error later.
		if (!screen.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("started " + intent.getComponent().getClassName());
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Waits until the screen starts another one, and opens it. */
	static <T extends Activity> T waitForScreen(final Activity from, Class<T> screen) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// peek leaves the intent in place for follow to take with getNextStartedActivity.
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		return follow(from, screen);
	}

	static void waitForText(final Activity screen, final int id, final String value) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The whole text must match exactly for the wait to end.
				return value.equals(text(screen, id));
			}
		});
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void waitForToast(final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	static MainActivity signIn() {
		return signIn(USER, PASSWORD);
	}

	/** Signs in through the login screen and opens the main page it starts. */
	static MainActivity signIn(String user, String password) {
		LoginActivity login = open(LoginActivity.class);
		setText(login, R.id.login_edit_phone, user);
		setText(login, R.id.login_edit_password, password);
		// The login reply arrives on a worker thread, so the main page is awaited rather than
		// followed at once.
		click(login, R.id.login_btn_login);
		return waitForScreen(login, MainActivity.class);
	}

	static void setText(Activity screen, int id, String text) {
		((android.widget.TextView) screen.findViewById(id)).setText(text);
	}

	static String text(Activity screen, int id) {
		return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
	}

	static void click(Activity screen, int id) {
		// performClick returns false when no click listener is set, which would otherwise let a
		// test go on silently.
		if (!screen.findViewById(id).performClick()) {
			throw new AssertionError("nothing handles the click");
		}
	}

	/**
	 * Points the app's server address at a local server that answers 200 with the reply (none when
	 * empty) and writes each request it gets into seen as "METHOD URI BODY" lines.
	 */
	static HttpServer recordRequests(final StringBuffer seen, final String reply) throws IOException {
		// Port 0 lets the system pick a free port, read back below to build the address.
		HttpServer recorder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		recorder.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				// Lines are appended in arrival order; StringBuffer is synchronized, so the
				// server's handler thread and the test thread can share it.
				seen.append(ex.getRequestMethod() + " " + ex.getRequestURI() + " "
						+ new String(ex.getRequestBody().readAllBytes(), "UTF-8") + "\n");
				byte[] body = reply.getBytes("UTF-8");
				ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
				// A length of -1 tells HttpServer there is no body, so an empty reply sends
				// headers only and the write below adds nothing.
				ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
				ex.getResponseBody().write(body);
				ex.close();
			}
		});
		recorder.start();
		// Replaces the address set by startHosts for the rest of the test; the returned server
		// runs until its caller stops it.
		Config.HTTP_ROOT_KEEPER = "http://127.0.0.1:" + recorder.getAddress().getPort() + "/wifi_home/";
		return recorder;
	}
}
