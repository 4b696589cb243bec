/*
 * Each call to invoke returns a new, empty HashMap from String keys to GridStyle values, unshared
 * between calls.
 */
package com.amazon.music.views.library.styles

import com.amazon.ui.foundations.styles.GridStyle

import java.util.HashMap

import kotlin.jvm.functions.Function0

internal object GridStyleMapInitializer : Function0<HashMap<String, GridStyle>> {
    override fun invoke() = HashMap<String, GridStyle>()
}
