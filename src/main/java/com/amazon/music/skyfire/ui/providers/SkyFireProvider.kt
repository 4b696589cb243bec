/*
 * Exposes the SkyFire application and the method router that routes calls through it.
 */
package com.amazon.music.skyfire.ui.providers

import com.amazon.music.skyfire.SkyFireApplication
import com.amazon.music.skyfire.ui.skyfire.MethodRouter

interface SkyFireProvider {
    val skyFireApplication: SkyFireApplication
    val router: MethodRouter
}
