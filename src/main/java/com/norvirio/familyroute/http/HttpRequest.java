/*
 * Runs one HTTP or HTTPS request on its own thread and reports start, success or failure to a
 * listener through a shared Android Handler. A caller builds the request with a constructor that
 * calls init, adds name/value pairs, picks a requestMethod and listener, then calls asyncStart.
 * asyncStart builds the query string and post URLs and starts the thread. run picks a transport by
 * requestMethod: Apache HttpClient for GET and POST, a fresh DefaultHttpClient for GET_NEW,
 * HttpsURLConnection for the HTTPS variants. Every outcome goes through handlerResponse or
 * handlerRequestFail, which post Messages carrying the listener and method name.
 */
package com.norvirio.familyroute.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norvirio.familyroute.util.FunctionUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ssl.StrictHostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is single-use: asyncStart calls Thread.start, which throws
 * IllegalThreadStateException if the thread was already started.
 */
public class HttpRequest extends Thread {
	
	/**
	 * Callbacks run on the Looper thread of the static handler, not on the request thread, and
	 * receive the method name given to init or setMethod.
	 */
	public interface HttpEventListener{
		
		public void requestDidStart(String method);
		
		public void requestDidSuccess(String method, String responseObj);
		
		public void requestDidFailed(String method, String responseObj);
		
	}

	
	private static final String KEY_METHOD = "method";
	private static final String RESPONSE_OBJ = "responseObj";
	
	
	/**
	 * Insertion order is kept; it decides the order of pairs in the query string and in the form
	 * bodies.
	 */
	protected List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
	private String url = "";

	 /**
	  * Both post URLs stay empty until asyncStart fills the one matching requestMethod.
	  */
	 private String https_post_url="";
	 private String http_post_url="";
	private String method;
	
	private HttpClient httpClient;
	
	private boolean showLog;
	
	private APIType apiType;
	
	/**
	 * Matched case-insensitively in asyncStart and run, so this default selects the Apache POST
	 * branch.
	 */
	private String requestMethod="post";
	
	private HttpEventListener httpEventListener;

	private static final StrictHostnameVerifier HOSTNAME_VERIFIER = new StrictHostnameVerifier();
	
	/**
	 * Created with the no-arg constructor, so it is bound to the Looper of the thread that first
	 * initializes this class; the listener travels in msg.obj, letting one handler serve every
	 * request.
	 */
	private static final Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			HttpEventListener httpEventListener = (HttpEventListener)msg.obj;
			if(httpEventListener != null){
				Bundle data = msg.getData();
				String method = (String)data.get(KEY_METHOD);
				
				switch(msg.what){
				case REQUEST_START:
					httpEventListener.requestDidStart(method);
					break;
				case REQUEST_SUCCESS:
					String responseObj = (String)data.get(RESPONSE_OBJ);
					httpEventListener.requestDidSuccess(method,responseObj);
					break;
				case REQUEST_FAIL:
					// A failure message never carries a body, so the second argument is always
					// null here.
					httpEventListener.requestDidFailed(method,null);
					break;
				}
				
			}
		}
	};
	/**
	 * Values for Message.what; REQUEST_FAIL is 0, the same as a Message's default what.
	 */
	private static final int REQUEST_START = 1;
	private static final int REQUEST_SUCCESS = 2;
	private static final int REQUEST_FAIL = 0;
	
	/**
	 * Skips init, so url stays empty and httpClient stays null; cancelRequest and the GET and POST
	 * branches need the client that only init sets.
	 */
	public HttpRequest(){
		
	}
	
	
	public HttpRequest(String method) {
		init(method);
	}
	

	public HttpRequest(String method, APIType apiType) {
		this.apiType = apiType;
		init(method);
	}
	
	public HttpRequest(String url, String method){
		this.url = url;
		init(method);
	}
	
	public String getMethod() {
		return method;
	}
	
	public void setMethod(String method) {
		this.method = method;
	}
	
	public String getRequestMethod() {
		return requestMethod;
	}
	
	public void setRequestMethod(String requestMethod) {
		this.requestMethod = requestMethod;
	}
	
	public List<BasicNameValuePair> getParams() {
		return params;
	}
	
	public void setParams(List<BasicNameValuePair> params) {
		this.params = params;
	}
	
	public HttpEventListener getHttpEventListener() {
		return httpEventListener;
	}
	
	public void setHttpEventListener(HttpEventListener httpEventListener) {
		this.httpEventListener = httpEventListener;
	}
	
	/**
	 * Throws NullPointerException when the no-arg constructor was used, because httpClient is then
	 * null.
	 */
	public void cancelRequest(){
		httpClient.getConnectionManager().shutdown();
	}
	
	private void init(String method){
		this.method = method;
		StringBuffer sb = new StringBuffer(url);
		
		if(method != null && method.length()>0){
			sb.append(method);
			sb.append("?");
		} 
	    
		url = sb.toString();
		
		httpClient = YFHttpClient.getHttpClient();
	}
	
	public void addPostValue(String key, String value) {
		BasicNameValuePair pair = new BasicNameValuePair(key, value);
		this.params.add(pair);
	}
	
	public void addPostValue(String key, int value) {
		BasicNameValuePair pair = new BasicNameValuePair(key, String.valueOf(value));
		this.params.add(pair);
	}
	/**
	 * Appends every pair of ps after the existing ones; duplicates are kept.
	 */
	public void addValuePairs(LinkedList<BasicNameValuePair> ps) {
		this.params.addAll(ps);
	}
	
	
	public void asyncStart() {
		System.out.println("-----------开始异步请求-------------");
		StringBuilder sb=new StringBuilder();
		
		for (int i = 0; i < params.size(); i++) {
			if(i==(params.size()-1) )
			{
				sb.append(params.get(i).getName()+"="+params.get(i).getValue());
			}
			else
			{
				sb.append(params.get(i).getName()+"="+params.get(i).getValue()+"&");
			}	
		}
		if(requestMethod.equalsIgnoreCase("HTTPS_POST") || requestMethod.equalsIgnoreCase("HTTPS_POST_PIC"))
		{
			https_post_url=url.replace("?", "");
			
		}else if(requestMethod.equalsIgnoreCase("POST")){
			
			http_post_url=url.replace("?", "");
			
		}
		System.out.println("访问链接 ====url===: "+http_post_url);
		url+=sb.toString();
		System.out.println("访问链接 ====url===: "+url);
		
		start();
	}

	/**
	 * Reads the entity line by line without separators and only prints it; a null response returns
	 * at once.
	 */
	private void showResponseResult(HttpResponse response) {

		if (null == response) {
			return;
		}

		HttpEntity httpEntity = response.getEntity();
		try {
			InputStream inputStream = httpEntity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			String result = "";
			String line = "";
			while (null != (line = reader.readLine())) {
				result += line;
			}
			System.out.println(result);
			System.out.println("======get_new===result=========" + result);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void run() {
		
		// The start notice is posted before any network work, so the listener always hears
		// REQUEST_START first.
		final Message startMessage = new Message();
		Bundle startBundle = new Bundle();
		startMessage.what = REQUEST_START;
		startMessage.obj = httpEventListener;
		startBundle.putString(KEY_METHOD, method);
		startMessage.setData(startBundle);
		handler.sendMessage(startMessage);
		
		if(showLog){
			printLog();
		}
		// Uses a private DefaultHttpClient that is shut down afterwards rather than the client
		// from init. This check is not chained to the ones below, but no other branch can match
		// "GET_NEW".
		if(requestMethod.equalsIgnoreCase("GET_NEW")){
			HttpGet httpGet= new HttpGet(url);
			HttpClient newHttpClient=new DefaultHttpClient();
			try{
				HttpResponse response=newHttpClient.execute(httpGet);
				handlerResponse(response);
			}catch(Exception e){
				handlerRequestFail();
				e.printStackTrace();
			}
			newHttpClient.getConnectionManager().shutdown();
		}
		
		
		if(requestMethod.equalsIgnoreCase("GET")){
		HttpGet get = new HttpGet(url);   
		// The pairs also go into the request's HttpParams; the values sent in the query are the
		// string asyncStart already appended to url.
		if(this.params != null)
		{
			for(BasicNameValuePair nameValue : this.params )
				get.getParams().setParameter(nameValue.getName(), nameValue.getValue());
		}
		
		try {   
			HttpResponse response = this.httpClient.execute(get);   
			handlerResponse(response);
		
		} catch (ClientProtocolException e) {   
			handlerRequestFail();
		    e.printStackTrace();   
		} catch (IOException e) {   
			handlerRequestFail();
		    e.printStackTrace();   
		}
		}
		else if(requestMethod.equalsIgnoreCase("HTTPS_GET"))
		{
			System.out.println("-----------HTTPS_GET-------------");
			try { 
				  // url already holds the full query from asyncStart, so nothing else is sent.
				  URL urlss = new URL(url); 
				  SSLContext sslctxt = SSLContext.getInstance("TLS"); 
				  // Trust decisions for this connection come from HttpsRequest.MyX509TrustManager,
				  // and host names are checked by HttpsRequest.MyHostnameVerifier instead of the
				  // strict verifier.
				  sslctxt.init(null, new TrustManager[] { new HttpsRequest.MyX509TrustManager() }, new SecureRandom());
				  HttpsURLConnection conn = (HttpsURLConnection)urlss.openConnection(); 
				  conn.setRequestProperty("Accept-Language", "zh-CN"); 
				  conn.setRequestProperty("Charset", "UTF-8");
				  conn.setSSLSocketFactory(sslctxt.getSocketFactory());
				  conn.setHostnameVerifier(new HttpsRequest.MyHostnameVerifier()); 
				  conn.connect(); 
				  int respCode = conn.getResponseCode();
				  System.out.println("ResponseCode========"+respCode);
				  // Only status 200 counts as success on this path; any other code goes to
				  // handlerRequestFail without reading the body.
				  if(respCode == 200 || ("200").equals(respCode)){	 
					  InputStream input = conn.getInputStream(); 
					  BufferedReader buffread = new BufferedReader(new InputStreamReader(input,"UTF-8")); 
					  StringBuilder testhtml = new StringBuilder(""); 
					  String line = buffread.readLine(); 
					  while(line != null){ 
						  testhtml.append(line); 
						  line = buffread.readLine(); 
						  } 
					  String result = testhtml.toString();
					  System.out.println("--------result-----"+result);
					  input.close(); 
					  handlerResponse(result);
				  }else{ 
					  handlerRequestFail();
				  }
				      conn.disconnect();
				  
				  }catch(Exception e){ 
					handlerRequestFail();
				  	e.printStackTrace();
				   }
			
		}else if(requestMethod.equalsIgnoreCase("HTTPS_POST"))
		{
			System.out.println("------------------HTTPS_POST----------------");
			System.out.println("---------------------------https_post_url----------------"+https_post_url);
			System.out.println("---------------------------params--------------"+params);
			  
			try {   
		        // 创建SSLContext对象，并使用我们指定的信任管理器初始化   
		        TrustManager[] tm = { xtm };   
		        
		        StringBuilder entityBuilder = new StringBuilder("");
		        // Names are written raw and values URL-encoded, so a="x y", b="1" gives
		        // "a=x+y&b=1". The trailing '&' is dropped only when at least one pair was
		        // written, so empty params give an empty body.
		        if (this.params != null && !this.params.isEmpty()) {
		            for (int i = 0; i < this.params.size(); i++) {
		                entityBuilder.append(this.params.get(i).getName()).append('=');
		                entityBuilder.append(URLEncoder.encode(this.params.get(i).getValue(), "UTF-8"));
		                entityBuilder.append('&');
		            }
		            entityBuilder.deleteCharAt(entityBuilder.length()-1);
		        }
		        byte[] entity = entityBuilder.toString().getBytes();
		    	 // Posts to the base-plus-method URL from asyncStart, so the form body carries the
		    	 // parameters instead of the query.
		    	 URL urlss = new URL(https_post_url);  
		    	HttpsURLConnection conn = (HttpsURLConnection) urlss.openConnection();
		    	 if (conn instanceof HttpsURLConnection) {  
		             SSLContext sslCon = SSLContext.getInstance("TLS");  
		             sslCon.init(new KeyManager[0], tm, new SecureRandom());  
		             // 从上述SSLContext对象中得到SSLSocketFactory对象  
		             SSLSocketFactory ssf = sslCon.getSocketFactory();   
		             HttpsURLConnection httpsConn = conn;  
		             httpsConn.setSSLSocketFactory(ssf);  
		             // Unlike HTTPS_GET, this branch uses the trust manager xtm and the shared
		             // StrictHostnameVerifier.
		             httpsConn.setHostnameVerifier(HOSTNAME_VERIFIER);
		         } 
		    	 // Only the connect timeout is set; reading the response has no explicit limit.
		    	 conn.setConnectTimeout(5 * 1000);  
		         conn.setRequestMethod("POST");
		         conn.setDoOutput(true);
		         conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
		         // Content-Length is the byte count of the encoded body, which matches what is
		         // written below.
		         conn.setRequestProperty("Content-Length", String.valueOf(entity.length));
		         OutputStream outStream = conn.getOutputStream();  
		         outStream.write(entity);  
		         outStream.flush();  
		         outStream.close();  

		         // getInputStream throws for error statuses, which lands in the catch and reports
		         // failure.
		         InputStream input = conn.getInputStream(); 
				  BufferedReader buffread = new BufferedReader(new InputStreamReader(input,"UTF-8")); 
				  StringBuilder testhtml = new StringBuilder(""); 
				  String line = buffread.readLine(); 
				  while(line != null){ 
					  testhtml.append(line); 
					  line = buffread.readLine(); 
					  } 
				  String result = testhtml.toString();
				  System.out.println("-------------------result------------->"+result);
				  input.close(); 

				  
		         if (conn != null) {
		                 conn.disconnect();
		             }

		            handlerResponse(result);
					// Returning here skips the remaining branches; the catch below reports failure
					// for any exception, including a failed hostname or trust check.
					return ;

		       }catch (Exception e) {
		    	   handlerRequestFail();
					Log.e("Error", "IOException:" + e.getMessage());
				}
			
		}else if(requestMethod.equalsIgnoreCase("HTTPS_POST_PIC"))
		{
			System.out.println("------------------HTTPS_POST----------------");
			System.out.println("---------------------------https_post_url----------------"+https_post_url);
			
			  
			try {   
		        // 创建SSLContext对象，并使用我们指定的信任管理器初始化   
		        TrustManager[] tm = { xtm };   
		        
		        StringBuilder entityBuilder = new StringBuilder("");
		        if (this.params != null && !this.params.isEmpty()) {
		            for (int i = 0; i < this.params.size(); i++) {
		                entityBuilder.append(this.params.get(i).getName()).append('=');
		                entityBuilder.append(URLEncoder.encode(this.params.get(i).getValue(), "UTF-8"));
		                entityBuilder.append('&');
		            }
		            entityBuilder.deleteCharAt(entityBuilder.length()-1);
		        }
		        byte[] entity = entityBuilder.toString().getBytes();
		    	 URL urlss = new URL(https_post_url);  
		    	HttpsURLConnection conn = (HttpsURLConnection) urlss.openConnection();
		    	 if (conn instanceof HttpsURLConnection) {  
		             SSLContext sslCon = SSLContext.getInstance("TLS");  
		             sslCon.init(new KeyManager[0], tm, new SecureRandom());  
		             // 从上述SSLContext对象中得到SSLSocketFactory对象  
		             SSLSocketFactory ssf = sslCon.getSocketFactory();   
		             HttpsURLConnection httpsConn = conn;  
		             httpsConn.setSSLSocketFactory(ssf);  
		             httpsConn.setHostnameVerifier(HOSTNAME_VERIFIER);
		         } 
		    	 conn.setConnectTimeout(5 * 1000);  
		         conn.setRequestMethod("POST");
		         conn.setDoOutput(true);
		         conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		         conn.setRequestProperty("Content-Length", String.valueOf(entity.length));
		         OutputStream outStream = conn.getOutputStream();  
		         outStream.write(entity);  
		         outStream.flush();  
		         outStream.close();  

		         InputStream input = conn.getInputStream(); 
				  BufferedReader buffread = new BufferedReader(new InputStreamReader(input,"UTF-8")); 
				  StringBuilder testhtml = new StringBuilder(""); 
				  String line = buffread.readLine(); 
				  while(line != null){ 
					  testhtml.append(line); 
					  line = buffread.readLine(); 
					  } 
				  String result = testhtml.toString();
				  System.out.println("-------------------result------------->"+result);
				  input.close(); 

				  
		         if (conn != null) {
		                 conn.disconnect();
		             }

		            handlerResponse(result);
					return ;

		       }catch (Exception e) {
		    	   handlerRequestFail();
					Log.e("Error", "IOException:" + e.getMessage());
				}
			
	}else if(requestMethod.equalsIgnoreCase("POST"))//method为post时
	{
		System.out.println("---------------POST------"+http_post_url);
		System.out.println("--------POST-------params------"+params);
		// http_post_url is set only when asyncStart ran with requestMethod "POST"; the body is
		// built from params as UTF-8 form data.
		HttpPost post = new HttpPost(http_post_url);  
		post.addHeader("content-type", "application/x-www-form-urlencoded");
		 try {
				post.setEntity(new UrlEncodedFormEntity(this.params,"utf-8"));
				HttpResponse response = this.httpClient.execute(post);
				System.out.println("-------------------response-------------"+response);
				handlerResponse(response);
				
			} catch (UnsupportedEncodingException e) {
				handlerRequestFail();				
				Log.e("Error", "UnsupportedEncodingException:" + e.getMessage());
			} catch (ClientProtocolException e) {
				handlerRequestFail();
				Log.e("Error", "ClientProtocolException:" + e.getMessage());
			}catch (IOException e) {
				handlerRequestFail();
				Log.e("Error", "IOException:" + e.getMessage());
			}
	}
		
}
	
	/**
	 * Adds the platform line separator after every line, unlike the other readers here, and
	 * returns null if reading fails.
	 */
	private String toString(InputStream input){
		String content=null;
				
		try {
			InputStreamReader ir=new InputStreamReader(input);
			BufferedReader br=new BufferedReader(ir);
			 StringBuilder sbuff = new StringBuilder();
			 String temp="";
			 while(true)
			 {
				 temp=br.readLine();
				 if(temp==null)
				 {
					 break;
				 }
				 sbuff.append(temp).append(System.getProperty("line.separator"));
				 
			 }
			 content=sbuff.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return content;
	}
	
	
	/**
	 * Converts a completed Apache response into a success or failure message; a status outside 200
	 * to 399 counts as failure without reading the body.
	 */
	private void handlerResponse(HttpResponse response){
		// 判断是否请求成功   
		if (isHttpSuccessExecuted(response)) {   
			System.out.println("===========ture============");
		    // 获取返回的数据   
		    try {   
		        // Reads the whole entity into memory using its declared charset or the library
		        // default.
		        String result = EntityUtils.toString(response.getEntity());
		        	    
		        final Message successMsg = new Message();
				Bundle successBundle = new Bundle();
				successBundle.putString(KEY_METHOD, method);
				successBundle.putString(RESPONSE_OBJ, result);
				/**
				 * server_info 请求：从 Set-Cookie 中取出 _xsrf 并保存
				 */
					if(method.equalsIgnoreCase("server_info"))
					{
						 // Only the first Set-Cookie header is examined, whatever cookie it names.
						 Header[] headers = response.getAllHeaders(); 
					        for (int i = 0; i < headers.length; i++) 
					        { 
					         Header header = headers[i]; 
					         if (header.getName().equalsIgnoreCase("Set-Cookie")) 
					         { 
					        	 System.out.println("______2222____header.getValue()____"+header.getValue());
					          // "_xsrf=abc; Path=/" yields "_xsrf=abc" and then "abc"; a value
					          // with a further "=", such as "k=a=b", keeps only "a", and a segment
					          // without "=" stores nothing.
					          String xsrf = header.getValue().split(";")[0];
							String[] s = xsrf.split("=");
							if (s.length>1) {
							   String _xsrf = xsrf.split("=")[1];
							   FunctionUtil.writeSPstr("_xsrf", _xsrf);
							   System.err.println(_xsrf);
						    }
					             
					         break;
					         } 
					        } 
					}

				// The message is posted after the cookie is stored, so the value is already saved
				// by the time the listener's success callback can run.
				successMsg.what = REQUEST_SUCCESS;
				successMsg.obj = httpEventListener;
				successMsg.setData(successBundle);
				handler.sendMessage(successMsg);   
		         
		        if(showLog){       		//输入响应内容
		        	formatOutput(result);
		        }
		    } catch (ParseException e) {   
		    	
		    	handlerRequestFail();
		        Log.e("Error", "ParseException:" + e.getMessage());   
		    } catch (IOException e) {  
		    	handlerRequestFail();
		        Log.e("Error", "IOException:" + e.getMessage());   
		    }   
		}else {
			System.out.println("===========flase============");
			handlerRequestFail();
		}
	}
	
	
	/**
	 * Used by the HttpsURLConnection branches, which have already checked the status and read the
	 * body themselves.
	 */
	private void handlerResponse(String result){
			System.out.println("===========ture============");
		    // 获取返回的数据   
		    try {   
		        final Message successMsg = new Message();
				Bundle successBundle = new Bundle();
				successBundle.putString(KEY_METHOD, method);
				successBundle.putString(RESPONSE_OBJ, result);
				successMsg.what = REQUEST_SUCCESS;
				successMsg.obj = httpEventListener;
				successMsg.setData(successBundle);
				handler.sendMessage(successMsg);   
		         
		        if(showLog){       		//输入响应内容
		        	formatOutput(result);
		        }
		    } catch (ParseException e) {   
		    	
		    	handlerRequestFail();
		        Log.e("Error", "ParseException:" + e.getMessage());   
		    } 
	}
	
	/**
	 * Sends only the method name, so listeners get null in place of a response body.
	 */
	private void handlerRequestFail(){
		final Message failedMsg = new Message();
		Bundle failedBundle = new Bundle();
		failedBundle.putString(KEY_METHOD, method);
		failedMsg.what = REQUEST_FAIL;
		failedMsg.obj = httpEventListener;
		failedMsg.setData(failedBundle);
		handler.sendMessage(failedMsg);
	}
	
	
	/**
	 * Pretty-prints only when showLog is set; non-JSON text is ignored without output.
	 */
	private void formatOutput(String json){
		try {
			JSONObject obj = new JSONObject(json);
			System.err.println(obj.toString(4));
		} catch (JSONException e) {
		}
	}
	
	
// 判断请求是否成功   
	public static boolean isHttpSuccessExecuted(HttpResponse response) {   
		// Accepts 200 through 399 inclusive, so a 304 counts as success and a 404 as failure.
		int statusCode = response.getStatusLine().getStatusCode();   
	
		return (statusCode > 199 && statusCode < 400);   
	}   

	
	/**
	 * Runs inside run, after asyncStart has already appended the query to url, so the pairs appear
	 * twice in the logged line.
	 */
	private void printLog(){
		StringBuffer sb = new StringBuffer();
		sb.append(url);
		for(int i=0;i<params.size();i++){
			BasicNameValuePair nvp = params.get(i);
			sb.append(nvp.getName());
			sb.append("=");
			sb.append(nvp.getValue());
			if(i<params.size()-1){
				sb.append("&");
			}
		}
		Log.d("HTTP:", sb.toString());
	}

	
	public APIType getApiType() {
		return apiType;
	}
	
	public void setApiType(APIType apiType) {
		this.apiType = apiType;
	}
	
	public void setShowLog(boolean showLog) {
		this.showLog = showLog;
	}
	
	
	/* Https请求的证书管理：交给系统信任的证书校验 */  
	  private static X509TrustManager xtm = new X509TrustManager() {  
	      // Each callback creates a new HttpsRequest.MyX509TrustManager and passes its arguments
	      // through, so xtm behaves exactly as that class does.
	      @Override  
	      public void checkClientTrusted(X509Certificate[] chain,  
	              String authType) throws CertificateException {  
	          new HttpsRequest.MyX509TrustManager().checkClientTrusted(chain, authType);
	      }  
	      @Override  
	      public void checkServerTrusted(X509Certificate[] chain,  
	              String authType) throws CertificateException {  
	          new HttpsRequest.MyX509TrustManager().checkServerTrusted(chain, authType);
	      }  
	      @Override  
	      public X509Certificate[] getAcceptedIssuers() {   
	          return new HttpsRequest.MyX509TrustManager().getAcceptedIssuers();   
	      }  
	  };  
}
