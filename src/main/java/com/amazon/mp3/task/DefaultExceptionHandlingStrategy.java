package com.amazon.mp3.task;

/**
 * Retries and keeps scheduling recurrence on any exception.
 * 
 */
public class DefaultExceptionHandlingStrategy implements ExceptionHandlingStrategy {

	@Override
	public boolean retryOnException(Throwable t) {
		// Always retries, so a task that fails every time is resubmitted for as long as the retry
		// strategy keeps returning a delay.
		return true;
	}

	@Override
	public boolean scheduleRecurrenceOnException(Throwable t) {
		return true;
	}
}
