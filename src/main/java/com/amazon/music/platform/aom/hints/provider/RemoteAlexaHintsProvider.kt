/*
 * Suspending contract that fetches hints for one DAE, so it must be called from a coroutine; the
 * result comes wrapped in Outcome.
 */
package com.amazon.music.platform.aom.hints.provider

import com.amazon.music.platform.aom.Outcome
import com.amazon.music.platform.aom.hints.AlexaHints
import com.amazon.music.platform.aom.hints.dae.DAE

interface RemoteAlexaHintsProvider {
    suspend fun getAlexaHints(dae: DAE): Outcome<AlexaHints>
}
