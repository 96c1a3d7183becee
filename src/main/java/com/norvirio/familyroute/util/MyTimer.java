/*
 * A Timer that hands every firing to a single TimerOperation callback, which runs on the timer's
 * background thread.
 */
package com.norvirio.familyroute.util;

import java.util.Timer;
import java.util.TimerTask;

public class MyTimer extends Timer {
	public interface TimerOperation {
		void operation();
	}

	private TimerOperation timerOperation;

	//delay 启动延时， 
	//period  多长时间执行一次
	public void schedule(long delay, long period) {
		// A positive period repeats the callback every period ms after delay; zero or a negative
		// value runs it once after delay.
		if (period > 0) {
			this.schedule(new TimerTask() {
				public void run() {
					timerOperation.operation();
				}
			}, delay, period);
		} else {
			this.schedule(new TimerTask() {
				public void run() {
					timerOperation.operation();
				}
			}, delay);
		}
	}
	

	public MyTimer(TimerOperation timerOperation) {
		this.timerOperation = timerOperation;
	}
}
