/*
 * Shows the user's messages in a pull-to-refresh list that pages locally. The whole list is
 * fetched once into mListItemstr, and mListItems holds the displayed prefix, which grows by ten
 * rows per pull-up while mCurIndex counts the rows shown. Fetch and delete share one listener, and
 * pareStrData tells their replies apart by the method string. A delete runs in steps: the adapter
 * calls setdeleteAction, which stores the position and opens a confirm dialog; setDialogSureAction
 * then sends the delete, and a successful reply removes the row from both lists. Pull-down sends a
 * fresh fetch, and the reply rebuilds the whole view.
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

import com.norvirio.familyroute.adapter.MyMessageListViewAdapter;
import com.norvirio.familyroute.base.BaseActivity;
import com.norvirio.familyroute.http.HttpRequest;
import com.norvirio.familyroute.http.NetworkCheck;
import com.norvirio.familyroute.httpinfomanager.HttpIntentManager;
import com.norvirio.familyroute.httpinfomanager.HttpJsonParseManager;
import com.norvirio.familyroute.mode.MyMessageInfo;
import com.norvirio.familyroute.util.DhcpIPDialog;
import com.norvirio.familyroute.util.FunctionUtil;
import com.norvirio.familyroute.util.MyDialog;
import com.norvirio.familyroute.view.ListViewMyMessagePullToRefresh;
import com.norvirio.familyroute.view.ListViewPullToRefreshBase;
import com.norvirio.familyroute.view.ShowLoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMessageActivity extends BaseActivity implements
		MyMessageListViewAdapter.MyMessageIterFace, DhcpIPDialog.setDialogSureIterFace {

	private ListViewMyMessagePullToRefresh mPullListView;
	private MyMessageListViewAdapter mAdapters;
	/**
	 * mListItemstr is the full server list; mListItems is the prefix handed to the adapter. The
	 * two share indices for every shown row.
	 */
	private LinkedList<MyMessageInfo> mListItems,mListItemstr;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private ListView mListView;

	/**
	 * Page size: the number of rows shown first and added per pull-up.
	 */
	private static final int mLoadDataCount = 10;
	/**
	 * True for pull-down (refetch from the server), false for pull-up (show the next cached page);
	 * GetDataTask reads it.
	 */
	private boolean mIsStart = true;
	/**
	 * Number of rows from the full list currently shown, which is also the start index of the next
	 * page.
	 */
	private int mCurIndex = 0;
	/**
	 * Cleared on the first pull-down, so the pull and scroll load modes are set only when the list
	 * is first built.
	 */
	private boolean is_first=true;
	/**
	 * Set by setdeleteAction; read both when the delete is sent and when its success reply removes
	 * the row.
	 */
	private int del_position=0;
	private TextView text_null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_message);
		initView();
	}

	private void initView() {

		TextView tv = (TextView) findViewById(R.id.title);
		tv.setText(R.string.my_msg_title);

		mPullListView = (ListViewMyMessagePullToRefresh) findViewById(R.id.lstv);
		text_null = (TextView) findViewById(R.id.text_null);

		if (NetworkCheck.isConnect(MyMessageActivity.this)) {
			setMyMessage();
		} else {
			Toast.makeText(MyMessageActivity.this, "网络不通，请检查网络再试", Toast.LENGTH_LONG).show();
		}
	}

	/***
	 * 获取我的消息
	 */
	private void setMyMessage() {
		new HttpIntentManager().setMyMessage(this, listener);
	}
	/***
	 * 删除我的消息
	 */
	private void setDelMyMessage(String id) {
		new HttpIntentManager().setDelMyMessage(this, id, listener);
	}



	/**
	 * 解析json数据的方法
	 *@param method
	 *@param result
	 */
	private void pareStrData(String method, String result) {

		if (result.contains("code")&&result.contains("desc")) {

			try {
				JSONObject json = new JSONObject(result);

				String desc= json.getString("desc");

				if ("401".equals(json.getString("code"))) {

					FunctionUtil.showToast(MyMessageActivity.this, getString(R.string.login_error));
					FunctionUtil.goToLoginActivity(MyMessageActivity.this);

				} else if ("200".equals(json.getString("code"))) {
					
					// The method string is the request path, which tells a fetch reply from a
					// delete reply.
					if ("api/message/index".equals(method)) {
						
						mListItemstr = new LinkedList<MyMessageInfo>();
						// The list returned by the parser replaces the one allocated on the line
						// above.
						mListItemstr = new HttpJsonParseManager().getMyMessage(result);
						
						if (mListItemstr.size()==0) {
							
							text_null.setVisibility(View.VISIBLE);
						}else {
							
							text_null.setVisibility(View.GONE);
						}

						setListView();

					}
					else if ("api/message/delete".equals(method)) {
						
						// The same index is removed from both lists; this works because a shown
						// row has the same index in the full list.
						mListItemstr.remove(del_position);
						mListItems.remove(del_position);
						// Example: 10 of 25 shown, one deleted, so 9 of 24 are shown, and the next
						// pull-up adds indices 9 to 18.
						mCurIndex--;			// 已显示的条数少了一条，上拉时从下一条接着显示
						
						mAdapters.notifyDataSetChanged();
						FunctionUtil.showToast(MyMessageActivity.this, getString(R.string.my_msg_item_delete_success));

						// Records in preferences that the message data has changed.
						FunctionUtil.writeSPstr(this, "change_data", "1");
					}

				} else {

					System.out.println("---else---200-----");
					FunctionUtil.showToast(MyMessageActivity.this, desc);
				}
				if (mListItemstr != null) {
					System.out.println("-----------mListItemstr.size()-------"+mListItemstr.size());
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else {

			Toast.makeText(MyMessageActivity.this, "加载数据失败，请重试!", Toast.LENGTH_LONG).show();
		}     

	}


	/**
	 * Called after every successful fetch, so a pull-down refresh resets the view to the first
	 * page with a new adapter.
	 */
	private void setListView() {

		mPullListView = (ListViewMyMessagePullToRefresh) findViewById(R.id.lstv);

		if (is_first) {

			mPullListView.setPullLoadEnabled(false);
			mPullListView.setScrollLoadEnabled(true);
		}

		// Set to 10 even when fewer rows exist. With 4 rows the index is 10 while 4 are shown; the
		// first pull-up then takes the else path below and sets it to 4.
		mCurIndex = mLoadDataCount;

		mListItems = new LinkedList<MyMessageInfo>();
		// A list of 10 or more shows indices 0 to 9; a shorter list is shown whole.
		if (mListItemstr.size()>=mLoadDataCount) {

			mListItems.addAll(mListItemstr.subList(0, mCurIndex));
		}else {

			mListItems.addAll(mListItemstr);
		}

		System.out.println("----setListView()------mListItems.size()------"+mListItems.size());

		mAdapters = new MyMessageListViewAdapter( mListItems,this);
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
				
				System.out.println("------setOnItemClickListener----------"+position);
				
			}
		});
		mPullListView.setOnRefreshListener(new ListViewPullToRefreshBase.OnRefreshListener<ListView>() {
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
		// A time of zero gives an empty label.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	/**
	 * No network work happens here: the task waits one second and hands back the cached full list,
	 * so the refresh indicator stays visible for a moment.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, LinkedList<MyMessageInfo>> {

		@Override
		protected LinkedList<MyMessageInfo> doInBackground(Void... params) {
			// Simulates a background job.
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			
			return mListItemstr;
		}

		@Override
		protected void onPostExecute(LinkedList<MyMessageInfo> result) {

			boolean hasMoreData = true;
			// Pull-down starts a new fetch. The completion calls below run at once, before the
			// reply arrives and rebuilds the list.
			if (mIsStart) {
				if (NetworkCheck.isConnect(MyMessageActivity.this)) {
					is_first=false;
					setMyMessage();
				} else {
					Toast.makeText(MyMessageActivity.this, "网络不通，请检查网络再试", Toast.LENGTH_LONG).show();
				}

			} else {
				// Trace with 25 rows: from 10, the end is 20, so indices 10 to 19 are added and
				// the index becomes 20. From 20, the end of 30 is clamped to 25, the shown list
				// becomes the full list, and hasMoreData goes false. From 25, start equals the
				// size and the "no more data" toast shows.
				int start = mCurIndex;
				int end = mCurIndex + mLoadDataCount;
				if (start == result.size()) {
					Toast.makeText(MyMessageActivity.this, "没有更多的数据", Toast.LENGTH_LONG).show();
				} else {
					if (end >= result.size()) {
						end = result.size();
						hasMoreData = false;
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
			// These run on every path, so both the pull-down and the pull-up indicators always
			// stop.
			mAdapters.notifyDataSetChanged();
			mPullListView.onPullDownRefreshComplete();//完成下拉刷新
			mPullListView.onPullUpRefreshComplete();//完成上拉加载
			mPullListView.setHasMoreData(hasMoreData);//是否还有更多，显示or隐藏底部
			setLastUpdateTime();

			super.onPostExecute(result);
		}
	}


	@Override
	public void goItemActivity(int position) {
		
		// The index from the shown list is used on the full list; this holds because the shown
		// rows are a prefix of it.
		startActivity(new Intent(MyMessageActivity.this,
				ReceiveOrderItemActivity.class).putExtra("message_item", mListItemstr.get(position).getSource_id()));
	}

	@Override
	public void setdeleteAction(int position) {
		del_position = position;//成员变量赋值
		// Nothing is deleted yet. Confirming the dialog leads to setDialogSureAction, which sends
		// the delete for the stored position.
		MyDialog.showUtilDialog(this, getString(R.string.my_msg_item_delete_title), getString(R.string.my_msg_item_delete_context));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent keyEvent){
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	@Override
	public void setDialogSureAction() {
		
		// Sends the id of the row picked in setdeleteAction; the success reply removes it at that
		// same position.
		setDelMyMessage(mListItemstr.get(del_position).getId());
	}

	/**
	 * Handles replies for both the fetch and the delete; every reply is routed through
	 * pareStrData.
	 */
	private HttpRequest.HttpEventListener listener = new HttpRequest.HttpEventListener() {
        public void requestDidStart(String method) {
        	
        	System.out.println("====requestDidStart====method========" + method);
        }

        public void requestDidSuccess(String method, String result) {
        	
        	ShowLoadingDialog.dismissDialog();
        	
        	System.out.println("====requestDidSuccess====method========" + method);
        	System.out.println("====requestDidSuccess====result========" + result);
        	
        	pareStrData(method, result);
        }

        public void requestDidFailed(String method, String result) {
        	
        	ShowLoadingDialog.dismissDialog();
        	
        	FunctionUtil.showToast(MyMessageActivity.this, getString(R.string.login_marked_words_false));
        	
        	System.out.println("====requestDidFailed====method========" + method);
        	System.out.println("====requestDidFailed====result========" + result);
        }
    };
}
