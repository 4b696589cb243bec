/*
 * Walks a ViewGroup's children by index, rechecking childCount on every hasNext call.
 */
package com.amazon.music.skyfire.ui.ktx

import android.view.View
import android.view.ViewGroup

internal class ViewGroupIterator(private val parent: ViewGroup) : Iterator<View> {
    private var index = 0
    override fun hasNext(): Boolean = index < parent.childCount
    override fun next(): View = parent.getChildAt(index++)
}
