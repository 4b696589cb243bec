/*
 * Runs a block against a fresh editor, then applies its changes asynchronously with apply().
 */
package com.amazon.music.skyfire.ui.ktx

import android.content.SharedPreferences

internal fun SharedPreferences.edit(block: (SharedPreferences.Editor) -> Unit) {
    edit().apply(block).apply()
}
