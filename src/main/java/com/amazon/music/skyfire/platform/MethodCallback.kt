/*
 * Callback that runs a method for an owner and reports completion.
 */
package com.amazon.music.skyfire.platform

interface MethodCallback<T> {
    fun executeMethod(method: T, ownerId: String, onMethodExecutedListener: OnMethodExecutedListener<T>)
}
