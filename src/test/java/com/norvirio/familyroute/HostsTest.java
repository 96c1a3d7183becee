/*
 * Checks the app against the hosts started in AppTest: sign-in data reaching the main page, an
 * overwritten stored token sending the user back to login, and the UDP router search reporting
 * true or false and ending its receiving timer threads.
 */
package com.norvirio.familyroute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.norvirio.familyroute.http.Config;
import com.norvirio.familyroute.http.UDPRequest;
import com.norvirio.familyroute.util.FunctionUtil;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HostsTest extends AppTest {

	@Test
	public void loginThroughTheServerShowsTheUsersCounts() {
		MainActivity main = signIn();
		assertEquals("23", text(main, R.id.mainpage_min_text_gzgd));
		assertEquals("12", text(main, R.id.mainpage_min_text_wcl));
		assertEquals("11", text(main, R.id.mainpage_min_text_ywc));
		assertEquals("5", text(main, R.id.mainpage_mode_text_wd));
	}

	@Test
	public void aWrongTokenOpensTheLoginScreen() {
		signIn();
		// Overwriting the saved token after sign-in makes the next request carry a token the
		// server does not know.
		FunctionUtil.writeSPstr(Robolectric.setupActivity(Activity.class), "token", "stale");
		MyMessageActivity messages = open(MyMessageActivity.class);
		waitForScreen(messages, LoginActivity.class);
		assertTrue(messages.isFinishing());
	}

	/** A screen that only records what the router search reports. */
	public static class SearchScreen extends Activity implements UDPRequest.UDPRequestIterFace {
		/**
		 * Stays null until the search reports, so the test can tell no answer from false.
		 */
		Boolean found;

		public void doUDPRequestIF(boolean isNorviRioRoute) {
			found = isNorviRioRoute;
		}
	}

	@Test
	public void theSearchFindsTheRouterOrReportsFalseInTimeAndThenStops() throws Exception {
		final SearchScreen screen = Robolectric.setupActivity(SearchScreen.class);
		// The number of live timer threads before the search is the baseline the later wait
		// compares against.
		final int timers = timerThreads();
		new UDPRequest().openUDPsearch(screen);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen.found != null;
			}
		});
		assertTrue(screen.found);
		assertEquals("127.0.0.2", FunctionUtil.readSPstr(screen, "route_ip"));
		// 找到后接收线程结束
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return timerThreads() <= timers;
			}
		});

		// No router host was started at this address, so no reply comes.
		Config.UDP_SEARCH_IP = "127.0.0.3";
		screen.found = null;
		new UDPRequest().openUDPsearch(screen);
		// Four seconds of looper time is still before the timeout, so nothing has been reported;
		// after two more the search has reported false.
		passSeconds(4);
		assertEquals(null, screen.found);
		passSeconds(2);
		assertEquals(Boolean.FALSE, screen.found);
		// 超时以后才到的回复不再改变结果
		byte[] late = "{\"Factory\":\"norvirio\"}".getBytes("UTF-8");
		DatagramSocket router = new DatagramSocket();
		router.send(new DatagramPacket(late, late.length, InetAddress.getByName("127.0.0.1"), 10001));
		router.close();
		Thread.sleep(1500);	// the receiver waits for a reply once a second
		assertEquals(Boolean.FALSE, screen.found);
	}

	private static int timerThreads() {
		int n = 0;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// java.util.Timer names its threads Timer- followed by a number by default.
			if (t.getName().startsWith("Timer-") && t.isAlive()) {
				n++;
			}
		}
		return n;
	}
}
