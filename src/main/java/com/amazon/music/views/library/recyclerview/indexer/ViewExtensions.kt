/*
 * View helpers for touch handling: a window Y read from the parent's location, and a hit test
 * against a rectangle around the view's screen position.
 */
@file:JvmName("ViewExtensions")

package com.amazon.music.views.library.recyclerview.indexer

import android.graphics.Rect
import android.view.View

private fun View.getWindowCoordinates(): IntArray {
	// The array starts with the view's own y, and is overwritten by the parent's window location
	// when the parent is a View.
	val locationInWindow = intArrayOf(0, y.toInt())
	(parent as? View)?.getLocationInWindow(locationInWindow)
	return locationInWindow
}

val View.windowY: Float
	get() = getWindowCoordinates()[1].toFloat()

fun View.isPointInsideBounds(x: Float, y: Float): Boolean {
	val rect = Rect()
	val location = IntArray(2)
	getLocationOnScreen(location)
	// The rectangle reaches one full width and one full height to each side of the view's top-left
	// screen point.
	rect.set(location[0] - width, location[1] - height, location[0] + width, location[1] + height)
	return rect.contains(x.toInt(), y.toInt())
}
