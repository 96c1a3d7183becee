// Stand-in for the afinal library's AjaxCallBack: a small working replacement of the members this app calls.
package net.tsz.afinal.http;

/** Result callbacks of a request; all of them run on the main thread. */
public abstract class AjaxCallBack<T> {

	private boolean progress = true;
	private int rate = 1000;	// onLoading 的最小间隔（毫秒）

	/** Whether onLoading is called, and at most once per rate milliseconds. */
	public AjaxCallBack<T> progress(boolean progress, int rate) {
		this.progress = progress;
		this.rate = rate;
		return this;
	}

	public boolean isProgress() {
		return progress;
	}

	public int getRate() {
		return rate;
	}

	public void onStart() {
	}

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	/** errorNo is the HTTP status, or 0 when the connection failed. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
