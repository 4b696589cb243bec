/*
 * Each call to invoke returns a new, empty HashMap from String keys to FontSize values, unshared
 * between calls.
 */
package com.amazon.music.views.library.styles

import com.amazon.ui.foundations.styles.FontSize

import java.util.HashMap

import kotlin.jvm.functions.Function0

internal object FontSizeMapInitializer : Function0<HashMap<String, FontSize>> {
    override fun invoke() = HashMap<String, FontSize>()
}
