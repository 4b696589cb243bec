/*
 * Exposes the app's style sheet LiveData through the StyleSheetProvider interface, fetching it
 * from the app-level provider on each read.
 */
package com.amazon.mp3.dmsfcore.providers

import androidx.lifecycle.MutableLiveData
import com.amazon.music.skyfire.ui.providers.StyleSheetProvider
import com.amazon.music.views.library.styles.StyleSheet

class DMSFStyleSheetProvider : StyleSheetProvider {
    override val styleSheet: MutableLiveData<StyleSheet>
        get() = com.amazon.mp3.styles.StyleSheetProvider.getStyleSheet()
}
