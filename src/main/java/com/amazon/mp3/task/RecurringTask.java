package com.amazon.mp3.task;

/**
 * Marker for a task that repeats execution.
 */
public interface RecurringTask {
}
