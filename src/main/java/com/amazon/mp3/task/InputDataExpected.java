package com.amazon.mp3.task;

/**
 * Interface defining the duck-typed input parameters to the task.
 * Allows late-binding of actual object types to generic input parameters.
 * 
 */
public interface InputDataExpected {

	/**
	 * @param inputData
	 * @return true if the task can processes the provided input, false
	 *         otherwise.
	 */
	public boolean canHandleData(Object inputData);
}
