package com.amazon.avod.playback.session.workflow.scheduler;

/**
 * Provides access to the workflow of executing {@link Task}.
 */
public interface TaskScheduler {

    /**
     * Adds a task to be scheduled for execution once the given dependency tasks have completed.
     *
     * @param task
     *            {@link Task} to be scheduled.
     * @param dependencyTasks
     *            Set of existing tasks we need to wait for before executing the new task.
     * @return true if the task is successfully added to queue; false otherwise.
     */
    boolean addTask(final Task task, final Task... dependencyTasks) throws IllegalStateException;

    /**
     * Starts processing event which will initiate scheduling of the pending tasks if the graph is not empty.
     */
    void startProcessing();

    /**
     * Schedules the tasks that need to be executed before the stop indicates shutdown.
     *
     * @param nullableShutdownTask Task which will be executed before the engine enters the shutdown state.
     */
    void stopProcessingAndExecuteTask(final Task nullableShutdownTask);
}
