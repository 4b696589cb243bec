/*
 * Supplies the curate module with the app's shared style sheet LiveData by delegating to the
 * app-level provider.
 */
package com.amazon.mp3.curate.provider

import androidx.lifecycle.MutableLiveData

import com.amazon.music.curate.provider.StyleSheetProvider
import com.amazon.music.views.library.styles.StyleSheet

class CurateStyleSheetProvider: StyleSheetProvider {
    /**
     * Fully qualified because the app's object shares its simple name with the implemented
     * interface.
     */
    override fun getStyleSheet(): MutableLiveData<StyleSheet> = com.amazon.mp3.styles.StyleSheetProvider.getStyleSheet()
}
