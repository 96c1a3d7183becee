/*
 * A lighter base screen without request tracking or a loading dialog: it adds the token parameter
 * and the back animation.
 */
package com.norvirio.familyroute.base;

import android.content.Intent;
import android.view.View;

import com.ab.activity.AbActivity;
import com.norvirio.familyroute.util.AnimationUtil;
import com.norvirio.familyroute.util.FunctionUtil;

import net.tsz.afinal.http.AjaxParams;

public class MyBaseActivity extends AbActivity implements View.OnClickListener{

	@Override
	public void onClick(View v) {}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	protected AjaxParams getTokenAjaxParams() {
		AjaxParams ap = new AjaxParams();
		// Unlike BaseActivity, the token read passes this activity as context.
		ap.put("token", FunctionUtil.readSPstr(MyBaseActivity.this,"token"));
		return ap;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimationUtil.animationCSXL(this);
	}
}
