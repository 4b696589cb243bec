/*
 * Builds a new AlexaHintsViewModelImpl on every call. Its repository is backed by a context-bound
 * cache manager and a remote provider, plus a fresh GUI context provider. No view model,
 * repository or cache manager instance is reused between calls.
 */
package com.amazon.mp3.voice.hints

import android.content.Context

import com.amazon.mp3.voice.hints.cache.AlexaHintsCacheManagerImpl
import com.amazon.mp3.voice.hints.guicontext.GUIContextProviderImpl
import com.amazon.mp3.voice.hints.network.RemoteAlexaHintsProviderImpl
import com.amazon.music.platform.aom.hints.AlexaHintsRepository
import com.amazon.music.voice.ui.AlexaHintsViewModel
import com.amazon.music.voice.ui.AlexaHintsViewModelProvider

class AlexaHintsViewModelProviderImpl (): AlexaHintsViewModelProvider {
    override fun getAlexaHintsViewModel(context: Context): AlexaHintsViewModel{
        return AlexaHintsViewModelImpl(
            AlexaHintsRepository(
                AlexaHintsCacheManagerImpl(context), RemoteAlexaHintsProviderImpl()),
            GUIContextProviderImpl()
        )
    }
}
