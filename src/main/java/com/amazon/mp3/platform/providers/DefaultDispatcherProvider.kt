package com.amazon.mp3.platform.providers

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Default [DispatcherProvider] that supplies the interface's default [CoroutineDispatcher]s.
 */
object DefaultDispatcherProvider : DispatcherProvider
