package com.amazon.music.platform.aom.hints

import com.amazon.music.platform.aom.Logger
import com.amazon.music.platform.aom.hints.dae.DAE
import com.amazon.music.platform.aom.hints.dae.DAEConstructorFactory
import com.amazon.music.platform.aom.hints.dae.EventType
import com.amazon.music.platform.aom.hints.guiContext.GUIContext
import com.amazon.music.platform.aom.hints.guiContext.GUIContextMetadataKey
import com.amazon.music.platform.aom.hints.guiContext.GUIContextNowPlayingItemType
import com.amazon.music.platform.aom.hints.provider.GUIContextProvider

/**
 * Given a DAE, [alexaHintsRepository] returns a set of hints based on the current context of the app.
 * [DAE] is derived using [DAEConstructorFactory] using a set of signals from the UI.
 *
 * This class derives a set of concrete hints based on a DAE where naturally the response also
 * depends on the UI signals being sent to [DAEConstructorFactory].
 */
internal class AlexaContextualHintsProvider(private val alexaHintsRepository: AlexaHintsRepository) {
    companion object {
        val TAG: String = AlexaContextualHintsProvider::class.simpleName!!
    }

    private fun getConcreteHints(templatedHints: List<String>, guiContext: GUIContext?, limit: Int): List<String> {
        val concreteHints: MutableList<String> = mutableListOf()
        for (hint in templatedHints) {
            // Checked before processing each hint, so a limit of zero yields an empty list and
            // dropped hints do not count toward the limit.
            if (concreteHints.size == limit) break
            var hasAllPlaceholdersReplaced = true
            // Non-greedy match keeps "{{A}} and {{B}}" as two placeholders instead of one spanning
            // both.
            val regex = Regex("\\{\\{.*?\\}\\}")
            val concreteHint = regex.replace(hint) { matchResult ->
                val placeholderValue = when (matchResult.value) {
                    getMetadataKeyString(GUIContextMetadataKey.ARTIST_NAME) -> {
                        guiContext?.metadata?.get(GUIContextMetadataKey.ARTIST_NAME) ?: ""
                    }
                    getMetadataKeyString(GUIContextMetadataKey.PLAYLIST_NAME) -> {
                        guiContext?.metadata?.get(GUIContextMetadataKey.PLAYLIST_NAME) ?: ""
                    }
                    getMetadataKeyString(GUIContextMetadataKey.GENRE_NAME) -> {
                        guiContext?.metadata?.get(GUIContextMetadataKey.GENRE_NAME) ?: ""
                    }
                    else -> {
                        Logger.error(TAG,"getConcreteHints : Unknown placeholder ${matchResult.value}" +
                                " found in templated hint $hint")
                        ""
                    }
                }
                // A missing metadata value and an empty string are treated alike; either discards
                // the hint.
                if (placeholderValue.isEmpty()) {
                    hasAllPlaceholdersReplaced = false
                }
                placeholderValue
            }
            if (hasAllPlaceholdersReplaced) {
                concreteHints.add(concreteHint)
            } else {
                Logger.error(TAG,"getConcreteHints : Placeholder replacement not successful for templated hint $hint")
            }
        }
        return concreteHints
    }

    /**
     * given a guiMetadataKey, formats it to return it as a string with curly braces around
     */
    private fun getMetadataKeyString(guiMetadataKey: GUIContextMetadataKey): String {
        return "{{" + guiMetadataKey.name + "}}"
    }

    /**
     * @return true if [input] DAE is equal to [resultEventType] DAE
     */
    private fun isDAEEqual(input: DAE, resultEventType: EventType): Boolean {
        return input.eventType == resultEventType.name
    }

    /**
     * Hints are not fetched in car mode or while a video is now playing
     * @return true if hints should be fetched
     */
    private fun shouldFetchHints(dae: DAE, guiContext: GUIContext?): Boolean {
        // Car mode suppresses hints regardless of any GUI context metadata.
        if (isDAEEqual(dae, EventType.CAR_MODE)) {
            return false
        }
        if (isDAEEqual(dae, EventType.NOW_PLAYING)) {
            val internalNonMusicItemType =
                guiContext?.metadata?.get(GUIContextMetadataKey.INTERNAL_NOW_PLAYING_ITEM_TYPE)
            // Compared against the enum name, so the metadata must hold exactly "VIDEO" to
            // suppress hints; a null context or item type allows fetching.
            if (internalNonMusicItemType == GUIContextNowPlayingItemType.VIDEO.name) {
                return false
            }
        }
        return true
    }

    /**
     * Fetches the specified number of contextual hints.
     *
     * @param guiContextProvider UI Signals to create [GUIContext]
     * @param limit The maximum number of hints to be fetched
     * @return A list of upto [limit] contextual hints, this might return less if we do not produce
     * the desired number of hints or these hints might fail the length filter.
     */
    suspend fun getContextualHints(guiContextProvider: GUIContextProvider, limit: Int = 4): List<String> {
        val guiContext = guiContextProvider.getGUIContext()
        val dae = DAEConstructorFactory.getDAE(guiContext)
        val shouldFetchHints = shouldFetchHints(dae, guiContext)
        if (!shouldFetchHints) {
            return emptyList()
        }

        // The length filter runs after the limit is applied, so fewer than limit hints can come
        // back even when more templates were available. Shuffling gives a different selection and
        // order on each call.
        return alexaHintsRepository.getTemplatedHints(dae)?.hints?.shuffled()?.let { templatedHints ->
            getConcreteHints(templatedHints, guiContext, limit).filter { hint ->
                hint.length in 1..60
            }
        } ?: emptyList()
    }
}
