package com.amazon.mp3.task;

/**
 * Defines the strategy for controlling the retry of a 
 * Task.
 */
public interface RetryStrategy {

	/** 
	 * Amount of time to wait before the next retry should
	 * be run.
	 */
	public DelayInfo getRetryDelay(long iteration);
}
