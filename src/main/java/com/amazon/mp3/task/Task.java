package com.amazon.mp3.task;

import com.amazon.mp3.util.Log;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Defines the abstract task to be run w/ an ExecutionController
 */
public abstract class Task implements Runnable {
	private ExecutionController mExecutionController;
	private Object mConnection;
	private AtomicInteger mRunCount = new AtomicInteger(0);
	private AtomicInteger mSuccessfulRunCount = new AtomicInteger(0);
	private boolean mIsPreemptive;
	private List<DependentTask> mDependentTasks;

	private Object mResponseObject;
	
	private static class DependentTask {
		Task mTask;
		ExecutionController mExecutionController;
	}

	protected String mTAG = this.getClass().getSimpleName();
	
	public abstract void execute() throws Throwable;
	
	/** Returns the number of times this task has executed
	 * UNLESS the tasks has completed successfully -- then it is 0.
	 */
	public int getRunCount() {
		return mRunCount.get();
	}

	
	/** Returns the number of times this task has executed
	 * SUCCESSFULLY 
	 */
	public int getSuccessfulRunCount() {
		return mSuccessfulRunCount.get();
	}

	public boolean isPreemptive() {
		return mIsPreemptive;
	}
	
	/**
	 * Local names shadow the fields; the bare mExecutionController here is the dependent's own,
	 * and this.mExecutionController is this task's.
	 */
	private void submitDependentTask(DependentTask task) {
		Task mTask = task.mTask;
		ExecutionController mExecutionController = task.mExecutionController;
		
		
		// if the task specifies what data it can handle then check
		// whether it can handle our response
		boolean canSubmitTask = true;
		// A dependent that declares its input is submitted only if it accepts mResponseObject;
		// others are always submitted.
		if (mTask instanceof InputDataExpected) {
			canSubmitTask = ((InputDataExpected)mTask).canHandleData(mResponseObject);
		}
		
		if (canSubmitTask) {
			
			// use this task's controller unless the dependent names its own
			if (mExecutionController == null) {
				this.mExecutionController.submitTask(mTask);
				
			} else {
				mExecutionController.submitTask(mTask);
			}
		}
	}
	
	
	private void submitDependentTasks() {
		
		if (mDependentTasks != null && ! mDependentTasks.isEmpty()) {
			for (int i = 0; i < mDependentTasks.size(); i++) {
				DependentTask task = mDependentTasks.get(i); 
				
				// Null entries or entries without a task are skipped.
				if (task != null && task.mTask != null) {
					submitDependentTask(mDependentTasks.get(i));	
				}
			}
		}
	}
	
	
	/**
	 * Order matters: dependents are submitted before success is counted and before the controller
	 * hears of completion; an exception from dependent submission goes to handleException.
	 */
	@Override
	public void run() {
		
		// increment our attempts
		mRunCount.incrementAndGet();
		
		// set the connection we will use for this call
		mConnection = mExecutionController.getConnection();
		
		try {
			Log.verbose(mTAG, "Executing...");
			execute();

			// if we have any child tasks then submit them
			submitDependentTasks();
			
			// mark our execution as successful
			mSuccessfulRunCount.incrementAndGet();
			
			// tell the execution controller that we completed.
			mExecutionController.handleCompletion(this);
			
			// reset the attempt count
			mRunCount.set(0);
			
		} catch (Throwable t) {
			mExecutionController.handleException(this, t);
		}
	}
	
	/**
	 * Must be set before run(), which dereferences the controller immediately.
	 */
	void setExecutionController(ExecutionController controller) {
		mExecutionController = controller;
	}
}
