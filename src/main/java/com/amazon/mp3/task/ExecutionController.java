package com.amazon.mp3.task;

import com.amazon.mp3.concurrent.PrioritizedPSTPExecutor;
import com.amazon.mp3.util.Log;

/**
 * Applies execution policies to tasks. This allows for customizing retry,
 * reconnect, recurrance etc strategies in an abstracted manner.
 * 
 */
public class ExecutionController {

	String mTAG = getClass().getSimpleName();

	PrioritizedPSTPExecutor mExecutorService;

	ExceptionHandlingStrategy mExceptionHandlingStrategy;
	RecurrenceStrategy mRecurrenceStrategy;
	RetryStrategy mRetryStrategy;

	ConnectStrategy mConnectStrategy;

	public ExecutionController() {
		this(null, null, null, null, null);
	}

	/**
	 * Any null argument is replaced by a default: a single-thread executor or
	 * the default strategy of that kind.
	 * 
	 * @param executorService
	 * @param recurrenceStrategy
	 * @param retryStrategy
	 * @param exceptionHandlingStrategy
	 * @param connectStrategy
	 */
	public ExecutionController(PrioritizedPSTPExecutor executorService,
			RecurrenceStrategy recurrenceStrategy, RetryStrategy retryStrategy,
			ExceptionHandlingStrategy exceptionHandlingStrategy,
			ConnectStrategy connectStrategy) {

		if (executorService == null) {
			// The default executor is built with 1, so tasks from such a controller run one after
			// another.
			mExecutorService = new PrioritizedPSTPExecutor(1);
		} else {
			mExecutorService = executorService;
		}

		// Defaults
		if (exceptionHandlingStrategy == null) {
			mExceptionHandlingStrategy = new DefaultExceptionHandlingStrategy();
		} else {
			mExceptionHandlingStrategy = exceptionHandlingStrategy;
		}
		if (recurrenceStrategy == null) {
			mRecurrenceStrategy = new RandomizedRecurrenceStrategy();
		} else {
			mRecurrenceStrategy = recurrenceStrategy;
		}

		if (retryStrategy == null) {
			mRetryStrategy = new DefaultRetryStrategy();
		} else {
			mRetryStrategy = retryStrategy;
		}

		if (connectStrategy == null) {
			mConnectStrategy = new NullConnectStrategy();
		} else {
			mConnectStrategy = connectStrategy;
		}
	}

	/**
	 * Creates a controller with a single-thread executor and the specified
	 * retry, exception handling and connect strategies.
	 * 
	 * @param retryStrategy
	 * @param exceptionHandlingStrategy
	 * @param connectStrategy
	 */
	public ExecutionController(RetryStrategy retryStrategy,
			ExceptionHandlingStrategy exceptionHandlingStrategy,
			ConnectStrategy connectStrategy) {
		this(null, null, retryStrategy, exceptionHandlingStrategy,
				connectStrategy);
	}

	/**
	 * Schedules a recurring task for re-execution according to the
	 * recurrence strategy.
	 * 
	 * @param task
	 */
	private void scheduleRecurrance(Task task) {
		// Recurrence timing is based on successful runs, while retry timing uses the total run
		// count.
		DelayInfo di = mRecurrenceStrategy.getRecurringDelay(task
				.getSuccessfulRunCount());
		// A null delay from the recurrence strategy ends the recurrence silently.
		if (di != null) {
			// Preemptive tasks are scheduled via schedulePreempt so they can go ahead of queued
			// work.
			if (task.isPreemptive()) {
				mExecutorService.schedulePreempt(task, di.getDelay(),
						di.getTimeUnit());
			} else {
				mExecutorService.schedule(task, di.getDelay(), di.getTimeUnit());
			}
		}
	}

	private void scheduleTask(Task task) {
		// A null delay means the retry strategy has refused another run, so the task is dropped
		// with a warning.
		DelayInfo dt = mRetryStrategy.getRetryDelay(task.getRunCount());
		if (dt == null) {
			Log.warning(mTAG,
					"Null retry delay provided - not resubmitting the task");
		} else {
			if (task.isPreemptive()) {
				mExecutorService.schedulePreempt(task, dt.getDelay(),
						dt.getTimeUnit());
			} else {
				mExecutorService.schedule(task, dt.getDelay(), dt.getTimeUnit());
			}
		}
	}

	/**
	 * Returns a connection obtained from the connect strategy.
	 */
	public Object getConnection() {
		return mConnectStrategy.getConnection();
	}

	/** Used by task to delegate completion handling to the controller */
	void handleCompletion(Task task) {
		if (task instanceof RecurringTask) {
			Log.debug(mTAG, "Task scheduled for recurrent execution: %s",
					task.toString());
			scheduleRecurrance(task);
		}
	}

	/** Used by task to delegate exception handling to the controller */
	void handleException(Task task, Throwable e) {
		// Retry takes precedence: if the strategy retries, the recurrence check is skipped even
		// for a recurring task.
		if (mExceptionHandlingStrategy.retryOnException(e)) {
			Log.warning(mTAG, "retrying task due to exception", e);
			scheduleTask(task);
		} else if (task instanceof RecurringTask
				&& mExceptionHandlingStrategy.scheduleRecurrenceOnException(e)) {
			Log.debug(mTAG, "Task recurrance scheduled even on exception", e);
			scheduleRecurrance(task);
		} else {
			Log.warning(mTAG,
					"Encountered exception - not resubmiting the task", e);
		}
	}

	/**
	 * Binds the task to this controller and schedules it on the executor.
	 * 
	 * @param task
	 */
	public void submitTask(Task task) {
		// The controller is bound before scheduling so the task can report completion and
		// exceptions back here.
		task.setExecutionController(this);
		scheduleTask(task);
	}

}
