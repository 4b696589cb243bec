package com.amazon.music.skyfire.ui.widgets.binders

import CoreInterface.v1_0.Element

import android.view.View
import android.view.ViewGroup

import org.slf4j.LoggerFactory

/**
 * The binder of choice if no valid binder can be found.
 * Does nothing but log a warning.
 */
class FallbackBinder : ElementBinder<Element, View>() {
    private val logger = LoggerFactory.getLogger(javaClass.simpleName)

    /**
     * Only a warning is logged, naming the element's runtime class; the view is left untouched.
     */
    override fun bind(element: Element, view: View) =
            logger.warn("No binding found for '${element.javaClass}'; using a fallback binder")

    /**
     * A plain empty View, so the list still has something to lay out for an unsupported element.
     */
    override fun createView(parent: ViewGroup) = View(context)
}
