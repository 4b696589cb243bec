package com.amazon.mp3.task;

/**
 * Defines the strategy for controlling repeating or retrying 
 * the execution of a task.
 */
public interface RecurrenceStrategy {

	/** 
	 * Amount of time to wait before the next recurrence should
	 * occur. If it returns null the task will not be recurred.
	 */
	DelayInfo getRecurringDelay(long iteration);
}
