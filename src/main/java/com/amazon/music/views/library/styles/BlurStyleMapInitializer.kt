/*
 * Each call to invoke returns a new, empty HashMap mapping String keys to Float values.
 */
package com.amazon.music.views.library.styles

import java.util.HashMap

import kotlin.jvm.functions.Function0

internal object BlurStyleMapInitializer : Function0<HashMap<String, Float>> {
    override fun invoke() = HashMap<String, Float>()
}
