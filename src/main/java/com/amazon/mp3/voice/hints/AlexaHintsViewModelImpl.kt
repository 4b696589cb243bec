/*
 * Fetches Alexa contextual hints off the main thread and returns them on the main thread.
 * fetchHints launches in a scope built from Dispatchers.IO, a SupervisorJob and an exception
 * handler. It asks the AlexaContextualHintsProvider, which wraps the repository, for hints using
 * the GUI context provider, then calls back on Dispatchers.Main. cancelHintsFetch cancels the
 * whole scope, so fetches launched after it do not run. clearHints only resets the repository
 * cache.
 */
package com.amazon.mp3.voice.hints

import com.amazon.music.platform.aom.hints.AlexaContextualHintsProvider
import com.amazon.music.platform.aom.hints.AlexaHintsRepository
import com.amazon.music.platform.aom.hints.provider.GUIContextProvider
import com.amazon.music.voice.ui.AlexaHintsViewModel

import java.util.concurrent.CancellationException

import com.amazon.mp3.util.Log

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class AlexaHintsViewModelImpl (private val alexaHintsRepository: AlexaHintsRepository,
                               private val guiContextProvider: GUIContextProvider
                               ): AlexaHintsViewModel {

    companion object {
        val TAG = AlexaHintsViewModel::class.java.simpleName
    }

    private val alexaContextualHintsProvider: AlexaContextualHintsProvider
    /**
     * The SupervisorJob keeps one failed fetch from cancelling other fetches in the same scope.
     */
    private val coroutineJob: CompletableJob = SupervisorJob()

    init {
        alexaContextualHintsProvider = AlexaContextualHintsProvider(alexaHintsRepository)
    }

    /**
     * A failure is only logged here. A fetch that throws before the withContext step never calls
     * onHintsFetched.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        if (throwable !is CancellationException) {
            Log.error(TAG, "Error received when fetching Alexa hints $throwable")
        }
    }

    private val coroutineScope = CoroutineScope(
        Dispatchers.IO + coroutineJob + coroutineExceptionHandler)

    override fun cancelHintsFetch() {
        coroutineScope.cancel(CancellationException())
    }

    override fun clearHints() {
        alexaHintsRepository.resetAlexaHintsCache()
    }

    override fun fetchHints(onHintsFetched: (List<String>) -> Unit) {
        coroutineScope.launch {
            val alexaHintsResult = alexaContextualHintsProvider.getContextualHints(guiContextProvider)

            // The callback runs on Main so it can update UI. If the scope is cancelled first, the
            // callback is skipped.
            withContext(Dispatchers.Main) {
                onHintsFetched.invoke(alexaHintsResult)
            }
        }
    }

}
