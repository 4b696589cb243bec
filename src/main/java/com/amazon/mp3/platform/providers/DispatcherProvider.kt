/*
 * Supplies the IO coroutine dispatcher as an overridable interface default.
 */
package com.amazon.mp3.platform.providers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

interface DispatcherProvider {
    fun io(): CoroutineDispatcher = Dispatchers.IO
}
