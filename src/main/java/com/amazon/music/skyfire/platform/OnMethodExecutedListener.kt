/*
 * Notified by a callback once a given method has finished running.
 */
package com.amazon.music.skyfire.platform

interface OnMethodExecutedListener<T> {
    fun onMethodExecuted(method: T)
}
