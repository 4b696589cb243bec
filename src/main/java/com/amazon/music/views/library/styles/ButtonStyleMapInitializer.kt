/*
 * Each call to invoke returns a new, empty HashMap from String keys to ButtonStyle values,
 * unshared between calls.
 */
package com.amazon.music.views.library.styles

import com.amazon.ui.foundations.styles.ButtonStyle

import java.util.HashMap

import kotlin.jvm.functions.Function0

internal object ButtonStyleMapInitializer : Function0<HashMap<String, ButtonStyle>> {
    override fun invoke() = HashMap<String, ButtonStyle>()
}
