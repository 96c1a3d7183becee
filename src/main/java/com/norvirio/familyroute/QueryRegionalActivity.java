/*
 * Shows a paged list of orders filtered by a chosen region and a processing state, backed by HTTP
 * requests through a shared listener. Startup requests the region list first; each successful
 * response is routed by pareStrData, which rebuilds the region spinner and then requests orders,
 * whose response rebuilds the list view. The full order result is kept in mListItemstr, while
 * mListItems holds the prefix currently shown, grown ten items per pull-up. Pull-down refresh, the
 * query button and the state dialog all feed order_type and order_address_id into the same order
 * request.
 */
package com.norvirio.familyroute;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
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
import com.norvirio.familyroute.mode.AddressListMode;
import com.norvirio.familyroute.mode.OrderItemMode;
import com.norvirio.familyroute.spiner.AbstractSpinerAdapter;
import com.norvirio.familyroute.spiner.CustemObject;
import com.norvirio.familyroute.spiner.CustemSpinerAdapter;
import com.norvirio.familyroute.spiner.SpinerPopWindow;
import com.norvirio.familyroute.util.DealStateDialog;
import com.norvirio.familyroute.util.FunctionUtil;
import com.norvirio.familyroute.util.MyDialog;
import com.norvirio.familyroute.view.ListViewMyMessagePullToRefresh;
import com.norvirio.familyroute.view.ListViewPullToRefreshBase;
import com.norvirio.familyroute.view.ShowLoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryRegionalActivity extends BaseActivity implements
		ReceiveOrderListViewAdapter.ReceiveOrderIterFace, DealStateDialog.GetChangeValueIterFace,
		AbstractSpinerAdapter.IOnItemSelectListener {

	private SpinerPopWindow mSpinerPopWindow;
	private AbstractSpinerAdapter mAdapter;
	private View mRootView;
	
	private ListViewMyMessagePullToRefresh mPullListView;
	/**
	 * mListItems is always a prefix of mListItemstr, so an adapter position also indexes
	 * mListItemstr, which goItemActivity relies on.
	 */
	private LinkedList<OrderItemMode> mListItems,mListItemstr;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private ReceiveOrderListViewAdapter mAdapters;
	private ListView mListView;
	/**
	 * True for a pull-down (re-request from the server), false for a pull-up (show the next page);
	 * read by GetDataTask.onPostExecute.
	 */
	private boolean mIsStart = true;
	private static final int mLoadDataCount = 10;
	/**
	 * Count of items already shown, which is also the index where the next page starts.
	 */
	private int mCurIndex = 0;
	/**
	 * Lets setListView set the pull and scroll loading modes only on its first call, though
	 * setListView runs after every order response.
	 */
	private boolean is_first = true;
	private TextView text_null;
	private TextView query_reg_top_address;
	private boolean isFinsh = false;
	/**
	 * "1" while the state dialog reports not finished, "2" once it reports finished; set in
	 * getChangeValueAction.
	 */
	private String order_type = "1";
	/**
	 * Empty until a region is picked in the spinner; sent as is with every order request.
	 */
	private String order_address_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query_regional);

		initView();
	}

	private void initView() {
		text_null = (TextView) findViewById(R.id.text_null);
		query_reg_top_address = (TextView) findViewById(R.id.query_reg_top_address);
		query_reg_top_address.setText("请选择查询区域");
		
		// addList is still empty here, so this builds an empty popup so that tapping the region
		// label works before the region response arrives.
		initSpinerView(addList);

		// Starts the chain: region list response, then order request, then list view setup.
		setOrderAddress();
	}

	

	private void showSpinWindow() {
		// Matches the popup width to the label it drops down from.
		mSpinerPopWindow.setWidth(query_reg_top_address.getWidth());
		mSpinerPopWindow.showAsDropDown(query_reg_top_address);
	}

	private List<CustemObject> nameList = new ArrayList<CustemObject>(); // 名称列表
	
	private ArrayList<AddressListMode> addList = new ArrayList<AddressListMode>();
	
	/**
	 * Rebuilds the display names and a new adapter and popup window from scratch on each call, so
	 * the spinner always mirrors the latest region list.
	 */
	private void initSpinerView(ArrayList<AddressListMode> add_lists) {
		mRootView = findViewById(R.id.rootView);
		nameList = new ArrayList<CustemObject>();
		for (int i = 0; i < add_lists.size(); i++) {
			CustemObject object = new CustemObject();
			object.data = add_lists.get(i).getName();
			nameList.add(object);
		}
		
		mAdapter = new CustemSpinerAdapter(this);
		
		mAdapter.refreshData(nameList, 0);
		
		mSpinerPopWindow = new SpinerPopWindow(this);
		

		mSpinerPopWindow.setAdatper(mAdapter);
		
		// Picks in the popup come back to onItemClick, which records the region id and name.
		mSpinerPopWindow.setItemListener(this);
	}



	/**
	 * Called after each order response to rebuild the adapter from the first page of mListItemstr
	 * and to reattach the refresh listeners.
	 */
	private void setListView() {

		// 获取ListView及下拉刷新、加载控件
		mPullListView = (ListViewMyMessagePullToRefresh) findViewById(R.id.lstv);
		if(is_first){
			is_first = false;
			mPullListView.setPullLoadEnabled(false);
			mPullListView.setScrollLoadEnabled(true);
		}
		// 初始加载
		mCurIndex = mLoadDataCount;
		mListItems = new LinkedList<OrderItemMode>();
		// With 25 results this shows items 0 to 9; with 4 results it shows all 4.
		if(mListItemstr.size()>=mLoadDataCount){
			mListItems.addAll(mListItemstr.subList(0, mLoadDataCount));
		}else{
			mListItems.addAll(mListItemstr);
		}
		System.out.println("----setListView()------mListItems.size()------"+mListItems.size());
		mAdapters = new ReceiveOrderListViewAdapter(mListItems,this);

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
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				System.out.println("------setOnItemClickListener----------"+position);
			}
			
		});

		// 设置下拉刷新或者加载更多的监听器
		mPullListView
				.setOnRefreshListener(new ListViewPullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							ListViewPullToRefreshBase<ListView> refreshView) {
						// Both pull directions run the same task; the flag set here decides what
						// onPostExecute does.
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

	// 设置最后刷新时间
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	/**
	 * A time of zero returns an empty label instead of a formatted date.
	 */
	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	// 异步加载页数据
	private class GetDataTask extends
			AsyncTask<Void, Void, LinkedList<OrderItemMode>> {

		// 后台处理部分
		@Override
		protected LinkedList<OrderItemMode> doInBackground(Void... params) {
			// Only waits a second and hands back the list already in memory; the network work
			// happens in onPostExecute for a pull-down.
			try {
				// 线程挂起，以示更新界面
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return mListItemstr;
		}

		// 这里是对刷新的回调，可以很明显的看出可以对HeaderView和FooterView的实时更新
		@Override
		protected void onPostExecute(LinkedList<OrderItemMode> result) {

			boolean mHasMoreData = true;
			// A pull-down asks the server again; the list is rebuilt later by pareStrData, not
			// here.
			if (mIsStart) {
				if(NetworkCheck.isConnect(QueryRegionalActivity.this)){
					is_first = false;
					setOrder(order_type,order_address_id);
				}else{
					Toast.makeText(QueryRegionalActivity.this, "网络不通，请检查网络再试", Toast.LENGTH_LONG).show();
				}
			} else {
				// With 25 results: start 10, end 20 adds items 10 to 19; then start 20, end 30 is
				// clamped to 25 and the whole list is shown; then start 25 equals the size and a
				// no-more-data toast appears.
				int start = mCurIndex;
				int end = start + mLoadDataCount;
				if (start == result.size()) {
					Toast.makeText(QueryRegionalActivity.this, "没有更多的数据", Toast.LENGTH_LONG).show();
				} else {
					if (end >= result.size()) {
						end = result.size();
						mHasMoreData = false;
						// The last page refills the shown list with every result instead of
						// appending the tail, so the prefix rule still holds.
						mListItems.clear();
						mListItems.addAll(mListItemstr);
					} else {
						for (int i = start; i < end; ++i) {
							// 每次加载10条
							mListItems.add(result.get(i));
						}
					}
					mCurIndex = end;
				}
			}
			// Both refresh indicators are reset whatever the direction, so neither stays spinning.
			mAdapters.notifyDataSetChanged();
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(mHasMoreData);
			setLastUpdateTime();
			super.onPostExecute(result);
		}
	}
	

	private void setOrder(String state,String addID) {
		new HttpIntentManager().setOrder(QueryRegionalActivity.this, state, addID, listener);
	}
	
	private void setOrderAddress() {
		new HttpIntentManager().setOrderAddress(QueryRegionalActivity.this,
				listener);
	}
	

	/**
	 * Handles every successful response; the body must contain both "code" and "desc" as text,
	 * otherwise a load failure toast is shown.
	 */
	private void pareStrData(String method, String result) {
		if (result.contains("code") && result.contains("desc")) {
			try {
				JSONObject json = new JSONObject(result);
				String desc = json.getString("desc");
				String code = json.getString("code");
				// 401 sends the user to login; 200 is split by request method; any other code
				// shows the server's desc text.
				if ("401".equals(code)) {// 跳到登录app
					FunctionUtil.goToLoginActivity(QueryRegionalActivity.this);
				} else if ("200".equals(code)) {
					if ("api/issue/org_list".equals(method)) {
						addList = new ArrayList<AddressListMode>();
						addList = new HttpJsonParseManager().getAddressList(result);
						// An empty region list keeps the previous spinner instead of clearing it.
						if(addList.size()>0){
							initSpinerView(addList);
						}
						// Orders are always requested after regions, using the current state and
						// region.
						setOrder(order_type,order_address_id);
					}else{
						mListItemstr = new LinkedList<OrderItemMode>();
						mListItemstr = new HttpJsonParseManager().getOrderData(result);
						System.out.println("-----------mListItemstr.size()-------"+mListItemstr.size());
						// Shows the empty label on zero orders; setListView still runs so the view
						// is reset.
						if(mListItemstr.size()==0){
							text_null.setVisibility(View.VISIBLE);
							FunctionUtil.showToast(QueryRegionalActivity.this, "暂无数据");
						}else{
							text_null.setVisibility(View.GONE);
						}
						setListView();
					}
				}else {
					FunctionUtil.showToast(QueryRegionalActivity.this, desc);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			Toast.makeText(QueryRegionalActivity.this, "加载数据失败，请重试!",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void goItemActivity(int position) {
		FunctionUtil.writeSPstr(QueryRegionalActivity.this, "change_data_query", "0");
		startActivity(new Intent(QueryRegionalActivity.this,
				ReceiveOrderItemActivity.class).putExtra("message_item",
				mListItemstr.get(position).getId()));
	}

	
	
    /**
     * Shared by the region and order requests; each outcome dismisses the loading dialog before
     * anything else.
     */
    private HttpRequest.HttpEventListener listener=new HttpRequest.HttpEventListener() {
		
		@Override
		public void requestDidSuccess(String method, String result) {
			ShowLoadingDialog.dismissDialog();
			System.out.println("====requestDidSuccess====method========" + method);
			System.out.println("====requestDidSuccess====result========" + result);
			pareStrData(method,result);
		}
		
		@Override
		public void requestDidStart(String method) {
			System.out.println("====requestDidStart====method========" + method);
		}
		
		@Override
		public void requestDidFailed(String method, String result) {
			ShowLoadingDialog.dismissDialog();
			FunctionUtil.showToast(QueryRegionalActivity.this, getString(R.string.login_marked_words_false));
			System.out.println("====requestDidFailed====method========" + method);
			System.out.println("====requestDidFailed====result========" + result);
		}
	};
    
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			QueryRegionalActivity.this.finish();
			break;
		case R.id.mainpage_btn_refresh:
			setOrderAddress();
			break;
		case R.id.query_reg_top_type:
			MyDialog.showDealStateDialog(QueryRegionalActivity.this, "处理状态", isFinsh);
			break;
		case R.id.query_reg_top_address:
			showSpinWindow();
			break;
		case R.id.query_reg_top_query:
			setOrder(order_type,order_address_id);
			break;
		default:
			break;
		}
	}

	@Override
	public void getChangeValueAction(boolean isFinshs) {
		isFinsh = isFinshs;
		if(isFinsh){
			((TextView) findViewById(R.id.query_reg_top_type)).setText("已完成");
			order_type = "2";
		}else{
			order_type = "1";
			((TextView) findViewById(R.id.query_reg_top_type)).setText("进行中");
		}
	}

	@Override
	public void onItemClick(int pos) {
		// Ignores positions outside addList, so a pick on a stale popup cannot index past the
		// list.
		if (pos >= 0 && pos < addList.size()) {  
            order_address_id = addList.get(pos).getId();
            query_reg_top_address.setText(addList.get(pos).getName());
        }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		String isChangeData = FunctionUtil.readSPstr(QueryRegionalActivity.this, "change_data_query");
		// Resets the flag before reloading so that one change causes one reload.
		if("1".equals(isChangeData)){
			FunctionUtil.writeSPstr(QueryRegionalActivity.this, "change_data_query", "0");
			setOrderAddress();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			QueryRegionalActivity.this.finish();
		}
		// Returning false after finishing leaves other keys to their default handling.
		return false;
	}
}
