/*
 * Each call to invoke returns a new, empty HashMap mapping String keys to Int values.
 */
package com.amazon.music.views.library.styles

import java.util.HashMap

import kotlin.jvm.functions.Function0

internal object ColorMapInitializer : Function0<HashMap<String, Int>> {
    override fun invoke() = HashMap<String, Int>()
}
