/*
 * Pairs a listener id with the SkyFireApplication instance for code that needs both.
 */
package com.amazon.music.skyfire.ui.skyfire

import com.amazon.music.skyfire.SkyFireApplication

interface DispatcherContext {
    val listenerId: String
    val skyFireApplication: SkyFireApplication
}
