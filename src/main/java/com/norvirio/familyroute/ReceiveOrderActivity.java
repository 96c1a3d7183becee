/*
 * Shows work orders in a three-page ViewPager; each page asks the server for a different
 * order_type through HttpIntentManager, and the reply comes back through listener into
 * pareStrData. A successful reply is cached in mListItemstr, and setListView binds its first ten
 * entries to whichever pull-to-refresh list mPullListView_current points at when the reply
 * arrives. Pull-down sends the request for the current order_type again, while pull-up reveals ten
 * more cached entries at a time, tracked by mCurIndex. goItemActivity opens
 * ReceiveOrderItemActivity with the chosen order's id, which depends on the visible list always
 * being a prefix of mListItemstr.
 */
package com.norvirio.familyroute;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvirio.familyroute.adapter.ReceiveOrderListViewAdapter;
import com.norvirio.familyroute.base.BaseActivity;
import com.norvirio.familyroute.http.HttpRequest;
import com.norvirio.familyroute.http.NetworkCheck;
import com.norvirio.familyroute.httpinfomanager.HttpIntentManager;
import com.norvirio.familyroute.httpinfomanager.HttpJsonParseManager;
import com.norvirio.familyroute.mode.OrderItemMode;
import com.norvirio.familyroute.util.FunctionUtil;
import com.norvirio.familyroute.view.ListViewMyMessagePullToRefresh;
import com.norvirio.familyroute.view.ListViewPullToRefreshBase;
import com.norvirio.familyroute.view.ShowLoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class ReceiveOrderActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		ReceiveOrderListViewAdapter.ReceiveOrderIterFace {
	/**
	 * These match pages 0, 1 and 2; setTopLine highlights one of them and clears the other two.
	 */
	private TextView tab_finish, tab_all, tab_null;
	private ViewPager viewPager;
	private ArrayList<View> views;
	private View line;
	/**
	 * One third of the display width, set in initViews; it is also the distance the underline
	 * moves per page.
	 */
	private int lineWidth;
	private final int POSITION_ALL = 0;
	private final int POSITION_COMPLE = 1;
	private final int POSITION_NOT_COMPLE = 2;
	private final int DURATION = 500;
	/**
	 * Page the underline sits on now; startAnimation uses it as the start point and then updates
	 * it.
	 */
	private int currPage = 0;
	/**
	 * Page size for both the first bind and each pull-up step.
	 */
	private static final int mLoadDataCount = 10;
	private ReceiveOrderListViewAdapter mAdapters;
	private ListView mListView;
	/**
	 * mPullListView is the list setListView bound last, and GetDataTask and setLastUpdateTime act
	 * on it; mPullListView_current is the list the next reply will be bound to.
	 */
	private ListViewMyMessagePullToRefresh mPullListView, mPullListView_0,
			mPullListView_1, mPullListView_2, mPullListView_current;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * mListItemstr holds the whole parsed reply; mListItems is the adapter's visible prefix of it,
	 * which pull-up grows.
	 */
	private LinkedList<OrderItemMode> mListItems,mListItemstr;
	/**
	 * Set by the refresh listener just before GetDataTask runs, so onPostExecute can tell
	 * pull-down (true) from pull-up (false).
	 */
	private boolean mIsStart = true;
	/**
	 * Number of cached entries already shown; each bind resets it to mLoadDataCount.
	 */
	private int mCurIndex = 0;
	
	/**
	 * Cleared at the first pull-down refresh, so later rebinds leave the pull and scroll load
	 * settings as they are.
	 */
	private boolean is_first=true;
	/**
	 * Sent with every order request; pages 0, 1 and 2 set it to "1", "2" and "" respectively.
	 */
	private String order_type = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receive_order);
		initViews();
		// Without a connection no request is sent, so no list is bound until the user changes page
		// or tab.
		if (NetworkCheck.isConnect(this)) {
			setOrder(order_type);
		} else {
			Toast.makeText(this, "网络不通，请检查网络再试", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * 获取工单
	 */
	private void setOrder(String state){
		new HttpIntentManager().setOrder(this, state, listener);
	}

	/**
	 * A body lacking either "code" or "desc" counts as a load failure and is never parsed. 401
	 * sends the user to login, 200 fills the list, and any other code shows desc. An empty 200
	 * result empties the list, so no row is left that the empty result cannot open.
	 */
	private void pareStrData(String method, String result) {
		if (result.contains("code") && result.contains("desc")) {
			try {
				JSONObject json = new JSONObject(result);
				String desc = json.getString("desc");
				if ("401".equals(json.getString("code"))) {
					FunctionUtil.goToLoginActivity(this);
				} else if ("200".equals(json.getString("code"))) {
					mListItemstr = new LinkedList<OrderItemMode>();
					mListItemstr = new HttpJsonParseManager().getOrderData(result);
					System.out.println("-----------mListItemstr.size()-------"
							+ mListItemstr.size());
					// Both branches bind the list; the empty case only adds a notice.
					if (mListItemstr.size() == 0) {
						FunctionUtil.showToast(this, "暂无数据");
						setListView(mPullListView_current);
					} else {
						setListView(mPullListView_current);
					}
				} else {
					FunctionUtil.showToast(this, desc);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "加载数据失败，请重试!", Toast.LENGTH_LONG).show();
		}
	}
	
	private void initViews() {

		line = findViewById(R.id.line);
		ViewGroup.LayoutParams lp = line.getLayoutParams();
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setOnPageChangeListener(this);
		Display mDisplay = getWindowManager().getDefaultDisplay();
		// For example, a 1080 px wide display gives a 360 px underline.
		lineWidth = mDisplay.getWidth() / 3;
		lp.width = lineWidth;
		line.setLayoutParams(lp);
		tab_all = (TextView) findViewById(R.id.all);
		tab_all.setBackgroundResource(R.color.recevie_order_item);
		tab_all.setOnClickListener(this);
		
		tab_finish = (TextView) findViewById(R.id.comple);
		tab_finish.setBackgroundResource(R.color.null_co);
		tab_finish.setOnClickListener(this);
		
		tab_null = (TextView) findViewById(R.id.not_comple);
		tab_null.setBackgroundResource(R.color.null_co);
		tab_null.setOnClickListener(this);
		
		views = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		// All three pages are inflated once; the pager adapter adds and removes these same views
		// and never creates new ones.
		View v0 = mInflater.inflate(R.layout.recevive_order_page_all, null);
		mPullListView_0 = (ListViewMyMessagePullToRefresh) v0
				.findViewById(R.id.lstv_0);
		views.add(v0);
		View v1 = mInflater.inflate(R.layout.recevive_order_page_finish, null);
		mPullListView_1 = (ListViewMyMessagePullToRefresh) v1
				.findViewById(R.id.lstv_1);
		views.add(v1);
		View v2 = mInflater.inflate(R.layout.recevive_order_page_null, null);
		mPullListView_2 = (ListViewMyMessagePullToRefresh) v2
				.findViewById(R.id.lstv_2);
		views.add(v2);
		mPullListView_current = mPullListView_0;

		viewPager.setAdapter(new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = views.get(position);
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// The view stays in views, so instantiateItem can add it back later.
				container.removeView(views.get(position));
			}

		});
	}

	private TranslateAnimation initAnimation(int from, int to) {
		// X offsets are in pixels: moving from page 0 to page 2 with lineWidth 360 goes from 0 to
		// 720.
		TranslateAnimation animation = new TranslateAnimation(lineWidth * from,
				lineWidth * to, 0, 0);
		animation.setDuration(DURATION);
		// fillAfter keeps the underline at the end position, because its layout position itself
		// never changes.
		animation.setFillAfter(true);
		return animation;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Swipes and tab clicks both reach this method; each case moves the underline, points the
		// next reply at that page's list and requests that page's orders.
		switch (position) {
		case POSITION_ALL:
			startAnimation(POSITION_ALL);
			setTopLine(POSITION_ALL);
			mPullListView_current = mPullListView_0;
			order_type = "1";
			setOrder(order_type);
			break;
		case POSITION_COMPLE:
			startAnimation(POSITION_COMPLE);
			setTopLine(POSITION_COMPLE);
			mPullListView_current = mPullListView_1;
			order_type = "2";
			setOrder(order_type);
			break;
		case POSITION_NOT_COMPLE:
			startAnimation(POSITION_NOT_COMPLE);
			setTopLine(POSITION_NOT_COMPLE);
			mPullListView_current = mPullListView_2;
			order_type = "";
			setOrder(order_type);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.sure:
			showToast("菜单");
			break;
		case R.id.all:
			// setCurrentItem does not animate the underline here; that happens through
			// onPageSelected when the page actually changes.
			viewPager.setCurrentItem(POSITION_ALL);
			setTopLine(POSITION_ALL);
			mPullListView_current = mPullListView_0;
			order_type = "1";
			setOrder(order_type);
			break;
		case R.id.comple:
			viewPager.setCurrentItem(POSITION_COMPLE);
			setTopLine(POSITION_COMPLE);
			mPullListView_current = mPullListView_1;
			order_type = "2";
			setOrder(order_type);
			break;
		case R.id.not_comple:
			viewPager.setCurrentItem(POSITION_NOT_COMPLE);
			setTopLine(POSITION_NOT_COMPLE);
			mPullListView_current = mPullListView_2;
			order_type = "";
			setOrder(order_type);
			break;

		default:
			break;
		}
	}

	private void setChangeViewList(LinkedList<OrderItemMode> mListItemstr_temp) {
		mListItemstr = mListItemstr_temp;
		mListItems = new LinkedList<OrderItemMode>();
		if (mListItemstr.size() >= 9) {
			mListItems.addAll(mListItemstr.subList(0, 9));
		} else {
			mListItems.addAll(mListItemstr);
		}
		mAdapters.notifyDataSetChanged();
		
	}
	
	private void setTopLine(int pos) {
		switch (pos) {
		case POSITION_ALL:
			tab_all.setBackgroundResource(R.color.recevie_order_item);
			tab_finish.setBackgroundResource(R.color.null_co);
			tab_null.setBackgroundResource(R.color.null_co);
			break;
		case POSITION_COMPLE:
			tab_all.setBackgroundResource(R.color.null_co);
			tab_finish.setBackgroundResource(R.color.recevie_order_item);
			tab_null.setBackgroundResource(R.color.null_co);
			break;
		case POSITION_NOT_COMPLE:
			tab_all.setBackgroundResource(R.color.null_co);
			tab_finish.setBackgroundResource(R.color.null_co);
			tab_null.setBackgroundResource(R.color.recevie_order_item);
			break;

		default:
			break;
		}
	}

	private void startAnimation(int page) {
		// currPage must be read before it is overwritten, otherwise the animation would start at
		// the target page.
		line.startAnimation(initAnimation(currPage, page));
		currPage = page;
	}
	
	
	
	private void setListView(ListViewMyMessagePullToRefresh pullListView) {
		mPullListView = pullListView;
		System.out.println("==========mPullListView=========="+mPullListView);
		if(is_first){
			mPullListView.setPullLoadEnabled(false);
			mPullListView.setScrollLoadEnabled(true);
		}
		// The first mLoadDataCount entries (or fewer) are shown now, so the next pull-up starts at
		// index 10.
		mCurIndex = mLoadDataCount;
		mListItems = new LinkedList<OrderItemMode>();
		// With 25 cached entries, indexes 0 to 9 are shown; with 6 cached entries, all 6 are
		// shown.
		if (mListItemstr.size() >= mLoadDataCount) {
			mListItems.addAll(mListItemstr.subList(0, mLoadDataCount));
		} else {
			mListItems.addAll(mListItemstr);
		}
		System.out.println("----setListView()------" + "mListItems.size()------"
				+ mListItems.size());
		// Each bind makes a new adapter, so mAdapters always refers to the list bound last.
		mAdapters = new ReceiveOrderListViewAdapter(mListItems, this);
		mPullListView.setSelected(false);
		mListView = mPullListView.getRefreshableView();
		mListView.setAdapter(mAdapters);
		mListView.setFadingEdgeLength(0);
		mListView.setDividerHeight(0);
		mListView.setClickable(false);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mListView.setSelector(android.R.color.transparent);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("------setOnItemClickListener----------"
						+ position);
			}
		});

		// The listener is registered again on each bind; both directions go through GetDataTask,
		// and mIsStart tells them apart.
		mPullListView
				.setOnRefreshListener(new ListViewPullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							ListViewPullToRefreshBase<ListView> refreshView) {
						mIsStart = true;
						new GetDataTask().execute();
					}

					@Override
					public void onPullUpToRefresh(
							ListViewPullToRefreshBase<ListView> refreshView) {
						mIsStart = false;
						new GetDataTask().execute();
					}
				});

		setLastUpdateTime();
	}
	
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A time of 0 gives an empty label rather than the epoch date.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}
	
	/**
	 * Waits one second off the UI thread and returns the current cache; all real work happens in
	 * onPostExecute on the UI thread.
	 */
	private class GetDataTask extends

	AsyncTask<Void, Void, LinkedList<OrderItemMode>> {

		// 后台处理部分
		@Override
		protected LinkedList<OrderItemMode> doInBackground(Void... params) {
			// 这里是异步处理
			try {
				Thread.sleep(1 * 1000);
			} catch (InterruptedException e) {
			}
			return mListItemstr;
		}

		// 刷新完成任务
		@Override
		protected void onPostExecute(LinkedList<OrderItemMode> result) {
			boolean hasMoreData = true;

			// Pull-down does not change the list here; it requests fresh data, and the reply later
			// rebinds through pareStrData and setListView.
			if (mIsStart) { // 下拉刷新任务
				if (NetworkCheck.isConnect(ReceiveOrderActivity.this)) {
					is_first = false;
					setOrder(order_type);
				} else {
					Toast.makeText(ReceiveOrderActivity.this,
							"网络不通，请检查网络再试", Toast.LENGTH_LONG).show();
				}
			} else { // 上拉加载任务
				// With 25 cached entries and mCurIndex 10, the first pull-up adds 10 to 19 and
				// sets mCurIndex to 20. The next computes end 30, which is at least 25, so it
				// shows all 25, sets mCurIndex to 25 and reports no more data. After that start
				// equals the size, and a notice is shown. With 7 cached entries, start 10 differs
				// from 7, so end is clamped to 7.
				int start = mCurIndex;
				int end = mCurIndex + mLoadDataCount;
				if (start == result.size()) {
					Toast.makeText(ReceiveOrderActivity.this, "没有更多的数据",
							Toast.LENGTH_LONG).show();
				} else {
					if (end >= result.size()) {
						end = result.size();
						hasMoreData = false;
						// The visible list is replaced with the whole cache instead of appended
						// to, so it stays a prefix in the same order.
						mListItems.clear();
						mListItems.addAll(mListItemstr);
					} else {
						for (int i = start; i < end; i++) {
							mListItems.add(result.get(i));
						}
					}
					mCurIndex = end;
				}
			}

			mAdapters.notifyDataSetChanged();
			// Both completion calls run, whichever direction started the task.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
			super.onPostExecute(result);
		}
	}
	
	
   //进入工单详情
	@Override
	public void goItemActivity(int pos) {
		// pos indexes mListItemstr directly; this matches the adapter rows because mListItems is
		// always a leading slice of it.
		startActivity(new Intent(this, ReceiveOrderItemActivity.class).putExtra(
				"message_item", mListItemstr.get(pos).getId()));
	}
	
	
	/**
	 * Every order request reports here; both outcomes close the loading dialog, and only success
	 * goes on to pareStrData.
	 */
	private HttpRequest.HttpEventListener listener = new HttpRequest.HttpEventListener() {
		@Override
		public void requestDidSuccess(String method, String result) {
			ShowLoadingDialog.dismissDialog();
			System.out.println("====requestDidSuccess====method========"+method);
			System.out.println("====requestDidSuccess====result========"+result);
			pareStrData(method, result);
		}

		@Override
		public void requestDidFailed(String method, String result) {
			ShowLoadingDialog.dismissDialog();
			FunctionUtil.showToast(ReceiveOrderActivity.this,
					getString(R.string.login_marked_words_false));
			System.out.println("====requestDidFailed====method========"+method);
			System.out.println("====requestDidFailed====result========"+result);
		}

		@Override
		public void requestDidStart(String method) {
			System.out.println("====requestDidStart====method========"+method);
		}
	};
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key finishes the activity; the method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
}
