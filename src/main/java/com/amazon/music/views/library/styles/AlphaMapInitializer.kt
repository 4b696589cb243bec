/*
 * Each call to invoke returns a new, empty HashMap from String keys to Float values.
 */
package com.amazon.music.views.library.styles

import java.util.HashMap

import kotlin.jvm.functions.Function0

internal object AlphaMapInitializer : Function0<HashMap<String, Float>> {
    override fun invoke() = HashMap<String, Float>()
}
