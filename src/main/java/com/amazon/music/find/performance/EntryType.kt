/*
 * Kinds of performance entry; each constant keeps a private lowercase label.
 */
package com.amazon.music.find.performance

internal enum class EntryType(private val v: String) {
    MARK("mark"),
    MEASURE("measure")
}
