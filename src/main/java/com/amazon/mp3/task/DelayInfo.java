package com.amazon.mp3.task;

import java.util.concurrent.TimeUnit;

/**
 * An encapsulation of time information required to schedule an execution at
 * some point in the future. For use when retrying or recurring operations.
 * 
 */
public class DelayInfo {
	
	/**
	 * The no-argument form leaves the time unit null, so the setters must be called before the
	 * value is used for scheduling.
	 */
	public DelayInfo() {
		
	}
	
	public DelayInfo(long delay, TimeUnit tu) {
		mDelay = delay;
		mTimeUnit = tu;
	}

	long mDelay;
	TimeUnit mTimeUnit;
	
	public long getDelay() {
		return mDelay;
	}
	public TimeUnit getTimeUnit() {
		return mTimeUnit;
	}

	public void setDelay(long delay) {
		mDelay = delay;
	}

	public void setTimeUnit(TimeUnit timeUnit) {
		mTimeUnit = timeUnit;
	}
}
