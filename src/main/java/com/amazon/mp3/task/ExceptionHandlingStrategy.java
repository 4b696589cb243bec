package com.amazon.mp3.task;

/**
 * Description of various policies for handling exceptions. Specifically
 * represents decision points regarding the nature of retry and re-recurrance.
 * 
 */
public interface ExceptionHandlingStrategy {
	
	/**
	 * Returns true if the task should be resubmitted according to the retry
	 * strategy.
	 */
	public boolean retryOnException(Throwable t);
	
	/**
	 * Returns true if the task should be scheduled on recurrence strategy 
	 * even on exception.
	 */
	public boolean scheduleRecurrenceOnException(Throwable t);
}
