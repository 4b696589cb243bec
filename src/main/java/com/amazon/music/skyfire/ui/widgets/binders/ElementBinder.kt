package com.amazon.music.skyfire.ui.widgets.binders

import CoreInterface.v1_0.Element
import CoreInterface.v1_0.Method
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.amazon.music.skyfire.platform.MethodsDispatcher
import com.amazon.music.skyfire.ui.providers.DownloadProvider
import com.amazon.music.skyfire.ui.providers.ElementBindingProvider
import com.amazon.music.skyfire.ui.skyfire.DispatcherContext
import com.amazon.music.views.library.styles.StyleSheet

/**
 * Base for binders mapping an element E onto view V; bindingProvider must be assigned before any
 * property or bind call, or lateinit access throws.
 */
abstract class ElementBinder<E : Element, V : View> {

    lateinit var bindingProvider: ElementBindingProvider
    lateinit var downloadProvider: DownloadProvider

    /**
     * Binds immediately after creation, so createView must return a fully usable view.
     */
    fun createAndBind(element: E, parent: ViewGroup): V {
        val view = createView(parent)
        bind(element, view)
        return view
    }

    abstract fun bind(element: E, view: V)
    abstract fun createView(parent: ViewGroup): V

    // Override to listen for when a binder is attached.
    open fun onAttached(element: E, view: V) = Unit

    // Override to listen for when a binder is detached.
    open fun onDetached(element: E, view: V) = Unit

    /**
     * Returns the ID of the element which has some business with the binder. For example, the page/widget ID
     */
    val ownerId: String
        get() = dispatcherContext?.listenerId!!

    /**
     * Returns a [DispatcherContext] set to the parent. This should be used to get information about the owner (page),
     * as well as being passed into click listeners for the elements to identify who's performing the action.
     */
    val dispatcherContext: DispatcherContext?
        get() = bindingProvider.dispatcherContext

    // Convenience properties

    /**
     * This should not be null for most scenarios. Can be null for tests or on very early lifecycle stages.
     */
    val methodsDispatcher: MethodsDispatcher<Method>
        get() = dispatcherContext?.skyFireApplication!!

    /**
     * Throws if the provider has no context yet, which is why binders read it lazily.
     */
    val context: Context
        get() = bindingProvider.context!!

    val styleSheet: StyleSheet
        get() = bindingProvider.styleSheet

}
