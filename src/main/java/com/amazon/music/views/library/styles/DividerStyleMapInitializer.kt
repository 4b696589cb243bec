/*
 * Each call to invoke returns a new, empty HashMap from String keys to DividerStyle values,
 * unshared between calls.
 */
package com.amazon.music.views.library.styles

import com.amazon.ui.foundations.styles.DividerStyle

import java.util.HashMap

import kotlin.jvm.functions.Function0

internal object DividerStyleMapInitializer : Function0<HashMap<String, DividerStyle>> {
    override fun invoke() = HashMap<String, DividerStyle>()
}
