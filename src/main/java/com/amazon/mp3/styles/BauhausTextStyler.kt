/*
 * Applies the style sheet's primary font to plain text and to menu titles. The constructor
 * subscribes to StyleSheetProvider, and until a sheet arrives both methods leave text unchanged.
 */
package com.amazon.mp3.styles

import android.text.SpannableStringBuilder
import android.view.Menu
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.FontStyleKey

/**
 * A Kotlin class containing utility functions for adding the Bauhaus font to UI components.
 */
class BauhausTextStyler {
    private var styleSheet: StyleSheet? = null

    init {
        // The publisher is a BehaviorSubject, so a sheet that was published before this styler was
        // built is delivered right away.
        StyleSheetProvider.getStyleSheetObservable().subscribe { result -> styleSheet = result }
    }

    fun styleMenu(menu: Menu) {
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            item.title = styleText(item.title)
        }
    }

    /**
     * A font is applied only when a sheet is set and it has a PRIMARY font style; otherwise the
     * input comes back as it was.
     */
    fun styleText(text: CharSequence): CharSequence {
        styleSheet?.let { styleSheet ->
            styleSheet.getFontStyle(FontStyleKey.PRIMARY)?.let { fontStyle ->
                return SpannableStringBuilder(text).apply {
                    // The span runs from 0 to length, so it covers the whole text.
                    setSpan(CustomTypefaceSpan(fontStyle.typeface),
                            0,
                            length,
                            0)
                }
            }
        }
        return text
    }
}
