/*
 * Runs Runnables through invokeAll by wrapping each as a null-result Callable.
 */
package com.amazon.mp3.util.extensions

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

fun ExecutorService.invokeAll(tasks: Collection<Runnable>) {
    this.invokeAll(tasks.map { task -> Executors.callable(task) })
}
