/*
 * Removes the literal "[Explicit]" marker from a title and trims the result, so "Song [Explicit]"
 * becomes "Song".
 */
package com.amazon.music.views.library.utils

fun String.removeExplicitTitle(): String = replace("[Explicit]", "").trim()
