/*
 * Wraps afinal's FinalHttp so every get, post, postSync and download prints its URL, and its
 * parameter string when given, to standard output before the call is handed unchanged to the
 * parent. setOperation shows the caller's progress dialog at once and returns this, so it can be
 * chained, as in new MyFinalHttp().setOperation(this).post(url, params, callBack).
 */
package com.norvirio.familyroute.base;

import com.norvirio.familyroute.interfaces.AfinalOperation;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

public class MyFinalHttp extends FinalHttp {
	
	/**
	 * The dialog opens before any request starts; closing it is left to the result callbacks,
	 * which call removeProgressDia.
	 */
	public  MyFinalHttp setOperation(AfinalOperation afinalOperation) {
		afinalOperation.showProgressDia();
		return this;
	}

	
	@Override
	public void post(String url, AjaxParams params,
			AjaxCallBack<? extends Object> callBack) {
		System.out.println("post url : " + url);
		// When params is null an empty line is printed, so the log still has two lines for this
		// call.
		if(params != null) {
			System.out.println("?" + params.getParamString());
		}else {
			System.out.println();
		}
		super.post(url, params, callBack);
	}
	
	@Override
	public Object postSync(String url) {
		System.out.println("postSync url : " + url);
		return super.postSync(url);
	}
	
	@Override
	public void get(String url, AjaxParams params,
			AjaxCallBack<? extends Object> callBack) {
		System.out.println("get url : " + url);
		if(params != null) {
			System.out.println("?" + params.getParamString());
		}else {
			System.out.println();
		}
		super.get(url, params, callBack);
	}
	
	@Override
	public void get(String url,
			AjaxCallBack<? extends Object> callBack) {
		System.out.println("get url : " + url);
		super.get(url, callBack);
	}
	
	@Override
	public void post(String url,
			AjaxCallBack<? extends Object> callBack) {
		System.out.println("post url : " + url);
		super.post(url, callBack);
	}
	
	@Override
	public HttpHandler<File> download(String url, AjaxParams params,
			String target, AjaxCallBack<File> callback) {
		System.out.println("download url : " + url);
		if(params != null) {
			System.out.println("?" + params.getParamString());
		}else {
			System.out.println();
		}
		// The handler from the parent is returned as is.
		return super.download(url, params, target, callback);
	}
	
	@Override
	public HttpHandler<File> download(String url, String target,
			AjaxCallBack<File> callback) {
		System.out.println("download url : " + url);
		return super.download(url, target, callback);
	}
}
