package com.amazon.mp3.task;

import java.util.concurrent.TimeUnit;

/**
 * Default retry strategy: no delay for the first run, a fixed delay for
 * every retry and no limit on the number of retries.
 * 
 */
public class DefaultRetryStrategy implements RetryStrategy {
	
	private long mInitialDelay = 0;
	private TimeUnit mInitialDelayTimeUnit = TimeUnit.SECONDS;
	
	private long mRetryDelay = 10;
	private TimeUnit mRetryDelayTimeUnit = TimeUnit.SECONDS;
	
	/**
	 * A value of zero or below means no limit; with the default of -1, getRetryDelay never returns
	 * null.
	 */
	private long mMaxRetries = -1;

	@Override
	public DelayInfo getRetryDelay(long runCount) {
		// With a positive limit of 3, run counts 0 to 3 get a delay and 4 gets null, which stops
		// resubmission.
		if(mMaxRetries > 0 && runCount > mMaxRetries) {
			return null;
		}
		DelayInfo di = new DelayInfo();
		// A run count of zero is the first submission, so it gets the initial delay rather than
		// the retry delay.
		if(runCount == 0) {
			di.setDelay(mInitialDelay);
			di.setTimeUnit(mInitialDelayTimeUnit);
		} else {
			di.setDelay(mRetryDelay);
			di.setTimeUnit(mRetryDelayTimeUnit);
		}
		return di;
	}
}
