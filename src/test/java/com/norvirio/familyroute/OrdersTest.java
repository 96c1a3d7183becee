/*
 * Exercises the order and message list screens through the server from AppTest: paging with the
 * pull view's footer, pull-down reload, deleting a message, switching tabs, the regional query,
 * changing an order's state and the JSON parsers' key checks. Helpers reach the ListView inside
 * each pull view and act as a user would: scrolling a row into view, firing the scroll stop that
 * triggers loading, and dispatching a synthetic drag for pull-down. Every check after a network
 * action waits through AppTest.waitFor, since replies land on worker threads.
 */
package com.norvirio.familyroute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvirio.familyroute.httpinfomanager.HttpJsonParseManager;
import com.norvirio.familyroute.view.ListViewMyMessagePullToRefresh;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

public class OrdersTest extends AppTest {
	/**
	 * Footer text the tests wait for once a list has no further page.
	 */
	static final String NO_MORE = "没有更多的数据";
	static final int TIME = R.id.query_reg_item_time, MSG_TIME = R.id.my_msg_item_time;

	@Test
	public void myMessagesComeTenAtATimeAndReloadOnPullDown() {
		MyMessageActivity screen = fromTile(R.id.mainpage_mode_layout_wdxx, MyMessageActivity.class);
		// The first page has ten rows; reaching the end loads more until the footer shows the
		// no-more text, and pull-down brings back only the first page.
		ListView list = list(screen, R.id.lstv, 10);
		reachEnd(list);
		waitForFooter(list, NO_MORE);
		assertTrue(rows(list) > 10);
		pullDown(list);
		waitForRows(list, 10);
	}

	@Test
	public void aMessageIsDeletedAfterAskingAndItsOrderOpensOnView() {
		MainActivity main = signIn();
		click(main, R.id.mainpage_mode_layout_wdxx);
		MyMessageActivity screen = follow(main, MyMessageActivity.class);
		ListView list = list(screen, R.id.lstv, 10);
		assertEquals("2024-05-27 10:06:00", rowText(list, 1, MSG_TIME));
		// Deleting asks first; only the dialog's positive button sends the request, after which
		// the list drops the row and the next one moves up into row 1.
		clickRow(list, 1, R.id.my_msg_item_delete);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		waitForToast(screen.getString(R.string.my_msg_item_delete_success));
		assertEquals(9, rows(list));
		assertEquals("2024-05-26 10:07:00", rowText(list, 1, MSG_TIME));

		// Reopening the screen from the main page checks that the deletion held on the server, not
		// just in the local list.
		click(main, R.id.mainpage_mode_layout_wdxx);
		screen = follow(main, MyMessageActivity.class);
		list = list(screen, R.id.lstv, 10);
		assertEquals("2024-05-26 10:07:00", rowText(list, 1, MSG_TIME));
		clickRow(list, 0, R.id.my_msg_item_layout);
		ReceiveOrderItemActivity order = follow(screen, ReceiveOrderItemActivity.class);
		waitForText(order, R.id.receive_order_item_time, "2024-05-28 09:10:00");
	}

	@Test
	public void receiveOrdersShowThreeTabsThatPageReloadAndOpenAnOrder() {
		ReceiveOrderActivity screen = fromTile(R.id.mainpage_mode_layout_jsgd, ReceiveOrderActivity.class);
		ListView doing = list(screen, R.id.lstv_0, 10);
		reachEnd(doing);
		// Reaching the end of the first tab adds one more page, two rows, going from 10 to 12.
		waitForRows(doing, 12);

		click(screen, R.id.comple);
		// The underline animation must end at the left edge of the tapped tab, within one pixel.
		assertEquals(screen.findViewById(R.id.comple).getLeft(), underlineX(screen), 1);
		ListView done = list(screen, R.id.lstv_1, 10);
		assertEquals("已完成", rowText(done, 0, R.id.query_reg_item_type));
		reachEnd(done);
		waitForRows(done, 11);
		pullDown(done);
		waitForRows(done, 10);
		clickRow(done, 0, R.id.query_reg_item_see);
		ReceiveOrderItemActivity order = follow(screen, ReceiveOrderItemActivity.class);
		waitForText(order, R.id.receive_order_item_time, "2024-05-27 09:11:00");

		// 李师傅没有已完成的工单：重新加载后列表空了，不留点不开的行
		signIn("lisi", "654321");
		pullDown(done);
		waitForRows(done, 0);
	}

	@Test
	public void regionalQueryListsTheChosenRegionsOrdersInTheChosenState() {
		QueryRegionalActivity screen = fromTile(R.id.mainpage_mode_layout_cxqygz, QueryRegionalActivity.class);
		ListView list = list(screen, R.id.lstv, 10);
		// Region index 1 of the popup must carry the given name; all five results then show the
		// chosen state label.
		query(screen, 1, "城西片区");
		waitForRows(list, 5);
		for (int i = 0; i < 5; i++) {
			assertEquals("已完成", rowText(list, i, R.id.query_reg_item_type));
		}
		assertEquals("2024-05-09 09:29:00", rowText(list, 4, TIME));
		// The empty-list text stays hidden when the query returns rows.
		assertEquals(View.GONE, screen.findViewById(R.id.text_null).getVisibility());
	}

	@Test
	public void regionalQueryWithNoOrdersShowsTheEmptyText() {
		MainActivity main = signIn("lisi", "654321");
		click(main, R.id.mainpage_mode_layout_cxqygz);
		QueryRegionalActivity screen = follow(main, QueryRegionalActivity.class);
		// This user's list starts with three rows before any query.
		ListView list = list(screen, R.id.lstv, 3);
		query(screen, 0, "城南片区");
		waitForRows(list, 0);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.text_null).getVisibility());
	}

	@Test
	public void anOrdersDetailSendsTheChosenStateAndTheListsReload() {
		MainActivity main = signIn();
		// The count shown before the change is the baseline: finishing an order must lower it by
		// one once the main page resumes.
		int doing = Integer.parseInt(text(main, R.id.mainpage_min_text_wcl));
		click(main, R.id.mainpage_mode_layout_cxqygz);
		QueryRegionalActivity query = follow(main, QueryRegionalActivity.class);
		ListView list = list(query, R.id.lstv, 10);
		clickRow(list, 0, R.id.query_reg_item_see);
		ReceiveOrderItemActivity order = follow(query, ReceiveOrderItemActivity.class);
		waitForText(order, R.id.receive_order_item_time, "2024-05-28 09:10:00");
		// findViewById returns null here, so the detail layout has no view with that id at all.
		assertNull(order.findViewById(R.id.btn_back));
		String[] shown = { "无法上网", "请上门检查", "赵经理", "一般", "进行中" };
		int[] ids = { R.id.receive_order_item_fault, R.id.receive_order_item_user, R.id.receive_order_item_allocation,
				R.id.receive_order_item_degree, R.id.receive_order_item_type };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(shown[i], text(order, ids[i]));
		}

		submitState(order, R.id.layout_finish, "已完成");
		// Pausing and resuming the query screen makes it reload; the changed order then no longer
		// leads the list.
		showAgain(query);
		waitFor(rowIs(list, 0, "2024-05-26 09:12:00"));
		showAgain(main);
		waitForText(main, R.id.mainpage_min_text_wcl, "" + (doing - 1));

		// Setting the state back brings the order to the top of the list again.
		submitState(order, R.id.layout_donging, "进行中");
		showAgain(query);
		waitFor(rowIs(list, 0, "2024-05-28 09:10:00"));
	}

	@Test
	public void pagingStopsAtTheLastPageOfEachList() {
		MainActivity main = signIn();
		click(main, R.id.mainpage_mode_layout_jsgd);
		ReceiveOrderActivity orders = follow(main, ReceiveOrderActivity.class);
		list(orders, R.id.lstv_0, 10);
		click(orders, R.id.not_comple);
		ListView all = list(orders, R.id.lstv_2, 10);
		reachEnd(all);
		// The third tab pages 10, then 20, then the last three rows for 23; the query screen's
		// list ends at 12.
		waitForRows(all, 20);
		assertLastPage(all, "2024-05-06 09:32:00");
		assertEquals(23, rows(all));

		click(main, R.id.mainpage_mode_layout_cxqygz);
		ListView query = list(follow(main, QueryRegionalActivity.class), R.id.lstv, 10);
		assertLastPage(query, "2024-05-06 09:32:00");
		assertEquals(12, rows(query));
	}

	/** Reaching the end shows the rest; reaching it again loads and says nothing. */
	private static void assertLastPage(ListView list, String last) {
		reachEnd(list);
		waitForFooter(list, NO_MORE);
		assertEquals(last, rowText(list, rows(list) - 1, TIME));
		// Toasts are cleared so the count below covers only the second reach of the end.
		ShadowToast.reset();
		reachEnd(list);
		assertEquals(NO_MORE, footer(list));
		// The footer in its no-more state makes startLoading return early, so no load starts and
		// no toast shows.
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void stateAndImportanceCodesShowAsLabels() {
		ReceiveOrderActivity screen = fromTile(R.id.mainpage_mode_layout_jsgd, ReceiveOrderActivity.class);
		list(screen, R.id.lstv_0, 10);
		click(screen, R.id.not_comple);
		ListView list = list(screen, R.id.lstv_2, 10);
		String[] degrees = { "一般", "重要", "紧急" };
		// The server's rows cycle importance through three labels and state through two, so row i
		// follows i % 3 and i % 2; row 4 shows degrees[1] and the even-row state.
		for (int i = 0; i < 6; i++) {
			assertEquals(degrees[i % 3], rowText(list, i, R.id.query_reg_item_degree));
			assertEquals(i % 2 == 0 ? "未处理" : "已完成", rowText(list, i, R.id.query_reg_item_type));
		}
		// Row 5 has no assignee and shows the placeholder label instead.
		assertEquals("未指派", rowText(list, 5, R.id.query_reg_item_allocation));
	}

	@Test
	public void parsersRefuseAReplyThatLacksAKey() throws Exception {
		// Each key list is what the parser reads for one item; removing any single key must make
		// the parser throw a JSONException.
		String[] issue = { "id", "created_at", "updated_at", "reason", "requirement", "assigner", "importance", "state" };
		String[] message = { "content", "id", "isread", "source_id", "source_type", "user_id", "created_at" };
		for (String key : issue) {
			assertRefused("getOrderItem", reply(item(issue, key)));
			assertRefused("getOrderData", reply("issues", item(issue, key)));
		}
		for (String key : message) {
			assertRefused("getMyMessage", reply("messages", item(message, key)));
		}
		assertRefused("getAddressList", reply("orgs", item(new String[] { "id", "name" }, "name")));
		// A missing-key value that matches no key removes nothing, so a complete item parses into
		// a list of one, showing that the refusals come from the missing key alone.
		assertEquals(1, new HttpJsonParseManager().getOrderData(reply("issues", item(issue, ""))).size());
	}

	/**
	 * Every key gets the string "1" except the one equal to missing.
	 */
	private static JSONObject item(String[] keys, String missing) throws JSONException {
		JSONObject o = new JSONObject();
		for (String k : keys) {
			if (!k.equals(missing)) {
				o.put(k, "1");
			}
		}
		return o;
	}

	private static String reply(String list, JSONObject item) throws JSONException {
		return reply(new JSONObject().put(list, new JSONArray().put(item)));
	}

	private static String reply(JSONObject data) throws JSONException {
		// Wraps data in the reply envelope with code 200 and a description, the shape the parsers
		// read.
		return new JSONObject().put("code", 200).put("desc", "成功").put("data", data).toString();
	}

	private static void assertRefused(String parser, String reply) throws Exception {
		try {
			// Reflection wraps what the parser throws in InvocationTargetException, whose cause is
			// checked; a parser that returns normally fails the test.
			HttpJsonParseManager.class.getMethod(parser, String.class).invoke(new HttpJsonParseManager(), reply);
			fail(parser + " took " + reply);
		} catch (java.lang.reflect.InvocationTargetException e) {
			assertTrue(e.getCause() instanceof JSONException);
		}
	}

	private static <T extends Activity> T fromTile(int tile, Class<T> screen) {
		MainActivity main = signIn();
		click(main, tile);
		return follow(main, screen);
	}

	/** The user leaves the screen and comes back to it. */
	private static void showAgain(Activity screen) {
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(screen);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(screen);
	}

	/** The list of the screen's pull view, once it shows n rows. */
	private static ListView list(Activity screen, int id, int n) {
		// The id finds the pull view; its refreshable ListView holds the rows and the footer.
		ListView list = ((ListViewMyMessagePullToRefresh) screen.findViewById(id)).getRefreshableView();
		waitForRows(list, n);
		return list;
	}

	/** Rows shown, footer not counted */
	private static int rows(ListView lv) {
		// getCount includes the footer: 10 data rows give 11, so 10 is returned; a list with no
		// adapter yet counts as 0.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getFooterViewsCount();
	}

	private static void waitForRows(final ListView list, final int n) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) == n;
			}
		});
	}

	private static String rowText(ListView lv, int i, int id) {
		// Building a fresh row view from the adapter reads row i even when it is off screen.
		return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString();
	}

	private static Callable<Boolean> rowIs(final ListView list, final int i, final String time) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// The row count is checked first so rowText is never asked for a row that is not
				// there yet.
				return rows(list) > i && time.equals(rowText(list, i, TIME));
			}
		};
	}

	/** Scrolls until row i shows (again if a late reply reset the list). */
	private static void scrollTo(final ListView lv, final int i) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// setSelection is repeated each round because a reply that resets the list can
				// undo an earlier scroll.
				lv.setSelection(i);
				shadowOf(Looper.getMainLooper()).idle();
				return lv.getFirstVisiblePosition() <= i && i <= lv.getLastVisiblePosition();
			}
		});
	}

	private static void clickRow(ListView lv, int i, int id) {
		scrollTo(lv, i);
		// Child views are indexed from the first visible position, so row i is child i minus that
		// position.
		assertTrue(lv.getChildAt(i - lv.getFirstVisiblePosition()).findViewById(id).performClick());
	}

	private static String footer(ListView list) {
		// The footer is the adapter's last entry, after all data rows.
		return rowText(list, list.getCount() - 1, R.id.pull_to_load_footer_hint_textview);
	}

	private static void waitForFooter(final ListView list, final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(footer(list));
			}
		});
	}

	private static void reachEnd(ListView lv) {
		// The scroll-stop callback that decides on loading is fired by hand once the last row is
		// on screen.
		scrollTo(lv, rows(lv) - 1);
		((ListViewMyMessagePullToRefresh) lv.getParent()).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Scrolls to the top, drags down past the header and lets go. */
	private static void pullDown(ListView lv) {
		scrollTo(lv, 0);
		View pullView = (View) lv.getParent();
		long t = SystemClock.uptimeMillis();
		// Eleven events at 40-pixel steps: down at y 10, moves up to 370, up at 410, a 400-pixel
		// drag far past the touch slop; all share one timestamp.
		for (int y = 10; y <= 410; y += 40) {
			int action = y == 10 ? MotionEvent.ACTION_DOWN : y < 410 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
			// Dispatching to the pull view lets its onInterceptTouchEvent take the gesture from
			// the list after the first move.
			pullView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, y, 0));
		}
	}

	private static float underlineX(Activity screen) {
		Animation a = screen.findViewById(R.id.line).getAnimation();
		Transformation t = new Transformation();
		a.initialize(1, 1, 1, 1);
		// The first call starts the animation at time 0; the second jumps past its end, so the
		// matrix holds the final offset.
		a.getTransformation(0, t);
		a.getTransformation(a.getStartTime() + 2 * a.getDuration(), t);
		float[] m = new float[9];
		t.getMatrix().getValues(m);
		return m[Matrix.MTRANS_X];
	}

	/** Chooses "已完成" and the region, and presses query. */
	private static void query(QueryRegionalActivity screen, int region, String name) {
		click(screen, R.id.query_reg_top_type);
		// The latest dialog is the state picker; its finished option sets the label.
		ShadowDialog.getLatestDialog().findViewById(R.id.layout_finish).performClick();
		assertEquals("已完成", text(screen, R.id.query_reg_top_type));
		click(screen, R.id.query_reg_top_address);
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((ListView) pop.findViewById(R.id.listview)).performItemClick(null, region, region);
		assertEquals(name, text(screen, R.id.query_reg_top_address));
		click(screen, R.id.query_reg_top_query);
	}

	private static void submitState(ReceiveOrderItemActivity order, int state, String label) {
		click(order, R.id.layout_state);
		ShadowDialog.getLatestDialog().findViewById(state).performClick();
		assertEquals(label, text(order, R.id.receive_order_item_type));
		// Cleared so the wait matches a toast from this submit and not an earlier one.
		ShadowToast.reset();
		click(order, R.id.receive_order_item_finish);
		waitForToast("处理成功");
	}
}
