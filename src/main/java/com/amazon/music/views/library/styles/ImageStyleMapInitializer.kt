/*
 * Each call to invoke returns a new, empty HashMap from String keys to ImageStyle values, unshared
 * between calls.
 */
package com.amazon.music.views.library.styles

import com.amazon.ui.foundations.styles.ImageStyle

import java.util.HashMap

import kotlin.jvm.functions.Function0

internal object ImageStyleMapInitializer : Function0<HashMap<String, ImageStyle>> {
    override fun invoke() = HashMap<String, ImageStyle>()
}
