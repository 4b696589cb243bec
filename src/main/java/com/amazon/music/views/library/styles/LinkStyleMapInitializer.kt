/*
 * Each call to invoke returns a new, empty HashMap from String keys to LinkStyle values, unshared
 * between calls.
 */
package com.amazon.music.views.library.styles

import com.amazon.ui.foundations.styles.LinkStyle

import java.util.HashMap

import kotlin.jvm.functions.Function0

internal object LinkStyleMapInitializer : Function0<HashMap<String, LinkStyle>> {
    override fun invoke() = HashMap<String, LinkStyle>()
}
