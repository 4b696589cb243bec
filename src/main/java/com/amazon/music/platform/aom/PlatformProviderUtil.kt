package com.amazon.music.platform.aom

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers

/**
 * This returns the IO dispatcher for blocking work, typed only as CoroutineContext.
 */
fun getIoDispatcher(): CoroutineContext = Dispatchers.IO

/**
 * Freezing is not needed on this platform, so the value is returned as is.
 */
fun <T> freeze(value: T): T = value
