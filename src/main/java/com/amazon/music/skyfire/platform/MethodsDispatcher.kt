/*
 * Contract for handing a list of an owner's methods onward.
 */
package com.amazon.music.skyfire.platform

interface MethodsDispatcher<T> {
    fun dispatchMethods(ownerId: String, methods: List<T>)
}
