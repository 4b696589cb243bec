/*
 * Each call to invoke returns a new, empty HashMap from String keys to GradientStyle values,
 * unshared between calls.
 */
package com.amazon.music.views.library.styles

import com.amazon.ui.foundations.styles.GradientStyle

import java.util.HashMap

import kotlin.jvm.functions.Function0

internal object GradientStyleMapInitializer : Function0<HashMap<String, GradientStyle>> {
    override fun invoke() = HashMap<String, GradientStyle>()
}
