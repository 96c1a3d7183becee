/*
 * Adapts an afinal string callback for data fetches: success goes to succGet and failure to
 * falseConnect, with operatCode as set through the chainable setOperatCode.
 */
package com.norvirio.familyroute.base;

import net.tsz.afinal.http.AjaxCallBack;

public class MyGetAjaxCallBack extends AjaxCallBack<String> {

	HttpOperatInterface myOperat = null;
	
	private int operatCode = 0;
	
	public MyGetAjaxCallBack(HttpOperatInterface operat) {
		super();
		myOperat = operat;
	}

	public MyGetAjaxCallBack setOperatCode(int operatCode) {
		this.operatCode = operatCode;
		return this;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		// Unlike onSuccess, this call has no null check on myOperat.
		myOperat.falseConnect(strMsg, operatCode);
	}
	@Override
	public void onSuccess(String t) {
		if(null != myOperat)
			myOperat.succGet(t, operatCode);
		super.onSuccess(t);
	}
}
