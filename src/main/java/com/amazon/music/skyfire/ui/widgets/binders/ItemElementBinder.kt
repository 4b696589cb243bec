package com.amazon.music.skyfire.ui.widgets.binders

import CoreInterface.v1_0.Element

import android.view.View

/**
 * All binders extending this class support being bound to with a width.
 */
abstract class ItemElementBinder<E : Element, V : View> : ElementBinder<E, V>() {

    /**
     * Bind a view to an element with a specified width.
     */
    abstract fun bind(element: E, view: V, width: Int)
}
