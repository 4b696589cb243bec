package com.bugsnag.android

/**
 * Subclass of [Thread], supplementing the [taskType] being executed.
 */
internal class TaskTypeThread(runnable: Runnable, name: String, val taskType: TaskType) :
    java.lang.Thread(runnable, name)
