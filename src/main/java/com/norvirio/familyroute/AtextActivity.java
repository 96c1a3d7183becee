/*
 * A bare test screen whose only button sends one HttpIntentManager open-app request. The listener
 * prints the request id and the response body of each start, success or failure callback to
 * standard output and changes no screen state.
 */
package com.norvirio.familyroute;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.norvirio.familyroute.http.HttpRequest;
import com.norvirio.familyroute.httpinfomanager.HttpIntentManager;

public class AtextActivity extends Activity {
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.atextactivity);

	    }



public void onClick(View v) {
	switch (v.getId()) {
		case R.id.button1:
			HttpIntentManager mManager=new HttpIntentManager();	
			// A new manager is created on every tap, and each one is handed the same listener
			// field.
			mManager.setOpenApp("dsfaer43543534", listener);
			
			break;

		default:
			break;
	}
}



private   HttpRequest.HttpEventListener listener=new HttpRequest.HttpEventListener() {
	
	@Override
	public void requestDidSuccess(String did, String data) {

		System.out.println("====requestDidSuccess====method========"+did);
		System.out.println("====requestDidSuccess====result========"+data);
	}
	
	@Override
	public void requestDidFailed(String did, String data) {

		System.out.println("====requestDidFailed====method========"+did);
		System.out.println("====requestDidFailed====result========"+data);
	}
	
	@Override
	public void requestDidStart(String did) {
		System.out.println("====requestDidStart====method========"+did);
	}
};
}
