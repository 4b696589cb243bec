/*
 * Turns Element objects into Android views and binds their data, using a shared style sheet.
 * context and dispatcherContext are writable and nullable, so they can be set or cleared after
 * creation. getViewType maps an element class to an int that createView(viewType, parent) turns
 * back into a view.
 */
package com.amazon.music.skyfire.ui.providers

import CoreInterface.v1_0.Element

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.amazon.music.skyfire.ui.skyfire.DispatcherContext
import com.amazon.music.skyfire.ui.widgets.binders.ElementBinder
import com.amazon.music.views.library.styles.StyleSheet

interface ElementBindingProvider {
    var context: Context?
    val styleSheet: StyleSheet
    var dispatcherContext: DispatcherContext?
    fun bind(element: Element, view: View)
    /**
     * Takes a width in addition to what bind receives.
     */
    fun bindItem(element: Element, view: View, width: Int)
    fun getViewType(elementType: Class<out Element>): Int
    /**
     * The other createView overload takes the element itself and may return null, as can
     * attachView and getBinder.
     */
    fun createView(viewType: Int, parent: ViewGroup): View
    fun attachView(element: Element, parent: ViewGroup): View?
    fun getBinder(element: Element): ElementBinder<Element, View>?
    fun createView(element: Element, parent: ViewGroup): View?
}
