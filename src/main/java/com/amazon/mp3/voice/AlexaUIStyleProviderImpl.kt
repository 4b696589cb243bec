/*
 * Supplies the font and button style builders for the voice UI from a StyleSheet that
 * StyleSheetProvider delivers asynchronously. The constructor subscribes once: it reads on the
 * computation scheduler and stores each emitted sheet on the main thread. Every getter reads
 * whichever sheet arrived last, and returns null until the first one arrives.
 */
package com.amazon.mp3.voice

import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.voice.ui.AlexaUIStyleProvider
import com.amazon.ui.foundations.styles.FontStyle
import com.amazon.ui.foundations.views.BaseButton
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class AlexaUIStyleProviderImpl : AlexaUIStyleProvider {
    /**
     * Written only from the main-thread subscriber. Stays null until the first emission.
     */
    private var styleSheet: StyleSheet? = null

    init {
        StyleSheetProvider.getStyleSheetObservable()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Action1 { sheet -> styleSheet = sheet })
    }

    override fun getAlexaTextFontStyle(): FontStyle? {
        return styleSheet?.getFontStyle(FontStyleKey.PRIMARY)
    }

    override fun getHintButtonStyleBuilder(): BaseButton.StyleBuilder? {
        val style = styleSheet?.getButtonStyle(ButtonStyleKey.GLASS)
        // The MEDIUM size is used through copy with isFullWidth forced to false.
        val size = styleSheet?.getButtonSize(ButtonSizeKey.MEDIUM)
            ?.copy(isFullWidth = false)
        // A builder is returned only when both lookups succeed. A missing sheet or a missing entry
        // yields null.
        return if (style != null && size != null) {
            BaseButton.StyleBuilder()
                .withStyle(style)
                .withSize(size)
        } else {
            null
        }
    }

    override fun getNegativeButtonStyleBuilder(): BaseButton.StyleBuilder? {
        return styleSheet?.getButtonBuilder(
            ButtonSizeKey.MEDIUM,
            ButtonStyleKey.OUTLINE
        )
    }

    override fun getPositiveButtonStyleBuilder(): BaseButton.StyleBuilder? {
        return styleSheet?.getButtonBuilder(
            ButtonSizeKey.MEDIUM,
            ButtonStyleKey.SOLID
        )
    }
}
