// Stand-in for the afinal library's HttpHandler: a small working replacement of the members this app calls.
package net.tsz.afinal.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One request run on a worker thread. The body goes to the target file when one is given,
 * otherwise it is read as text; the callbacks are posted to the main thread.
 */
public class HttpHandler<T> implements Runnable {

	private final String url;
	private final String method;
	private final String body;	// 表单内容，GET 时为 null
	private final String target;
	private final AjaxCallBack<T> callBack;
	private volatile boolean stopped = false;
	private volatile HttpURLConnection conn;
	private final Handler main = new Handler(Looper.getMainLooper());

	public HttpHandler(String url, String method, String body, String target, AjaxCallBack<T> callBack) {
		this.url = url;
		this.method = method;
		this.body = body;
		this.target = target;
		this.callBack = callBack;
	}

	/** Stops the transfer; no callback is delivered after it. */
	public void stop() {
		stopped = true;
		HttpURLConnection c = conn;
		if (c != null) {
			c.disconnect();
		}
	}

	/** Posts onStart and runs the request on a new thread. */
	public HttpHandler<T> start() {
		post(new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
		new Thread(this).start();
		return this;
	}

	public void run() {
		try {
			File file = target == null ? null : new File(target);
			long done = 0;
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod(method);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream os = conn.getOutputStream();
				os.write(body.getBytes("UTF-8"));
				os.close();
			}
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				String msg = code + " " + conn.getResponseMessage();
				conn.disconnect();
				fail(new IOException(msg), code, msg);
				return;
			}
			long count = conn.getContentLength();
			OutputStream out;
			if (file != null) {
				if (file.getParentFile() != null) {
					file.getParentFile().mkdirs();
				}
				out = new FileOutputStream(file);
			} else {
				out = new ByteArrayOutputStream();
			}
			InputStream in = conn.getInputStream();
			byte[] buf = new byte[8192];
			long last = 0;
			int n;
			try {
				while (!stopped && (n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					done += n;
					long now = System.currentTimeMillis();
					if (now - last >= callBack.getRate() || done == count) {
						last = now;
						loading(count, done);
					}
				}
			} finally {
				in.close();
				out.close();
				conn.disconnect();
			}
			if (stopped) {
				return;
			}
			final Object result;
			if (file != null) {
				result = file;
			} else {
				result = new String(((ByteArrayOutputStream) out).toByteArray(), charset(conn.getContentType()));
			}
			post(new Runnable() {
				@SuppressWarnings("unchecked")
				public void run() {
					callBack.onSuccess((T) result);
				}
			});
		} catch (IOException e) {
			fail(e, 0, e.getMessage());
		}
	}

	private void loading(final long count, final long current) {
		if (!callBack.isProgress()) {
			return;
		}
		post(new Runnable() {
			public void run() {
				callBack.onLoading(count, current);
			}
		});
	}

	private void fail(final Throwable t, final int errorNo, final String strMsg) {
		post(new Runnable() {
			public void run() {
				callBack.onFailure(t, errorNo, strMsg);
			}
		});
	}

	// 在主线程执行，已停止的请求不再回调
	private void post(final Runnable r) {
		main.post(new Runnable() {
			public void run() {
				if (!stopped) {
					r.run();
				}
			}
		});
	}

	/** Reads the charset out of a Content-Type header, UTF-8 when there is none. */
	static String charset(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					return part.substring(8).replace("\"", "").trim();
				}
			}
		}
		return "UTF-8";
	}
}
