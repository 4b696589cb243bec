/*
 * Each call to invoke returns a new, empty HashMap from String keys to FontStyle values, unshared
 * between calls.
 */
package com.amazon.music.views.library.styles

import com.amazon.ui.foundations.styles.FontStyle

import java.util.HashMap

import kotlin.jvm.functions.Function0

internal object FontStyleMapInitializer : Function0<HashMap<String, FontStyle>> {
    override fun invoke() = HashMap<String, FontStyle>()
}
