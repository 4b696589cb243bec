package com.amazon.music.skyfire.ui.ktx

import java.util.Collections

/** A read-only view of the list; changes to the list show through it. */
fun <T> List<T>.unmodifiable(): List<T> = Collections.unmodifiableList(this)
