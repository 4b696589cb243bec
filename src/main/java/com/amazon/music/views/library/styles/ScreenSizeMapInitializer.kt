/*
 * Each call to invoke returns a new, empty HashMap mapping String keys to android.util.Range<Int>
 * bounds.
 */
package com.amazon.music.views.library.styles

import android.util.Range

import java.util.HashMap

import kotlin.jvm.functions.Function0

internal object ScreenSizeMapInitializer : Function0<HashMap<String, Range<Int>>> {
    override fun invoke() = HashMap<String, Range<Int>>()
}
