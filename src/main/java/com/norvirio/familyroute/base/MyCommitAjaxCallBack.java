/*
 * Adapts an afinal string callback for submissions: success goes to succCommit and failure to
 * falseConnect, each tagged with operatCode.
 */
package com.norvirio.familyroute.base;

import net.tsz.afinal.http.AjaxCallBack;

public class MyCommitAjaxCallBack extends AjaxCallBack<String> {
	
	HttpOperatInterface myOperat = null;
	
	/**
	 * Stays 0 unless setOperatCode is called; it lets one handler tell several requests apart.
	 */
	private int operatCode = 0;
	
	/**
	 * With this constructor no handler is set, so results are only logged.
	 */
	public MyCommitAjaxCallBack() {
		super();
	}
	
	public MyCommitAjaxCallBack(HttpOperatInterface operat) {
		super();
		myOperat = operat;
	}
	
	/**
	 * Returns this so the call can be chained onto the constructor.
	 */
	public MyCommitAjaxCallBack setOperatCode(int operatCode) {
		this.operatCode = operatCode;
		return this;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		System.out.println("strMsg : " + strMsg + "  errorNo : " + errorNo + "\nThrowable : " + t.getMessage());
		super.onFailure(t, errorNo, strMsg);
		if(null != myOperat)
			myOperat.falseConnect(strMsg, operatCode);
	}
	
	@Override
	public void onLoading(long count, long current) {
		super.onLoading(count, current);
		System.out.println("MyCommitAjaxCallBack current " + current + " count " + count);
	}
	@Override
	public AjaxCallBack<String> progress(boolean progress, int rate) {
		System.out.println("MyCommitAjaxCallBack progress " + progress + " rate " + rate);
		return super.progress(progress, rate);
	}
	
	@Override
	public void onSuccess(String t) {
		// Forwarded before super.onSuccess, whereas failure is forwarded after super.onFailure.
		if(null != myOperat)
			myOperat.succCommit(t, operatCode);
		super.onSuccess(t);
	}
}
