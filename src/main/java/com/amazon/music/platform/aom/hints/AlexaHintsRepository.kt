/*
 * Serves templated hints for a DAE from the cache manager and, on a miss, fetches them from the
 * remote provider, caching only a successful result. A failed fetch is logged and yields null, so
 * the next call tries the remote provider again. resetAlexaHintsCache drops every cached entry.
 */
package com.amazon.music.platform.aom.hints

import com.amazon.music.platform.aom.Logger
import com.amazon.music.platform.aom.Outcome
import com.amazon.music.platform.aom.getIoDispatcher
import com.amazon.music.platform.aom.hints.dae.DAE
import com.amazon.music.platform.aom.hints.provider.AlexaHintsCacheManager
import com.amazon.music.platform.aom.hints.provider.RemoteAlexaHintsProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal class AlexaHintsRepository (private val alexaHintsCacheManager: AlexaHintsCacheManager, private val alexaHintsProvider: RemoteAlexaHintsProvider) {
    companion object {
        private val TAG: String = AlexaHintsRepository::class.simpleName!!
    }

    private val coroutineScope = CoroutineScope(getIoDispatcher())

    private fun cacheAlexaHints(dae: DAE, alexaHints: AlexaHints) {
        alexaHintsCacheManager.updateHints(dae, alexaHints)
    }

     internal suspend fun getTemplatedHints(dae: DAE): AlexaHints? {
         val cachedAlexaHints = alexaHintsCacheManager.getHints(dae)
         if (cachedAlexaHints != null) return cachedAlexaHints

         // withContext suspends the caller until the remote fetch completes on the IO dispatcher,
         // keeping that call off the caller's dispatcher.
         val hintsResult = withContext(getIoDispatcher()) { alexaHintsProvider.getAlexaHints(dae) }
         return when (hintsResult) {
             is Outcome.Success -> {
                 cacheAlexaHints(dae, hintsResult.value)
                 hintsResult.value
             }
             else -> {
                 // Any non-Success outcome lands here, so the caller receives null.
                 Logger.error(TAG, "Received null hints from AlexaHintService for dae: $dae")
                 null
             }
         }
    }

    fun resetAlexaHintsCache() {
        alexaHintsCacheManager.removeAllHints()
    }


}
