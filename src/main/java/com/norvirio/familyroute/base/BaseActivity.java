/*
 * Serves as the shared base screen: it inflates a common frame, keeps every HTTP request it
 * creates in requestQueue and handles their callbacks, and turns afinal commit, get and failure
 * results into dialogs, toasts and closing the screen. Requests are built by initRequest or
 * initRequestTransit, which register this activity as listener. The isDialog flag from the latest
 * such call decides whether the start, success and failure callbacks show or dismiss the loading
 * dialog. onDestroy detaches every queued request before the activity is torn down.
 */
package com.norvirio.familyroute.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.norvirio.familyroute.R;
import com.norvirio.familyroute.http.Config;
import com.norvirio.familyroute.http.HttpRequest;
import com.norvirio.familyroute.http.NetworkCheck;
import com.norvirio.familyroute.http.YFHttpRequest;
import com.norvirio.familyroute.interfaces.AfinalOperation;
import com.norvirio.familyroute.util.AnimationUtil;
import com.norvirio.familyroute.util.CrashHandler;
import com.norvirio.familyroute.util.FunctionUtil;
import com.norvirio.familyroute.util.HttpUtils;
import com.norvirio.familyroute.util.MyDialog;
import com.norvirio.familyroute.util.ShowUtil;
import com.norvirio.familyroute.view.ShowLoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends AbActivity implements HttpRequest.HttpEventListener,
		HttpOperatInterface,AfinalOperation,View.OnClickListener{
	/**
	 * Holds every request made through initRequest or initRequestTransit; entries are kept for the
	 * activity's lifetime so cancelAllRequest can reach them.
	 */
	private List<YFHttpRequest> requestQueue = new ArrayList<YFHttpRequest>();
	private Boolean isDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		// Paired with the removal in onDestroy.
		CrashHandler.activitys.add(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimationUtil.animationCSXL(this);
	}

	/**
	 * Requires the activity_base layout set in onCreate, since the child goes into its
	 * R.id.content; each call appends another child rather than replacing one.
	 */
	public void setContentViewByID(int id) {
		LinearLayout content = (LinearLayout) findViewById(R.id.content);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View childView = inflater.inflate(id, null);
		content.addView(childView);
	}

	// 异步请求，params 可为空，不显示进度条
	public void asyncRequest(String url, LinkedList<BasicNameValuePair> params, String method) {
		// Passing false means requestDidStart shows no loading dialog for this request.
		YFHttpRequest request = initRequest(url, method, false);
		if (null != params)
			request.addValuePairs(params);
		request.asyncStart();
	}

	public YFHttpRequest initRequest(String url, String method, Boolean isDialog) {
		// Overwrites the flag shared by all callbacks, so the most recent request decides dialog
		// handling.
		this.isDialog = isDialog;
		YFHttpRequest request = new YFHttpRequest(url, method);
		request.setShowLog(true);
		request.setHttpEventListener(this);
		requestQueue.add(request);
		// Any dialog still open is closed here; requestDidStart then opens a fresh one.
		if(isDialog && ShowLoadingDialog.mDialog!=null)
			ShowLoadingDialog.mDialog.dismiss();
		return request;
	}
	
	public YFHttpRequest initRequestTransit( String requestMethod, Boolean isDialog) {
		this.isDialog = isDialog;
		YFHttpRequest request = new YFHttpRequest(requestMethod);
		request.setShowLog(true);
		request.setHttpEventListener(this);
		requestQueue.add(request);
		return request;
	}

	@Override
	public void requestDidSuccess(String method, String result) {
		if(isDialog && ShowLoadingDialog.mDialog!=null)
			ShowLoadingDialog.mDialog.dismiss();
		Log.e("Response:", String.valueOf(result));
		// A null or empty body counts as failure. For {"status":6} only the false_operate toast
		// appears; {"status":0}, or a body without "status", goes to requestDidFinished.
		if (null != result && !result.equalsIgnoreCase("")) {
			boolean isErr = false;
			boolean isFinished = false;
			try {
				if(result.contains("status") && new JSONObject(result).getInt("status") == 6) {
					showToast(R.string.false_operate);
				} else {
					isFinished = true;
					requestDidFinished(method, result);
				}
			} catch (Exception e) {
				isErr = true;
				e.printStackTrace();
			} catch (Error error) {
				isErr = true;
				error.printStackTrace();
			}
			
			// If parsing the status fails, the result still goes to requestDidFinished once; an
			// exception thrown by requestDidFinished itself is only printed.
			if(isErr && !isFinished)
				requestDidFinished(method, result);
		} else {
			requestDidFailed(method, result);
		}
	}

	/**
	 * The default only hides the progress dialog; an override that parses results should keep this
	 * call.
	 */
	public void requestDidFinished(String method, String result) {
		removeProgressDia();
	}

	public void cancelAllRequest() {
		// Clears each listener so later callbacks no longer reach this activity; requests stay in
		// the list.
		for (YFHttpRequest request : this.requestQueue) {
			request.setHttpEventListener(null);
		}
	}

	public void requestFinished(String method) {	}

	@Override
	public void requestDidStart(String method) {
		if(isDialog)
			ShowLoadingDialog.showRoundProcessDialog(this,R.layout.loading_process_dialog_anim05,true,true);
		// The start is logged only while a connection exists.
		if (NetworkCheck.isConnect(this)) {
			Log.d("HTTP:", "requestDidStart:" + method);
		}
	}

	@Override
	public void requestDidFailed(String method, String result) {
		System.out.println("requestDidFailed : method--"+method+"--result--"+result);
		if(isDialog && ShowLoadingDialog.mDialog!=null)
			ShowLoadingDialog.mDialog.dismiss();
		Log.e("HTTP:", "requestDidFailed:" + method);
	}
	
	@Override
	protected void onDestroy() {
		// Detaches listeners before super.onDestroy so no callback lands on a destroyed activity.
		this.cancelAllRequest();
		super.onDestroy();
		CrashHandler.activitys.remove(this);
	}
	/**
	 * @param isShowDialog 标示是否需要弹出进度条
	 * @param methos
	 * @param args
	 */
	protected void getDATAS(boolean isShowDialog, String[] methos,
			ArrayList<HashMap<String, Object>> args) {
		// Every method name and its arguments are packed by HttpUtils.getJson into the single
		// Config.API_ARRAY field of one batch post.
		YFHttpRequest request = initRequest(Config.HTTP_ROOT,"/common/batchapi", isShowDialog);
		request.addPostValue(Config.API_ARRAY, HttpUtils.getJson(methos, args));
		request.asyncStart();
	}
	
	protected void showToast(Object msg){
		ShowUtil.showToastShort(this, msg);
	}
	
	@Override
	public void succCommit(String strMsg, int operatCode) {
		try {
			removeProgressDia();
			// The DESC toast appears for every return code; a missing key throws JSONException,
			// which is printed and skips the finish.
			JSONObject json = new JSONObject(strMsg);
			showToast(json.getString(Config.DESC));
			if(json.getInt(Config.RETURN_CODE) == 200) {
				try {
					// On code 200 the screen closes about one second later, after the toast has
					// appeared.
					new SleepAsync().execute();
				} catch(Exception e) {
					e.printStackTrace();
				} catch(Error error) {
					error.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private class SleepAsync extends AsyncTask<Void,Void,Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Runs on a background thread, so the one-second wait does not block the UI.
				Thread.sleep(1000);
			} catch (Exception e) {
				e.printStackTrace();
			} catch(Error error) {
				error.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			BaseActivity.this.finish();
		}
	}

	@Override
	public void succGet(String strMsg, int operatCode) {
		removeProgressDia();
		MyDialog.dismissDialog();
	}
	
	public void setViewTitle(int id, Object obj) {
		// A String is shown as text, an Integer is used as a string resource id, and any other
		// type leaves the view unchanged.
		if(obj instanceof String) {
			((TextView)findViewById(id)).setText(obj.toString());
		} else if (obj instanceof Integer) {
			((TextView)findViewById(id)).setText((Integer)obj);
		}
	}

	@Override
	public void showProgressDia() {
		ShowLoadingDialog.showRoundProcessDialog(this,R.layout.loading_process_dialog_anim05,true,true);
	}

	@Override
	public void removeProgressDia() {
		if(ShowLoadingDialog.mDialog != null)
			ShowLoadingDialog.mDialog.dismiss();
	}

	@Override
	public void falseConnect(String strMsg, int operatCode) {
		removeProgressDia();
		MyDialog.dismissDialog();
		showToast(R.string.check_web);
	}

	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * 判断是否登陆
	 * @return
	 */
	public boolean checkIsBindWifi(){
		// The flag comes from the launching intent and defaults to false when absent.
		boolean isLogin = getIntent().getBooleanExtra("isLogin", false);
		if(isLogin == false){
			// The dialog does not block: false is returned at once, and the screen closes only
			// when OK is pressed.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.tip).setMessage(R.string.err_ruyou).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			}).show();
		}
		return isLogin;
	}
	
	protected AjaxParams getTokenAjaxParams() {
		AjaxParams ap = new AjaxParams();
		// The token comes from what FunctionUtil.readSPstr returns for "token".
		ap.put("token", FunctionUtil.readSPstr("token"));
		return ap;
	}
}
