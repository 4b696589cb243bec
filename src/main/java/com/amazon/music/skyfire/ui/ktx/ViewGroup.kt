/*
 * ViewGroup helpers: iterate children through ViewGroupIterator, inflate layouts into the group,
 * and add views with +=.
 */
package com.amazon.music.skyfire.ui.ktx

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

internal val ViewGroup.children: Iterable<View>
    get() {
        // Each iterator() call starts a fresh ViewGroupIterator at index 0, so the children can be
        // walked more than once.
        class ChildrenIterable(private val group: ViewGroup) : Iterable<View> {
            override fun iterator() = ViewGroupIterator(group)
        }
        return ChildrenIterable(this)
    }

internal fun ViewGroup.inflate(layoutId: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)
}

/**
 * View.inflate attaches the layout to this group, so this returns the receiver, unlike inflate,
 * which by default leaves the new view unattached and returns it.
 */
internal fun <T : ViewGroup> T.inflateThis(layoutId: Int): T {
    View.inflate(context, layoutId, this)
    return this
}

internal operator fun ViewGroup.plusAssign(view: View) = addView(view)

internal operator fun ViewGroup.plusAssign(views: Iterable<View>) = views.forEach { addView(it) }
